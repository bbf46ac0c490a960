/*
 * Carries one in-trip state snapshot; a no-argument instance means NO_TRIP with no ride data and
 * both change flags off.
 */
package xyz.be.transport.presentation.in_trip.uistate

import xyz.be.core.data.models.RideRequest
import xyz.be.customer.newHome.model.RideData

data class TripInfoResult(
    val tripInfoStatus: TripInfoStatus = TripInfoStatus.NO_TRIP,
    val rideData: RideData? = null,
    val rideRequest: RideRequest? = null,
    val isTripStatusChange: Boolean = false,
    val forceUpdateInTripRoute: Boolean = false,
)
