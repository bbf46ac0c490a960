/*
 * A driver took the ride: the trip as the current user status reports it, to open the trip
 * screen with.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

import xyz.be.customer.newHome.model.RideData

data class DriverAcceptResult(
    val rideData: RideData
)
