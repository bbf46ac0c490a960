/*
 * The location inputs of the booking form, shown in the fare screen's location block in form
 * order.
 */
package xyz.be.customer.dynamic_booking_service.fare.uistate

import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent

data class FareLocationInfo(
    val components: List<InputInfoComponent.LocationInput>
)
