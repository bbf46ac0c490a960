/*
 * Records a newly fetched driver location: it stores the location, applies it against the current
 * ride data, posts it to observers, keeps it as a BeLocation and saves it for the ride's
 * engagement.
 */
package xyz.be.transport.presentation.in_trip.viewmodel

import android.content.Context
import xyz.be.transport.presentation.in_trip.uistate.TripDriverLocationResult
import xyz.be.utils.extype.BeLocation

/** First inner block of `fetchCurrentDriverLocation`: publishes the driver location and saves it for the engagement. */
internal fun InTripViewModel.fetchCurrentDriverLocationKnownBlock(
    driverLocation: TripDriverLocationResult,
    context: Context,
) {
    setCurrentDriverLocation(driverLocation)
    applyDriverLocation(context = context, rideData = getRideData(), driverLocation = driverLocation)

    driverLocationSource.postValue(driverLocation)
    // Non-zero coordinates stored here let fetchCurrentDriverLocationUnknownBlock tell that a real
    // location is held before it posts a reset.
    setDriverBeLocation(BeLocation(driverLocation.latitude, driverLocation.longitude))
    saveLastDriverLocationOf(
        engagementId = getRideData().engagementId ?: "",
        driverLng = driverLocation.longitude,
        driverLat = driverLocation.latitude,
    )
}
