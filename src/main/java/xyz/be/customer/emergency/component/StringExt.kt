/*
 * String helpers: first-letter extraction, accent-insensitive lowercase folding for search, and an
 * emptiness check.
 */
package xyz.be.customer.emergency.component

import java.text.Normalizer

// Returns only the first character, upper-cased.
fun String.capitalize(): String = when {
    this.isNotEmpty() -> this.substring(0, 1).uppercase()
    else -> this
}

fun stripDiacritics(input: String?): String? {
    return input?.let {
        // NFD splits "é" into "e" plus a combining accent, which the regex then removes, so "José"
        // becomes "jose".
        Normalizer.normalize(it, Normalizer.Form.NFD)
            .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
            .lowercase()
    }
}

fun String.isNotEmpty(): Boolean {
    return this.isEmpty().not()
}
