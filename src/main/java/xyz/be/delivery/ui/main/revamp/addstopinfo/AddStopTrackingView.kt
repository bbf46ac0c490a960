/*
 * Supplies the tracking screen name as the pad_delivery_details value.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView

class AddStopTrackingView : TrackingView {
    override val name: String
        get() = IDeliveryTracking.ScreenName.pad_delivery_details.value
}
