/*
 * Adds small search and null-aware blank checks to character sequences.
 */
package xyz.be.coreui.extension

import java.util.regex.Pattern

/**
 * Input is quoted so it matches literally, and matches never overlap, e.g. "aaaa".indicesOf("aa")
 * gives [0, 2].
 */
fun CharSequence.indicesOf(input: String): MutableList<Int> =
    Pattern.quote(input).toRegex().findAll(this).map { it.range.first }.toMutableList()

/**
 * A null receiver yields false, the same as a blank one.
 */
fun CharSequence?.isNotNullOrBlank(): Boolean = this?.isNotBlank() == true
