/*
 * Keeps a banner text and the driver info, and when invoked inside an AnimatedVisibilityScope
 * passes them to showVehicleUpgradeBanner, enabled by isShowSpeedConfig.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import xyz.be.transport.presentation.in_trip.uistate.TripDetailDriverInfo

internal class DriverInfoSectionContent(
    private val text: String,
    private val info: TripDetailDriverInfo,
) {
    @Composable
    fun AnimatedVisibilityScope.invoke() {
        showVehicleUpgradeBanner(
            text = text,
            enabled = info.isShowSpeedConfig
        )
    }
}
