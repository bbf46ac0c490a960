/*
 * Text-field change handler that cuts input down to maxLength characters and stores the result in
 * the shared input state.
 */
package xyz.be.transport.presentation.cancel_ride.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

internal class TextLimitChange(
    private val maxLength: Int,
    private val state: MutableState<TextFieldValue>,
) : (TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        val limitedText =
            if (newValue.text.length > maxLength) newValue.text.take(maxLength) else newValue.text
        val normalizedValue =
            newValue.copy(
                text = limitedText,
                selection =
                    TextRange(
                        newValue.selection.start.coerceAtMost(limitedText.length),
                        newValue.selection.end.coerceAtMost(limitedText.length),
                    ),
            )
        state.value = normalizedValue
    }
}
