/*
 * Supplies an input filter that rejects typed or pasted text containing characters of emoji-like
 * categories.
 */
package xyz.be.coreui.utils

import android.text.InputFilter
import android.text.Spanned

object EmojiFilter {
    /**
     * Each call builds a new filter instance.
     */
    fun getFilter(): InputFilter = object : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int
        ): String? {
            for (index in start until end) {
                val type = Character.getType(source[index])
                // Surrogate halves mark characters outside the basic plane, where most emoji live.
                // Combining marks and other symbols are caught too.
                if (type == Character.SURROGATE.toInt() || type == Character.NON_SPACING_MARK.toInt() ||
                    type == Character.OTHER_SYMBOL.toInt()
                ) return ""
            }
            // Null tells the framework to accept the source unchanged.
            return null
        }
    }
}
