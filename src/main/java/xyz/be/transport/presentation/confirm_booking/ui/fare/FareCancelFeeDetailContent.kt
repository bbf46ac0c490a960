/*
 * Body of the cancel-fee sheet on the fare screen: the explanation, the total fee owed, one row
 * per cancelled trip (time, pick-up and drop-off) and a button that closes the sheet.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FareCancelFeeDetailInfo

/** The cancel-fee sheet's body: explanation, total fee, the cancelled trips and the close button. */
@Composable
fun FareCancelFeeDetailContent(fareCancelFeeDetailInfo: FareCancelFeeDetailInfo, onDismiss: () -> Unit) {
    // Every string is read as given from fareCancelFeeDetailInfo, so nothing is formatted here.
    // Items sit 12dp apart inside 16dp of padding.
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = fareCancelFeeDetailInfo.description,
            color = BeColorUsage.subtitleTextColor,
            style = BeTypography.body
        )
        // SpaceBetween puts the fee label at the left edge and the amount at the right edge of the
        // full-width row.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(
                text = fareCancelFeeDetailInfo.cancelFeeLabel,
                color = BeColorUsage.textColor,
                style = BeTypography.bodyStrong
            )
            Text(
                text = fareCancelFeeDetailInfo.cancelFee,
                color = BeColorUsage.accentTextColor,
                style = BeTypography.bodyStrong
            )
        }
        // Each trip is drawn with a divider above it, so the first divider separates the fee row
        // from the first trip. With an empty cancelTrips there are no dividers or trip rows, and
        // the button follows the fee row directly.
        fareCancelFeeDetailInfo.cancelTrips.forEach { trip ->
            HorizontalDivider()
            // The 4dp gap is tighter than the outer 12dp, so each trip's three lines read as one
            // group.
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The cancel time is set smaller and in the subtitle colour, apart from the two
                // addresses below it.
                Text(text = trip.cancelTime, color = BeColorUsage.subtitleTextColor, style = BeTypography.caption)
                Text(text = trip.pickUpAddress, color = BeColorUsage.textColor, style = BeTypography.body)
                Text(text = trip.dropOffAddress, color = BeColorUsage.textColor, style = BeTypography.body)
            }
        }
        // The button spans the full width and only calls onDismiss; hiding the sheet is up to the
        // caller. Its label comes from confirmLabel.
        BeButton(
            uiState = ButtonUiState(label = fareCancelFeeDetailInfo.confirmLabel, widthType = ButtonWidthType.FULL),
            onClick = onDismiss
        )
    }
}
