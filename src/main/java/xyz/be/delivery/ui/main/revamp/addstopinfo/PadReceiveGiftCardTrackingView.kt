/*
 * TrackingView whose name getter returns the same fixed string on every read.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.core.tracking.TrackingView

class PadReceiveGiftCardTrackingView : TrackingView {
    override val name: String
        get() = "pad_receive_gift_card"
}
