/*
 * Wraps the driver tier label composable so that invoking this object renders the activity's
 * driver info.
 */
package xyz.be.delivery.ui.placing

import androidx.compose.runtime.Composable
import xyz.be.delivery.ui.placing.ui.driverTierLabel

internal class TierLabelContent(private val activity: PlaceOrderActivity) {
    @Composable
    operator fun invoke() {
        driverTierLabel(activity.viewModelDriverInfo)
    }
}
