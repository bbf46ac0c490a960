/*
 * Stores one stop through the booking repository and returns its List of Long values; only
 * latitude and longitude are read from deliveryRequest.
 */
package xyz.be.delivery.ui.main

import xyz.be.delivery.ui.main.store.PadBookingRepository
import xyz.be.model.DeliveryRequest

suspend fun fetchStopData(
    model: PadBookingModel,
    requestId: DeliveryRequest,
    userId: Int,
    stopNo: Int,
    deliveryRequest: DeliveryRequest): List<Long> {
    val repository: PadBookingRepository = model.padBookingRepository
    return repository.storeStopData(requestId, userId, stopNo, deliveryRequest.latitude, deliveryRequest.longitude)
}
