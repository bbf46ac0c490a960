/*
 * Tracking view whose name is read from the pad_view_gift_card entry of
 * IDeliveryTracking.ScreenName each time it is accessed.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView

class ViewGiftCardTrackingView : TrackingView {
    override val name: String
        get() = IDeliveryTracking.ScreenName.pad_view_gift_card.value
}
