/*
 * Checks that a string is a colour hex code: '#' followed by exactly three or six hex digits.
 */
package xyz.be.core.util

import java.util.regex.Pattern

object HexValidator {

    private val pattern =
        Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})\$")

    fun isValidHex(hex: String?): Boolean {
        return if (hex.isNullOrEmpty()) {
            false
        } else (pattern.matcher(hex))?.matches() == true
    }

}
