/*
 * Gives callers that hold a plain CharSequence a styled copy. Each method copies the text into a
 * new SpannableStringBuilder, applies one span through the matching extension function, and
 * returns that copy. The input is never modified, and each call returns a separate builder. To
 * combine several styles, chain the extension functions on the returned builder.
 */
package xyz.be.core.util

import android.text.SpannableStringBuilder
import androidx.annotation.ColorInt

/**
 * This is to change text color and link for the text in the defined Range
 *
 * @property builder SpannableStringBuilder
 */
class SpannableStringBuilderUtility {
    private val builder = SpannableStringBuilder()

    /**
     * Colors the textView string with given range
     *
     * @param text - base string to styled
     * @param color - color to apply for string.
     * @param start - starting position of string.
     * @param end - ending position of string.
     * @return SpannableStringBuilder for colorful string.
     */
    fun colorRange(
        text: CharSequence,
        @ColorInt color: Int,
        start: Int = 0,
        end: Int = text.length
    ): SpannableStringBuilder {
        // end defaults to text.length, so passing only text and color colors everything. The
        // indices reach setSpan unchecked.
        return SpannableStringBuilder(text).colorRange(color, start, end)
    }

    /**
     * Colors the substring in the whole string.
     *
     * @param text - base string to styled
     * @param color - color to apply for substring.
     * @param sampleString - unit string to color in the middle of string.
     * @param next - instance of sample string to color available in string
     * @return SpannableStringBuilder for colorful string.
     */
    fun colorSubstring(
        text: CharSequence,
        @ColorInt color: Int,
        sampleString: String,
        next: Int? = null
    ): SpannableStringBuilder {
        // next defaults to null, which picks the first occurrence. If sampleString is absent, the
        // copy comes back with no span.
        return SpannableStringBuilder(text).colorSubstring(color, sampleString, next)
    }

    /**
     * Sets the clickable listener for substring in the string.
     *
     * @param text - base string to styled
     * @param link - link to handle click action of string.
     * @param sampleString - substring of string.
     * @param next - instance of substring in string available.
     * @return SpannableStringBuilder for clickable string.
     */
    fun linkSubstring(
        text: CharSequence,
        link: () -> Unit,
        sampleString: String,
        next: Int? = null
    ): SpannableStringBuilder {
        // The click span covers only the chosen occurrence. As with colorSubstring, a missing
        // occurrence leaves the copy plain.
        return SpannableStringBuilder(text).linkSubstring(link, sampleString, next)
    }

    /**
     * Using style type to set typeface
     *
     * @param text - base string to styled
     * @param typeface - type of typeface
     * @param sampleString - substring to style
     * @param next - occurrence of substring (0 for the first, 1 for the 2nd, ...)
     * @return SpannableStringBuilder to apply typeface.
     */
    fun styleSubstring(
        text: CharSequence,
        typeface: Int,
        sampleString: String,
        next: Int? = null
    ): SpannableStringBuilder {
        // next counts from zero, so 1 styles the second occurrence, with overlapping matches
        // counted.
        return SpannableStringBuilder(text).styleSubstring(typeface, sampleString, next)
    }
}
