/*
 * Composable counter that shows the input length over maxLength, right-aligned across the full
 * width; it reads the same MutableState that TextLimitChange and SelectReasonAction write.
 */
package xyz.be.transport.presentation.cancel_ride.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

internal class InputCounterText(
    private val maxLength: Int,
    private val state: MutableState<TextFieldValue>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Length counts the characters of the stored text, e.g. 7 characters with maxLength 200
        // shows 7/200. When edits go through TextLimitChange, the first number never exceeds
        // maxLength.
        val length = state.value.text.length
        Text(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .offset(y = (-1).dp),
            text = "$length/$maxLength",
            color = BeColorUsage.counterText,
            textAlign = TextAlign.End,
            style = BeTypography.counterStyle,
        )
    }
}
