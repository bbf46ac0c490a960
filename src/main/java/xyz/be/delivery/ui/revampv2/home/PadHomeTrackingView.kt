/*
 * Names the pad home screen for tracking using IDeliveryTracking.ScreenName.pad_home's value.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView

internal class PadHomeTrackingView : TrackingView {
    override val name: String
        get() = IDeliveryTracking.ScreenName.pad_home.value
}
