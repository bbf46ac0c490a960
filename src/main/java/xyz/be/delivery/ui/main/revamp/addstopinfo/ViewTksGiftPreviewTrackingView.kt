/*
 * Tracking view with the fixed literal name gift_thankyou_screen, not taken from ScreenName.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.core.tracking.TrackingView

class ViewTksGiftPreviewTrackingView : TrackingView {
    override val name: String
        get() = "gift_thankyou_screen"
}
