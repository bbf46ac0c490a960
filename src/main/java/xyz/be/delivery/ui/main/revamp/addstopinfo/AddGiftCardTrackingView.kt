/*
 * Tracking view that reports IDeliveryTracking's pad_add_gift_card screen name value.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView

class AddGiftCardTrackingView : TrackingView {
    override val name: String get() = IDeliveryTracking.ScreenName.pad_add_gift_card.value
}
