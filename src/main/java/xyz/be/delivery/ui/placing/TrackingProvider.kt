/*
 * Supplies PlaceOrderActivity's tracking lazily, calling buildTracking again on each invoke.
 */
package xyz.be.delivery.ui.placing

import xyz.be.core.tracking.IDeliveryTracking

internal class TrackingProvider(
    private val activity: PlaceOrderActivity,
) : () -> IDeliveryTracking {
    override fun invoke(): IDeliveryTracking = activity.buildTracking()
}
