/*
 * Adapts a PadBookingModel into a (ServiceModel) -> Unit callback, passing each chosen service
 * unchanged to onSelectInfo.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.revamp.booking.model.ServiceModel

class SelectInfoHandler(private val receiver: PadBookingModel) : (ServiceModel) -> Unit {
    override fun invoke(selectedService: ServiceModel) {
        receiver.onSelectInfo(selectedService)
    }
}
