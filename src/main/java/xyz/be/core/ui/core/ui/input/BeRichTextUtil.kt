/*
 * Converts a string with simple <b>, <i> and <u> markup and <br> line breaks into a Compose
 * AnnotatedString. parseRichText turns <br> into newlines and hands the text to appendRichText.
 * appendRichText consumes the text from the front, one piece per recursive call, writing into one
 * shared builder. An opening tag pushes its style, a closing tag pops the most recently pushed
 * style, and plain text up to the next tag is appended under the styles currently pushed.
 */
package xyz.be.core.ui.core.ui.input

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextDecoration
import kotlin.math.min
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.new_core_ui.foundation.color.BeColorUsage

object BeRichTextUtil {

    /**
     * Maps opening tags to closing tags. Matching is exact and case-sensitive, so other spellings
     * such as <B> are kept as plain characters.
     */
    private val tagPairs = linkedMapOf(
        "<b>" to "</b>",
        "<i>" to "</i>",
        "<u>" to "</u>",
    )

    fun parseRichText(
        value: String,
        normalStyle: SpanStyle = BeTypograpphyV3.body.regularLarge.toSpanStyle()
            .copy(color = BeColorUsage.textPrimary),
        boldStyle: SpanStyle = BeTypograpphyV3.body.boldLarge.toSpanStyle()
            .copy(color = BeColorUsage.textPrimary),
        italicStyle: SpanStyle = BeTypograpphyV3.body.regularLarge.toSpanStyle()
            .copy(fontStyle = FontStyle.Italic)
            .copy(color = BeColorUsage.textPrimary),
        underlineStyle: SpanStyle = BeTypograpphyV3.body.regularLarge.toSpanStyle()
            .copy(color = BeColorUsage.textPrimary, textDecoration = TextDecoration.Underline),
    ): AnnotatedString {
        // convert <br> to line break
        val string = value.replace("<br>", "\n")
        val builder = AnnotatedString.Builder()
        appendRichText(
            string,
            builder,
            normalStyle,
            boldStyle,
            italicStyle,
            underlineStyle,
        )
        return builder.toAnnotatedString()
    }

    private fun appendRichText(
        string: String,
        to: AnnotatedString.Builder,
        normalStyle: SpanStyle,
        boldStyle: SpanStyle,
        italicStyle: SpanStyle,
        underlineStyle: SpanStyle,
    ) {
        // Only the very start of the remaining text is checked. An opening tag found there pushes
        // its style, and the rest is parsed recursively with the tag removed.
        val startTag = tagPairs.keys.firstOrNull { string.startsWith(it) }
        if (startTag != null) {
            val near = styleForTag(startTag, normalStyle, boldStyle, italicStyle, underlineStyle)
            val tagLength = startTag.length
            to.pushStyle(near)
            appendRichText(
                string.removeRange(0, tagLength),
                to,
                normalStyle,
                boldStyle,
                italicStyle,
                underlineStyle,
            )
            return
        }

        val closeTag = tagPairs.values.firstOrNull { string.startsWith(it) }
        if (closeTag != null) {
            val tagLength = closeTag.length
            try { to.pop() } catch (e: IllegalStateException) { }
            appendRichText(
                string.removeRange(0, tagLength),
                to,
                normalStyle,
                boldStyle,
                italicStyle,
                underlineStyle,
            )
            return
        }

        val containsTag = tagPairs.entries.any { (openTag, closeTag) ->
            string.contains(openTag) || string.contains(closeTag)
        }
        // This ends the recursion. A remainder with no tags, including an empty one, is appended
        // as is.
        if (!containsTag) {
            to.append(string)
            return
        }

        // The text does not start with a tag here, so the nearest tag lies past index 0 and each
        // step consumes at least one character. Example: "a<b>bc</b>d" appends "a", pushes bold,
        // appends "bc", pops, then appends "d".
        val openTagStartIndex = tagPairs.keys.map { string.indexOf(it) }.filter { it != -1 }.minOrNull() ?: -1
        val closeTagStartIndex = tagPairs.values.map { string.indexOf(it) }.filter { it != -1 }.minOrNull() ?: -1
        val endIndex = when {
            openTagStartIndex == -1 -> closeTagStartIndex
            closeTagStartIndex == -1 -> openTagStartIndex
            else -> min(openTagStartIndex, closeTagStartIndex)
        }

        to.append(string.substring(0, endIndex))
        appendRichText(
            string.removeRange(0, endIndex),
            to,
            normalStyle,
            boldStyle,
            italicStyle,
            underlineStyle,
        )
    }

    /**
     * Any unlisted tag falls back to normalStyle. The only caller passes keys of tagPairs.
     */
    private fun styleForTag(
        tag: String,
        normalStyle: SpanStyle,
        boldStyle: SpanStyle,
        italicStyle: SpanStyle,
        underlineStyle: SpanStyle,
    ): SpanStyle = when (tag) {
        "<b>" -> boldStyle
        "<i>" -> italicStyle
        "<u>" -> underlineStyle
        else -> normalStyle
    }

}
