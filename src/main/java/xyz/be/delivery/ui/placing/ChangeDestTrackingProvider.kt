/*
 * Defers the change-destination submit tracking to PlaceOrderActivity,
 * reading its _submitChangeDestTracking again on every invoke.
 */
package xyz.be.delivery.ui.placing

import xyz.be.core.tracking.IDeliveryTracking

/** Supplies the change-destination submit tracking from [PlaceOrderActivity]. */
internal class ChangeDestTrackingProvider(
    private val activity: PlaceOrderActivity,
) : () -> IDeliveryTracking {
    override fun invoke(): IDeliveryTracking = activity._submitChangeDestTracking
}
