/*
 * Click action that replaces the whole input text with the chosen reason string. It keeps the
 * other TextFieldValue fields and puts the cursor after the last character.
 */
package xyz.be.transport.presentation.cancel_ride.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

internal class SelectReasonAction(
    private val reasonText: String,
    private val state: MutableState<TextFieldValue>,
) : () -> Unit {
    override fun invoke() {
        val value = state.value
        val updated =
            value.copy(
                text = reasonText,
                selection = TextRange(reasonText.length),
            )
        state.value = updated
    }
}
