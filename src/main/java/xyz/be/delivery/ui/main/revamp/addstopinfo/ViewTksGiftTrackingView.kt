/*
 * Tracking view whose name is the fixed literal activities, returned on every access.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.core.tracking.TrackingView

class ViewTksGiftTrackingView : TrackingView {
    override val name: String
        get() = "activities"
}
