/*
 * Adds chainable span helpers to SpannableStringBuilder. The range variants span explicit indices.
 * The substring variants first locate the chosen occurrence of a sample string with
 * findSubstringRange and apply the span only if isValidRange accepts the result. Every helper
 * mutates the receiver and returns it.
 */
package xyz.be.core.util

import xyz.be.coreui.utils.CustomTypefaceSpan
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt

import xyz.be.core.ui.widget.CustomClickableSpan

/**
 * Finds the substring in string and return the range
 *
 * @param subString - substring to find in main string.
 * @param next - the instance of same substring available
 * @return Range of substring.
 */
private fun CharSequence.findSubstringRange(
    subString: String,
    next: Int?
): Pair<Int, Int> {
    // A null next means the first occurrence, index 0. A negative value behaves the same, because
    // the loop always runs once.
    val nextValue = next ?: 0
    var index = 0
    var i = nextValue
    do {
        // After the first match, the search restarts one character past it, so overlapping matches
        // count: "aa" in "aaa" with next 1 starts at 1.
        if (i != nextValue) {
            index++
        }
        // Trace for "a b a", "a", next 1: the first pass finds 0, the second searches from 1 and
        // finds 4, giving the pair (4, 5).
        index = indexOf(subString, startIndex = index)
    } while (--i >= 0 && index >= 0)
    // When nothing is found, first is -1, and isValidRange rejects the pair.
    return Pair(index, index + subString.length)
}

/**
 * Colors the textView string with given range
 *
 * @param color - color to apply for string.
 * @param start - starting position of string.
 * @param end - ending position of string.
 * @return SpannableStringBuilder for colorful string.
 */
fun SpannableStringBuilder.colorRange(
    @ColorInt color: Int,
    start: Int = 0,
    end: Int = length
): SpannableStringBuilder {
    val colorSpan = ForegroundColorSpan(color)
    // The exclusive-exclusive flag keeps text inserted at either edge of the range outside the
    // span.
    setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * Colors the substring in the whole string.
 *
 * @param color - color to apply for substring.
 * @param sampleString - unit string to color in the middle of string.
 * @param next - instance of sample string to color available in string
 * @return SpannableStringBuilder for colorful string.
 */
fun SpannableStringBuilder.colorSubstring(
    @ColorInt color: Int,
    sampleString: String,
    next: Int?
): SpannableStringBuilder {
    val colorSpan = ForegroundColorSpan(color)
    // Searches a String snapshot of the builder's current text, so spans added earlier don't
    // affect matching.
    val range = toString().findSubstringRange(sampleString, next)
    // An absent occurrence leaves the builder unchanged instead of throwing from setSpan.
    if (isValidRange(range)) {
        setSpan(colorSpan, range.first, range.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return this
}

/**
 * Sets the clickable listener for string within the given range
 *
 * @param link - link to handle the click action.
 * @param start - starting position of string.
 * @param end - ending position of string.
 * @return SpannableStringBuilder for clickable string.
 */
fun SpannableStringBuilder.linkRange(
    link: () -> Unit,
    start: Int = 0,
    end: Int = length
): SpannableStringBuilder {
    val clickSpan = CustomClickableSpan(link)
    // Unlike linkSubstring, this places the span at start and end exactly as given, with no range
    // check.
    setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * Sets the clickable listener for substring in the string.
 *
 * @param link - link to handle click action of string.
 * @param sampleString - substring of string.
 * @param next - instance of substring in string available.
 * @return SpannableStringBuilder for clickable string.
 */
fun SpannableStringBuilder.linkSubstring(
    link: () -> Unit,
    sampleString: String,
    next: Int?
): SpannableStringBuilder {
    val clickSpan = CustomClickableSpan(link)
    // Occurrence lookup and validation follow the same path as colorSubstring.
    val range = toString().findSubstringRange(sampleString, next)
    if (isValidRange(range)) {
        setSpan(clickSpan, range.first, range.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return this
}

/**
 * Applies the typeface to string within the range.
 *
 * @param typeface - styled type face.
 * @param start - starting position of string.
 * @param end - ending position of string.
 * @return SpannableStringBuilder to apply typeface.
 */
fun SpannableStringBuilder.typefaceRange(
    typeface: Typeface?,
    start: Int = 0,
    end: Int = length
): SpannableStringBuilder {
    // A null typeface returns the builder with no span added.
    typeface ?: return this
    val typeFaceSpan = CustomTypefaceSpan("", typeface)
    setSpan(typeFaceSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * Using style type to set typeface
 *
 * @param typeface - type of typeface
 * @param sampleString - substring to style
 * @param next - occurrence of substring (0 for the first, 1 for the 2nd, ...)
 * @return SpannableStringBuilder to apply typeface.
 */
fun SpannableStringBuilder.styleSubstring(
    typeface: Int,
    sampleString: String,
    next: Int?
): SpannableStringBuilder {
    // typeface is a style constant such as Typeface.BOLD, not a Typeface object.
    val typeFaceSpan = StyleSpan(typeface)
    val range = toString().findSubstringRange(sampleString, next)
    if (isValidRange(range)) {
        setSpan(typeFaceSpan, range.first, range.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return this
}

/**
 * Check the range of substring  falls within a string length.
 *
 * @param it - Pair of substring range.
 * @return boolean, true if inside otherwise false.
 */
private fun CharSequence.isValidRange(it: Pair<Int, Int>): Boolean {
    // A negative first means the substring was not found. The length checks keep setSpan from
    // receiving out-of-bounds indices.
    return it.first >= 0 && it.second >= 0 && it.first <= length && it.second <= length
}
