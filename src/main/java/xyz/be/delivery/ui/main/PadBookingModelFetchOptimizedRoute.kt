/*
 * Asks bookingOptimize to fetch the optimized route for a request and its points, passing false,
 * and returns nothing.
 */
package xyz.be.delivery.ui.main

import xyz.be.model.DeliveryRequest

private suspend fun PadBookingModel.fetchOptimizedRoute(
    request: DeliveryRequest,
    deliveryPoints: ArrayList<DeliveryRequest>
) {
    bookingOptimize.fetchOptimizedRoute(request, deliveryPoints, false)
}
