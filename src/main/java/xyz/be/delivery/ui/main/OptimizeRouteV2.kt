/*
 * Hands route optimisation for the request and list to the booking repository and returns its
 * OptimizeState.
 */
package xyz.be.delivery.ui.main

import xyz.be.delivery.ui.main.revamp.booking.model.OptimizeState
import xyz.be.model.DeliveryRequest

suspend fun PadBookingModel.optimizeRouteV2(request: DeliveryRequest,list: ArrayList<DeliveryRequest>,
force: Boolean): OptimizeState {
    return bookingOptimize.optimizeRoute(request, list, force)
}
