/*
 * Draws the header of the preset message editing dialog: a white column with a row holding the
 * title and a close icon, then a divider. Tapping the icon calls the model's close, the same call
 * CloseDialogAction makes, so both ways of dismissing go through one model method. The title and
 * model come from the caller, and nothing here keeps state of its own.
 */
package xyz.be.core.ui.chat.presetmessage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.customer.R
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun DialogTitle(title: String, model: EditPresetMessageModel) {
    Column(
        modifier = Modifier
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding is 16 dp at the sides and 10 dp at top and bottom, and spacedBy keeps 8 dp
        // between the title and the icon.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = BeColorUsage.textPrimary,
                style = BeTypography.titleStyle,
            )
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_user_interface_close_small24),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .clickableOnce { model.close() },
                tint = BeColorUsage.iconPrimary,
            )
        }
        // The divider is drawn after the row inside the same column, so it sits directly under the
        // header.
        BeDivider(
            DividerUiState()
        )
    }
}
