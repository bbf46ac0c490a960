/*
 * Exposes the activity's deliveryTracking as a zero-argument function, reading the property again
 * on each call.
 */
package xyz.be.delivery

import xyz.be.core.tracking.IDeliveryTracking

/**
 * Helper class to provide tracking instance
 */
class HomeTrackingProvider(
    private val activity: DeliveryActivity
) : () -> IDeliveryTracking {
    override fun invoke(): IDeliveryTracking {
        return activity.homeEventTracking
    }
}
