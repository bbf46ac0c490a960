/*
 * Shows text with chosen phrases highlighted and clickable. splitByHighlights uses findOccurrence
 * to locate each highlight and cuts the content into plain and highlighted parts.
 * createAnnotatedString turns each part that has both a tag and a link into a span annotated with
 * them. BeRichText draws the result and, on a click, finds the annotation under the touched
 * character by tag.
 */
package xyz.be.core.ui.core.ui.input

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString

/**
 * Every linkTextData entry with a tag and a link is checked on each click, so onClick runs once
 * per such entry whose tag has an annotation at the offset.
 */
@Composable
fun BeRichText(
    content: BeRichTextModel,
    linkTextData: List<BeRichTextModel>,
    modifier: Modifier = Modifier,
    onClick: (
        (
            AnnotatedString.Range<String>
        ) -> Unit
    )? = null,
) {

    // Creating an annotated string for clickable and highlighted text
    val annotatedText = createAnnotatedString(content, linkTextData)
    // Create a ClickableText composable with the annotated string
    ClickableText(
        text = annotatedText,
        modifier = modifier,
        style = content.style,
        onClick = { offset ->
            linkTextData.forEach { annotation ->
                if (annotation.tag != null && annotation.link != null) {
                    // Check if the clicked offset is within the annotation range.
                    annotatedText.getStringAnnotations(
                        tag = annotation.tag!!,
                        start = offset,
                        end = offset
                    ).firstOrNull()
                        ?.let { result ->
                            onClick?.invoke(result)
                        }
                }
            }
        }
    )

}

/**
 * Function for an annotated string builder
 * {use-case :  for highlight specific word in text }
 * ---------------------------------------------------
 * each part that has a tag and a link gets a string annotation and its own style
 */
@Composable
private fun createAnnotatedString(
    model: BeRichTextModel,
    list: List<BeRichTextModel>
): AnnotatedString {
    // A highlighted part pushes its annotation, then its style, and the two pops close them in
    // reverse order. Other parts get no span and use the TextStyle passed to ClickableText.
    return buildAnnotatedString {
        splitByHighlights(model, list).forEach { model ->
            if (model.tag != null && model.link != null) {
                pushStringAnnotation(model.tag!!, model.link!!)
                pushStyle(model.style.toSpanStyle())
                append(model.text)
                pop()
                pop()
            } else {
                append(model.text)
            }
        }
    }
}

fun splitByHighlights(
    content: BeRichTextModel,
    segments: List<BeRichTextModel>
): List<BeRichTextModel> {

    // A highlight that is not found gets start -1.
    val kv: List<_KV> =
        segments.map {
            _KV(
                it,
                findOccurrence(content.text, it.text, it.next)
            )
        }

    // Compares where one segment ends with where the other one starts
    val sortIndex = { a: _KV, b: _KV -> a.segment.second.compareTo(b.segment.first) }

    // Found ranges that do not overlap come out earliest first: for (0,5) and (10,14) the
    // comparisons are 5 vs 10 and 14 vs 0.
    val mapList = kv.sortedWith(Comparator(sortIndex))

    val result = mutableListOf<BeRichTextModel>()

    val fullText = content.text
    var lastEnd = 0


    // Example: "Read terms and policy" (21 characters) with "terms" at (5,10) and "policy" at
    // (15,21) gives "Read ", "terms", " and ", "policy", then an empty tail part.
    mapList.onEach {
        val start = it.segment.first
        val end = it.segment.second

        // Add non-highlighted text (before the keyword)
        if (lastEnd <= start && isValidRange(Pair(lastEnd, start), fullText)) {
            result += BeRichTextModel(
                text = fullText.substring(lastEnd, start),
                style = content.style,
                link = content.link
            )
        }

        // Add the highlighted keyword
        if (isValidRange(Pair(start, end), fullText)) {
            // A highlight with start -1 fails both checks and adds nothing.
            result += it.richTextHighlight
            lastEnd = maxOf(lastEnd, end)
        }
    }

    // Add remaining text after the last highlight
    if (isValidRange(Pair(lastEnd, fullText.length), fullText)) {
        result += BeRichTextModel(
            text = fullText.substring(lastEnd, fullText.length),
            style = content.style,
            link = content.link
        )
    }
    return result
}

/**
 * Finds the Nth occurrence of a substring within a main string and returns its range (start, end index).
 *
 * @param mainString The string to search within.
 * @param subString The substring to search for.
 * @param next The nth occurrence to find, starting from 0. Null is taken as 0 (the first occurrence).
 * @return A Pair containing the start and end index of the found substring;
 * the start index is -1 if there is no such occurrence.
 */
fun findOccurrence(mainString: String, subString: String, next: Int?): Pair<Int, Int> {
    // next counts matches from 0, and a null or negative value finds the first. Each later search
    // starts one character after the previous match, so "aa" in "aaa" with next 1 gives (1,3). A
    // miss stops the loop with start -1.
    var startIndex = 0
    val occurrence = next ?: 0
    var count = occurrence

    do {
        // Every further search starts one character after the previous match
        if (count != occurrence) {
            startIndex++
        }
        startIndex = mainString.indexOf(subString, startIndex)
    } while (--count >= 0 && startIndex >= 0)

    return Pair(startIndex, startIndex.plus(subString.length))
}

/**
 * Both ends must lie in 0..text.length, so an empty range such as (21,21) passes and yields an
 * empty part.
 */
fun isValidRange(findIndexOfString: Pair<Int, Int>, text: String): Boolean {
    return findIndexOfString.first >= 0 && findIndexOfString.second >= 0 && findIndexOfString.first <= text.length && findIndexOfString.second <= text.length
}
