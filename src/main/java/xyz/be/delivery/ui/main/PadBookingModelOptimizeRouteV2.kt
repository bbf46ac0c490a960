/*
 * Passes a request and its delivery points to bookingOptimize.optimizeRoute with the flag set to
 * true, and returns the OptimizeState it produces.
 */
package xyz.be.delivery.ui.main

import xyz.be.delivery.ui.main.revamp.booking.model.OptimizeState
import xyz.be.model.DeliveryRequest

internal suspend fun PadBookingModel.optimizeRouteV2(
    request: DeliveryRequest,
    deliveryPoints: ArrayList<DeliveryRequest>
): OptimizeState {
    return bookingOptimize.optimizeRoute(request, deliveryPoints, true)
}
