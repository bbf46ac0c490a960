/*
 * Address section at the top of the fare screen: the pick-up, the stop points (one line) and the
 * drop-off, each opening its editor, and an add-stop action when more stops are allowed.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.viewmodel.FareViewModel

/**
 * The addresses come from the view model's UI state, not from parameters. The four callbacks only
 * report taps, so opening an editor is left to the caller. The order is fixed: pick-up, then the
 * optional stops line, then drop-off, then the add-stop link.
 */
@Composable
fun FareAddressInfo(
    viewModel: FareViewModel,
    onPickUpClick: () -> Unit,
    onStopPointsClick: () -> Unit,
    onDropOffClick: () -> Unit,
    onAddStopPointClick: () -> Unit
) {
    // collectAsState subscribes to the state flow, so this section recomposes each time uiState
    // emits.
    val uiState by viewModel.uiState.collectAsState()
    // When addressInfo is null the composable returns before emitting anything, so the section
    // takes no space until the state carries addresses.
    val info = uiState.addressInfo ?: return
    // hasStopPoints picks which of the two semantics blocks the column gets.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(properties = if (info.hasStopPoints) StopPointAddressInfoSemantics else NonStopPointAddressInfoSemantics)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        AddressLine(info.pickUpAddressName, onPickUpClick)
        // All stop points share this one line through stopPointsAddressName, and it appears only
        // when hasStopPoints is true.
        if (info.hasStopPoints) AddressLine(info.stopPointsAddressName, onStopPointsClick)
        AddressLine(info.dropOffAddressName, onDropOffClick)
        // The add-stop link depends only on enableAddStopPoint, not on whether stops already
        // exist.
        if (info.enableAddStopPoint) {
            Text(
                text = stringResource(R.string.add_stop_v2),
                color = BeColorUsage.accentTextColor,
                style = BeTypography.bodyStrong,
                modifier = Modifier.clickable(onClick = onAddStopPointClick)
            )
        }
    }
}

@Composable
private fun AddressLine(text: String, onClick: () -> Unit) {
    // One line with an ellipsis cuts long addresses short, and fillMaxWidth makes the whole row
    // the tap target rather than just the text.
    Text(
        text = text,
        color = BeColorUsage.textColor,
        style = BeTypography.body,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)
    )
}
