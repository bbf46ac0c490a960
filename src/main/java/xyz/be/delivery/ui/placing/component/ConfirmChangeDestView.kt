/*
 * Gives the fixed screen name that is logged when the confirmation panel is shown.
 */
package xyz.be.delivery.ui.placing.component

import xyz.be.core.tracking.TrackingView

class ConfirmChangeDestView : TrackingView {
    override val name: String
        get() = "pad_change_dropoff"
}
