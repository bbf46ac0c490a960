/*
 * Hands out the fragment's tracking object, read again from the fragment on every call.
 */
package xyz.be.delivery.ui.main

import xyz.be.core.tracking.IDeliveryTracking

class MainFragmentBookingTracking(
    private val fragment: MainFragment,
) : Function0<IDeliveryTracking> {
    override fun invoke(): IDeliveryTracking = fragment.tracking
}
