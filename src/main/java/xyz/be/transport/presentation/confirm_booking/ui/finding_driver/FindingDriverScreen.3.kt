/*
 * Draws the bottom area of the finding-driver sheet from three pieces of UI state. It switches
 * between a tappable cancel label and a spinner based on the cancel flag, and reports, through a
 * callback, when cancelling becomes enabled.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverBounceInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverCancelInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverSheetInfo
import xyz.be.transport.presentation.ultis.clickableDebounce

// Bottom part of the finding-driver sheet: the cancel button once cancelling is
// enabled, otherwise a progress indicator.
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun CancelRideInfo(
    sheetInfo: FindingDriverSheetInfo,
    bounceInfo: FindingDriverBounceInfo?,
    cancelInfo: FindingDriverCancelInfo,
    onCancelRide: () -> Unit,
    onCancelEnabled: () -> Unit,
) {
    // No extra bottom space is needed when no bounce vehicles are shown.
    val noBounceVehicles = sheetInfo.hideBounceVehicles || bounceInfo?.vehicles.isNullOrEmpty()

    // Keyed on the flag, so this runs on first composition and again only when the flag changes,
    // not on every recomposition. The callback fires each time the flag turns true, including when
    // it starts true, and also after a true, false, true sequence.
    LaunchedEffect(cancelInfo.isCancelEnabled) {
        if (cancelInfo.isCancelEnabled) {
            onCancelEnabled()
        }
    }

    if (cancelInfo.isCancelEnabled) {
        // The two bottom paddings add up. With bounce vehicles shown the bottom is 56 + 56 =
        // 112dp; when they are hidden, or the list is null or empty, it is 56 + 0 = 56dp.
        Box(
            modifier = Modifier.fillMaxWidth()
                .background(BeColorUsage.nav_bar_bg)
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 56.dp)
                .padding(bottom = if (noBounceVehicles) 0.dp else 56.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Padding comes before the click handler, so the 12dp margin around the label is
            // outside the tappable area. The test tag is exposed as a resource id, so UI
            // automation can locate the button.
            Text(
                text = cancelInfo.cancelText,
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .offset(y = (-1).dp)
                    .clickableDebounce(onCancelRide)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/button_cancel_request"),
                color = BeColorUsage.primary_text_color,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.button,
            )
        }
    } else {
        // This branch always uses a fixed 56dp bottom, whatever the bounce vehicle state.
        Box(
            modifier = Modifier.fillMaxWidth()
                .background(BeColorUsage.nav_bar_bg)
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 56.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A 40dp-high row centres the 24dp spinner.
            Box(
                modifier = Modifier.fillMaxWidth().height(40.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.width(24.dp).height(24.dp),
                    color = BeColorScheme.map_polyline_color,
                    strokeWidth = 3.dp,
                )
            }
        }
    }
}
