/*
 * Reports the PAD_OPTION_ADDED screen name as this tracking view's name.
 */
package xyz.be.delivery.ui.addnote

import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView

class AddNoteTrackingView : TrackingView {
    override val name = IDeliveryTracking.ScreenName.PAD_OPTION_ADDED.value
}
