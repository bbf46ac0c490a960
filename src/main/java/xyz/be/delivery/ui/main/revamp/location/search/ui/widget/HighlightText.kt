/*
 * Shows a label in which every occurrence of a query is highlighted, ignoring case and Vietnamese
 * accents. Text and query are NFD-normalized, stripped of combining marks and lowercased. Matches
 * are found in that plain copy, and the same index ranges are cut from the original text, so
 * highlighted parts keep their accents.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import java.text.Normalizer
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.new_core_ui.foundation.color.BeColorUsage

@Composable
fun HighlightVietnameseSearchTextWithoutAccents(
    modifier: Modifier,
    text: String,
    searchText: String,
) {
    // Strip diacritics so the query matches regardless of accents
    val normalize = Normalizer.normalize(text, Normalizer.Form.NFD)
    // Indices carry over when each accented letter is one precomposed character, because stripping
    // then leaves one base letter per character.
    val unaccent = normalize.replace("[\\p{InCombiningDiacriticalMarks}]".toRegex(), "")
        .replace('\u0111', 'd').replace('\u0110', 'D')
    val unaccentedText = unaccent.lowercase()
    val normalizedQuery = Normalizer.normalize(searchText, Normalizer.Form.NFD)
        .replace("[\\p{InCombiningDiacriticalMarks}]".toRegex(), "")
        .replace('\u0111', 'd').replace('\u0110', 'D')
        .lowercase()
    val highlightText = buildAnnotatedString {
        // A blank query shows the text unstyled. This also keeps an empty query, which would match
        // at every index, out of the loop.
        if (normalizedQuery.isBlank()) {
            append(text)
            return@buildAnnotatedString
        }
        var lastMatchEnd = 0
        var startIndex = unaccentedText.indexOf(normalizedQuery)

        while (startIndex >= 0 && startIndex <= text.length) {
            val beforeString = text.substringBetween(lastMatchEnd, startIndex)
            append(beforeString)
            // For example, with text "Hà Nội" and query "noi" the match is at 3, so "Hà " is
            // appended plain, "Nội" is highlighted and lastMatchEnd becomes 6.
            lastMatchEnd = startIndex + normalizedQuery.length
            if (lastMatchEnd <= text.length) {
                withStyle(
                    style = BeTypograpphyV3.body.textStyle()
                        .copy(color = BeColorUsage.highlightText).toSpanStyle()
                ) {
                    append(text.substringBetween(startIndex, lastMatchEnd))
                }
            }
            startIndex = unaccentedText.indexOf(normalizedQuery, lastMatchEnd)
        }
        // Appends whatever follows the last match. With no match, lastMatchEnd stays 0 and the
        // whole text is appended.
        if (lastMatchEnd in 0 until text.length) {
            append(text.substringFrom(lastMatchEnd))
        }
    }
    Text(
        modifier = modifier,
        text = highlightText,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
        style = BeTypograpphyV3.label.textStyle(),
    )
}

/**
 * Out-of-range bounds give an empty string instead of throwing.
 */
private fun String.substringBetween(start: Int, end: Int): String {
    return kotlin.runCatching { this.substring(start, end) }.getOrDefault("")
}

private fun String.substringFrom(start: Int): String {
    return kotlin.runCatching { this.substring(start) }.getOrDefault("")
}
