/*
 * Shows a rounded notice banner with the pool trip note from the trip detail state, but only when
 * that info exists, is flagged to show and has non-empty text; otherwise nothing is drawn and the
 * banner takes no space.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.radius.BeRadius
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState

@Composable
fun TripDetailPriceUpdateInformMessage(tripDetail: TripDetailUiState) {

    // A null info object skips the whole block, so no layout node is added.
    tripDetail.priceUpdateInformMessageInfo ?.let {
        // Both checks must pass, so a shown flag with an empty note still renders nothing.
        if (it.isShow && it.poolTripNote.isNotEmpty()) {
            // Top and side insets are 16dp while the bottom is 0dp, so the banner sits flush
            // against the content below it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BeColorUsage.screenBackground)
                    .padding(bottom = 0.dp, top = 16.dp, start = 16.dp, end = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The clip comes before the background so the notice color stays inside the
                // rounded corners.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(BeRadius.cornerRadius))
                        .background(BeColorScheme.noticeBackground)
                        .padding(vertical = 8.dp, horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The 1dp upward offset only moves the text where it is drawn and does not
                    // change the row's measured height.
                    Text(
                        text = it.poolTripNote,
                        color = BeColorUsage.textColor,
                        style = BeTypography.bodyText,
                        modifier = Modifier.offset(x = 0.dp, y = (-1).dp)
                    )
                }
            }
        }
    }
}
