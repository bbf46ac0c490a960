/*
 * Body of the suggested pick-up sheet on the fare screen: the explanation, then one row per
 * suggested location (name and full address, the nearest one marked) that the rider can pick.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FareSuggestLocationInfo

/**
 * Keeps no state of its own, so the sheet changes only when the caller passes a new
 * FareSuggestLocationInfo.
 */
@Composable
fun FareSuggestLocationContent(
    fareSuggestLocationInfo: FareSuggestLocationInfo,
    onSuggestLocationSelected: (FareSuggestLocationInfo.SuggestLocation) -> Unit
) {
    // This outer 8 dp vertical padding adds to each child's own padding, so the description text
    // starts 16 dp below the top edge.
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Text(
            text = fareSuggestLocationInfo.description,
            color = BeColorUsage.subtitleTextColor,
            style = BeTypography.body,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        )
        // A divider is drawn before every row, so the first row is also split from the
        // description; an empty list leaves only the description.
        fareSuggestLocationInfo.suggestLocations.forEach { location ->
            HorizontalDivider()
            // clickable comes before padding, so the whole padded row is the touch target, and a
            // tap passes that row's location back unchanged.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSuggestLocationSelected(location) }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // isNearest only switches the name to the accent colour; rows keep the list's
                // order.
                Text(
                    text = location.addressName,
                    color = if (location.isNearest) BeColorUsage.accentTextColor else BeColorUsage.textColor,
                    style = BeTypography.bodyStrong
                )
                Text(text = location.addressFull, color = BeColorUsage.subtitleTextColor, style = BeTypography.caption)
            }
        }
    }
}
