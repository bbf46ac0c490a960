/*
 * Draws a full-width, sheet-coloured panel with a small drag-handle strip on top and, below it, a
 * centred title, message and one small button. It keeps no state of its own: every string and the
 * click handler arrive as parameters, so new values simply recompose the same layout.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
private fun EmptyView(
    title: String, message: String, button: String, onRetry: () -> Unit,
) {
    // Top/Start placement only positions the handle strip and the content box, and both fill the
    // width anyway, so the visible centring comes from the inner Box and Column.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.sheetBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Drag handle of the sheet
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp)
                .background(color = BeColorUsage.sheetBackground),
            contentAlignment = Alignment.Center
        ) {
            // The 32 × 4 dp pill is centred in the 20 dp strip, leaving 8 dp above and below it;
            // clip comes before background so the fill takes the rounded shape.
            Spacer(
                modifier = Modifier
                    .width(32.dp)
                    .height(4.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(color = BeColorUsage.dragHandle)
            )
        }
        // The fixed 270 dp height keeps the panel the same size whatever the text length, and the
        // text block is centred vertically inside it.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(270.dp)
            , contentAlignment = Alignment.Center){

            // An empty title or message still counts as a child, so the 8 dp gaps around it
            // remain.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                ,
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = title,
                    color = BeColorUsage.textPrimary,
                    style = BeTypography.heading,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = message,
                    color = BeColorUsage.textSecondary,
                    style = BeTypography.body,
                    textAlign = TextAlign.Center
                )
                // spacedBy adds 8 dp on each side of this spacer, so the button sits 20 dp below
                // the message, while the title and message are only 8 dp apart.
                Spacer(modifier = Modifier.height(4.dp))
                // Tapping the button calls onRetry directly, with nothing else done here.
                BeButton(
                    state = ButtonUiState(
                        size = ButtonSize.SMALL,
                        label = button
                    ),
                    onClick = onRetry
                )
            }
        }

    }


}
