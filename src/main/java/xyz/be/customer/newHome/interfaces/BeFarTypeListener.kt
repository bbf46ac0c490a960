/*
 * Receives a fare outcome with booking kind, vehicle type, waiting and return times, and a
 * calculate flag.
 */
package xyz.be.customer.newHome.interfaces

import xyz.be.core.data.enums.BeBookingEnums

interface BeFarTypeListener {
    fun onFareCalculated(
        bookingEnums: BeBookingEnums,
        vehicleType: Int,
        waitingTime: Double,
        comingBackTime: Double,
        isCalculateFare: Boolean
    )
}
