/*
 * Renders the dialog's full-width save button on the standard background. The button is enabled
 * only when the given text passes a length check. Clicking calls the model's confirm, the same
 * call ConfirmAction makes. The label comes from a string resource, and the text parameter is used
 * only for the check.
 */
package xyz.be.core.ui.chat.presetmessage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.v3.foundation.button.BeButtonV2
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonStateV2
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.customer.R

@Composable
fun DialogSaveButton(text: String, model: EditPresetMessageModel) {
    Row(
        modifier = Modifier
            .background(BeColorV3.standard.white)
            .padding(16.dp, 12.dp)
            .wrapContentHeight()
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        val buttonText = stringResource(R.string.btn_save_preset)
        // For example, " a " trims to length 1 and disables the button, while "ok " trims to 2 and
        // enables it.
        BeButtonV2(
            modifier = Modifier
                .wrapContentHeight()
                .weight(1f),
            text = buttonText,
            // Saving is enabled only for 2 to 150 characters after trimming
            state = if (text.trim().length in 2..150) ButtonStateV2.DEFAULT else ButtonStateV2.DISABLE,
            strokeWidth = Double.MAX_VALUE,
            onClick = { model.confirm() },
        )
    }
}
