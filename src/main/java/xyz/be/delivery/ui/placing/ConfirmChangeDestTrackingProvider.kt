/*
 * Returns the given PlaceOrderActivity's _confirmChangeDestTracking, read again at each call.
 */
package xyz.be.delivery.ui.placing

import xyz.be.core.tracking.IDeliveryTracking

class ConfirmChangeDestTrackingProvider(private val activity: PlaceOrderActivity) : () -> IDeliveryTracking {
    override fun invoke(): IDeliveryTracking = activity._confirmChangeDestTracking
}
