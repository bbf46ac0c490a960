/*
 * A tracking view whose screen name is always the pad_home value from IDeliveryTracking's screen
 * names.
 */
package xyz.be.delivery

import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView

class DeliveryTrackingView : TrackingView {
    override val name: String
        get() = IDeliveryTracking.ScreenName.pad_home.value
}
