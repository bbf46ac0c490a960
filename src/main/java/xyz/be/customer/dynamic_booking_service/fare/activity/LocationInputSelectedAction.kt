/*
 * Forwards a chosen LocationInput to the activity's onLocationInputChanged handler, so it can be
 * passed wherever a function taking a LocationInput is expected.
 */
package xyz.be.customer.dynamic_booking_service.fare.activity

import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent

private class LocationInputSelectedAction(
    private val activity: DynamicBookingFareActivity
) : (InputInfoComponent.LocationInput) -> Unit {
    override fun invoke(location: InputInfoComponent.LocationInput): Unit =
        activity.onLocationInputSelected(location)
}
