/*
 * Declares route optimization for a booking: optimizeRoute returns an OptimizeState for a sender
 * and recipients, while fetchOptimizedRoute returns nothing, so its outcome is read from the state
 * Flow.
 */
package xyz.be.delivery.ui.main.revamp.booking.viewmodels

import kotlinx.coroutines.flow.Flow
import xyz.be.delivery.ui.main.revamp.booking.model.OptimizeState
import xyz.be.model.DeliveryRequest

interface BookingOptimize {
    suspend fun optimizeRoute(
        sender: DeliveryRequest?,
        recipients: List<DeliveryRequest>?,
        checkFare: Boolean
    ): OptimizeState

    fun setOptimize(optimize: Boolean)
    suspend fun fetchOptimizedRoute(
        sender: DeliveryRequest?,
        recipients: List<DeliveryRequest>?,
        needFare: Boolean
    )

    val state: Flow<OptimizeState>
}
