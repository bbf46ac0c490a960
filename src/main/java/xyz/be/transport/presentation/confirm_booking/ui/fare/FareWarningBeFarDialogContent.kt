/*
 * Renders a subtitle followed by a tappable read-more link as a single clickable text. The
 * annotated string is built on every recomposition. The link span is tagged "link". A tap looks up
 * annotations with that tag at the tapped character offset, so onReadMoreClick runs only when the
 * tap falls within the link text.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun FareWarningBeFarDialogContent(
    subtitle: String,
    readMoreText: String,
    onReadMoreClick: () -> Unit
) {
    val annotatedText = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = BeColorUsage.textColor,
                fontSize = BeTypography.textStyle.fontSize,
                fontWeight = BeTypography.textStyle.fontWeight,
                fontFamily = BeTypography.textStyle.fontFamily,
                letterSpacing = BeTypography.textStyle.letterSpacing
            )
        ) {
            append(subtitle)
        }

        // The space is appended outside the annotation, so tapping it does not trigger the link.
        append(" ")

        // Only the tag and its range are read on click. The annotation value itself is never
        // inspected.
        pushStringAnnotation(
            tag = "link",
            annotation = ""
        )
        withStyle(
            style = SpanStyle(
                color = BeColorUsage.linkColor,
                fontSize = BeTypography.textStyle.fontSize,
                fontWeight = BeTypography.textStyle.fontWeight,
                fontFamily = BeTypography.textStyle.fontFamily,
                letterSpacing = BeTypography.textStyle.letterSpacing
            )
        ) {
            append(readMoreText)
        }
        // Closes the annotation so its range covers exactly readMoreText.
        pop()
    }

    ClickableText(
        text = annotatedText,
        onClick = { offset ->
            annotatedText.getStringAnnotations(
                tag = "link",
                start = offset,
                end = offset
            ).firstOrNull()?.let {
                onReadMoreClick()
            }
        }
    )
}
