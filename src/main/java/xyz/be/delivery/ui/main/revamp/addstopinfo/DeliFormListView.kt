/*
 * A TrackingView that reports the screen name taken from
 * IDeliveryTracking.ScreenName.pad_delivery_form.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView

class DeliFormListView : TrackingView {
    override val name: String
        get() = IDeliveryTracking.ScreenName.pad_delivery_form.value
}
