/*
 * Adapts a PadBookingModel into a (ServiceModel) -> Unit callback, passing each selected service
 * unchanged to onSelectedService.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.revamp.booking.model.ServiceModel

class SelectServiceHandler(private val receiver: PadBookingModel) : (ServiceModel) -> Unit {
    override fun invoke(selectedService: ServiceModel) {
        receiver.onSelectedService(selectedService)
    }
}
