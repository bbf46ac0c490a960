/*
 * Renders a full-width status banner for the in-trip screen from the optional status info in the
 * UI state, showing a title above a subtitle, and emits nothing when that info is null.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.InTripUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun TripStatusInfo(uiState: InTripUiState) {
    // Returning early means no Column is laid out, so a missing status leaves no empty coloured
    // strip on screen.
    val statusInfo = uiState.statusInfo ?: return
    // Background comes before padding in the chain, so the colour also fills the 16dp side and
    // 12dp top and bottom insets.
    Column(
        Modifier
            .fillMaxWidth()
            .background(color = BeColorUsage.statusBackground)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The -1dp offset moves only where the text is drawn, not its measured size, so the
        // Column's 4dp spacing is unchanged.
        Text(
            text = statusInfo.title,
            style = BeTypography.titleStyle,
            color = BeColorUsage.textPrimary,
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = (-1).dp)
        )
        // This uses the same -1dp shift as the title, so both lines move up together and the
        // visible gap between them stays 4dp.
        Text(
            text = statusInfo.subtitle,
            style = BeTypography.subtitleStyle,
            color = BeColorUsage.textSecondary,
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = (-1.0).dp)
        )
    }
}
