/*
 * Emits a service-selected event on the model's shared stream only when the service is enabled;
 * disabled services emit nothing.
 */
package xyz.be.delivery.ui.main

import xyz.be.delivery.ui.main.revamp.booking.model.BookingEvent
import xyz.be.delivery.ui.main.revamp.booking.model.ServiceModel

suspend fun emitServiceSelectedEvent(serviceModel: ServiceModel, model: PadBookingModel) {
    if (serviceModel.enable) {
        model.bookingEvents.emit(BookingEvent.ServiceSelectedEvent(serviceModel))
    }
}
