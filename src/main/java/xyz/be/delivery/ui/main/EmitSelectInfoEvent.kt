/*
 * Emits exactly one info event for a service's condition on the model's shared events. A non-empty
 * link opens a URL; otherwise non-empty details give a detailed pop-up, and anything else a plain
 * pop-up.
 */
package xyz.be.delivery.ui.main

import xyz.be.delivery.ui.main.revamp.booking.model.BookingEvent
import xyz.be.delivery.ui.main.revamp.booking.model.ServiceModel

suspend fun emitSelectInfoEvent(serviceModel: ServiceModel, model: PadBookingModel) {
    val condition = serviceModel.condition

    val selectInfoEvent = if (condition.link.isNotEmpty()) {
        BookingEvent.UrlEvent(condition.link)
    } else {
        val details = condition.mainDescription
        if (!details.isNullOrEmpty()) {
            // A null listTitle is sent as an empty string.
            BookingEvent.PopUpEventV2(condition.conditionTitle, condition.text, condition.mainTitle ?: "", details)
        } else {
            BookingEvent.PopUpEvent(condition.conditionTitle, condition.text)
        }
    }
    model.bookingEvents.emit(selectInfoEvent)
}
