/*
 * Supplies an InputFilter that blocks typed or pasted text containing emoji-like characters.
 */
package xyz.be.customer.utils

import android.text.InputFilter
import android.text.Spanned

object EmojiFilter {
    // Rejects the whole input when it contains surrogates, non-spacing marks or other symbols
    private fun filterEmoji(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Returning "" replaces the whole inserted range, so pasting text that mixes letters with
        // one emoji drops all of it, not just the emoji. Returning null keeps the input as typed.
        for (index in start until end) {
            val type = Character.getType(source[index])
            if (type == Character.SURROGATE.toInt() ||
                type == Character.NON_SPACING_MARK.toInt() ||
                type == Character.OTHER_SYMBOL.toInt()
            ) {
                return ""
            }
        }
        return null
    }

    fun emojiInputFilter(): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            filterEmoji(source, start, end, dest, dstart, dend)
        }
    }
}
