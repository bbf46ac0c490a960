/*
 * Keeps the fetched ongoing ride path as the current one, then applies that same result with the
 * context and the current ride data.
 */
package xyz.be.transport.presentation.in_trip.viewmodel

import android.content.Context
import xyz.be.transport.presentation.in_trip.uistate.TripOnGoingRidePathResult

/** Inner block of `fetchOnGoingRidePath`: stores and applies the ride path. */
internal fun InTripViewModel.fetchOnGoingRidePathBlock(
    ridePathResult: TripOnGoingRidePathResult,
    context: Context,
) {
    setOnGoingRidePath(ridePathResult)
    applyOnGoingRidePath(
        context = context,
        result = ridePathResult,
        rideData = getRideData(),
    )
}
