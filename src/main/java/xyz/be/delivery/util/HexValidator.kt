/*
 * Checks whether a string is a #RGB or #RRGGBB hex color by matching it against one precompiled
 * regular expression.
 */
package xyz.be.delivery.util

import java.util.regex.Pattern

/**
 * Utility class for validating hexadecimal color strings.
 */
object HexValidator
{
	/**
	 * Regular expression pattern to match valid hexadecimal color codes.
	 * A valid hex color code starts with a '#' character, followed by exactly six or exactly three characters,
	 * where each character is a valid hexadecimal digit (0-9 or A-F, case-insensitive).
	 */
	private val PATTERN = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$")
	
	/**
	 * Validates if a string is a valid hexadecimal color code.
	 *
	 * @param hex The string to validate as a hexadecimal color code.
	 * @return true if the string is a valid hexadecimal color code, false otherwise (also for null or empty input).
	 *         A valid hex color code starts with a '#' character, followed by exactly six or exactly three
	 *         characters, where each character is a valid hexadecimal digit (0-9 or A-F, case-insensitive).
	 */
	fun isValid(hex : String?) : Boolean
	{
		// Returns before the matcher is built, so a null never reaches Pattern; for example "#abc"
		// and "#A1B2C3" pass, while "#abcd" and "abc" fail.
		if(hex.isNullOrEmpty()) return false
		return PATTERN.matcher(hex)?.matches() ?: false
	}
}
