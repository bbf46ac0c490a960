/*
 * Renders a debt message as a single Text where the first occurrence of the amount is shown in
 * bold accent color and everything else in regular text color. The message is split into the text
 * before the amount, the amount, and the text after it, and each piece is appended under its own
 * SpanStyle.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun FareUserDebtDialogContent(message: String, amountMessage: String) {
    val amountMessageIndex = message.indexOf(amountMessage)
    // If the amount is not in the message, nothing is drawn at all. An empty amount matches at
    // index 0, so nothing is highlighted.
    if (amountMessageIndex == -1) return

    // The highlighted part ends right after the amount
    val amountEnd = minOf(amountMessageIndex + amountMessage.length, message.length)

    // For example, with "You owe 5 EUR." and "5 EUR", the index is 8 and amountEnd is min(13, 14)
    // = 13. The highlighted text is "5 EUR" and the post text is ".".
    val preText = message.substring(0, amountMessageIndex)
    val amountText = message.substring(
        amountMessageIndex,
        amountEnd
    )
    val postText = message.substring(
        amountEnd,
        message.length
    )

    val annotatedText = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                fontSize = BeTypography.regular.fontSize,
                fontWeight = BeTypography.regular.fontWeight,
                fontFamily = BeTypography.regular.fontFamily,
                letterSpacing = BeTypography.regular.letterSpacing,
                color = BeColorUsage.textColor,
            )
        ) {
            append(preText)
        }

        // Only this span uses the bold typography and the accent color.
        withStyle(
            style = SpanStyle(
                fontSize = BeTypography.bold.fontSize,
                fontWeight = BeTypography.bold.fontWeight,
                fontFamily = BeTypography.bold.fontFamily,
                letterSpacing = BeTypography.bold.letterSpacing,
                color = BeColorUsage.accentTextColor,
            )
        ) {
            append(amountText)
        }

        withStyle(
            style = SpanStyle(
                fontSize = BeTypography.regular.fontSize,
                fontWeight = BeTypography.regular.fontWeight,
                fontFamily = BeTypography.regular.fontFamily,
                letterSpacing = BeTypography.regular.letterSpacing,
                color = BeColorUsage.textColor,
            )
        ) {
            append(postText)
        }
    }

    Text(text = annotatedText)
}
