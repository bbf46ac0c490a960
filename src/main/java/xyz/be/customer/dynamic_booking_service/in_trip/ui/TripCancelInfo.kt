/*
 * Renders a full-width tappable bar. Its label switches between the cancel text and the help text
 * of InTripUiState, based on isEnableCancel. Either way a tap goes to the same onCancelClick
 * callback, so the caller must decide what a tap means in each state.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.InTripUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun TripCancelInfo(uiState: InTripUiState, onCancelClick: () -> Unit) {
    val beColor = BeColorUsage
    // Kept across recompositions by remember. It is passed to clickable with indication null, so
    // taps show no ripple.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    // Modifier order matters here. The first background and the 16/16/16/24 dp padding form an
    // outer frame. Clip and the second background then draw an 8 dp rounded button inside that
    // frame. Because clickable comes after these, only the inner rounded area, including its 16/12
    // dp inner padding, reacts to taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(beColor.surface)
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(beColor.buttonSecondaryBackground)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onCancelClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = Modifier.offset(
                y = -1.dp
            ),
            text = if (uiState.isEnableCancel) uiState.btnCancel else uiState.btnHelp,
            color = beColor.textPrimary,
            style = BeTypography.buttonStyle
        )
    }
}
