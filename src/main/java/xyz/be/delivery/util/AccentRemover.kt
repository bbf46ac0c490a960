/*
 * Strips Vietnamese diacritics for search matching: NFD splits each accented letter into its base
 * letter and combining marks, the marks are dropped, and đ/Đ (which NFD leaves whole) become d/D.
 * For example "Công Ty Đông" becomes "Cong Ty Dong".
 */
package xyz.be.delivery.util

import java.text.Normalizer
import java.util.Locale

object AccentRemover {
    private val combiningMarks = Regex("\\p{InCombiningDiacriticalMarks}+")

    fun removeAccent(text: String): String =
        combiningMarks.replace(Normalizer.normalize(text, Normalizer.Form.NFD), "").replace('đ', 'd').replace('Đ', 'D')

    fun removeAccents(text: String): String = removeAccent(text)

    /** Accent-free and lower-cased, so "Công Ty" and "cong ty" compare equal. */
    fun normalize(text: String): String = removeAccent(text).lowercase(Locale.ROOT)
}
