/*
 * Shows a digit-only field as a German-grouped amount with the currency symbol appended, while the
 * field's underlying text stays raw digits.
 */
package xyz.be.core.ui.core

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import xyz.be.core.util.parseLongOrZero

class NumberCommaTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val trimmed = if (text.text.isEmpty()) {
            ""
        } else {
            val numberValue = text.text.parseLongOrZero()
            // Input 1234 shows as "1.234.000" plus the symbol; zero or a negative shows "0" plus
            // the symbol.
            numberValue.formatWithSuffix(
                "0${CurrencyFormat.currencySubFix}",
                listOf(".000", CurrencyFormat.currencySubFix),
            )
        }

        return TransformedText(
            AnnotatedString(trimmed),
            object : OffsetMapping {
                // Every offset maps to the end of the text, so the caret always sits after the
                // last character.
                override fun originalToTransformed(offset: Int) = trimmed.length
                override fun transformedToOriginal(offset: Int) = text.length
            },
        )
    }
}
