/*
 * Supplies PlaceOrderActivity's eventTracking lazily, reading it again on each invoke.
 */
package xyz.be.delivery.ui.placing

import xyz.be.core.tracking.IDeliveryTracking

internal class TrackingProvider(
    private val activity: PlaceOrderActivity,
) : () -> IDeliveryTracking {
    override fun invoke(): IDeliveryTracking = activity.eventTracking
}
