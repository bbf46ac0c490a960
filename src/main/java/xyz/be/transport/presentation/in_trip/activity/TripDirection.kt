package xyz.be.transport.presentation.in_trip.activity

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.CoroutineScope

import xyz.be.customer.newHome.model.RideData
import xyz.be.transport.presentation.in_trip.uistate.TripDirectionResult
import xyz.be.utils.extype.BeLocation

/**
 * Suspend block that asks the activity's in-trip view model for a TripDirectionResult from the
 * start location, waypoints and end location.
 */
internal class TripDirection(
    private val activity: InTripActivity,
    private val start: BeLocation,
    private val points: List<LatLng>,
    private val end: BeLocation,
    private val rideData: RideData
) : suspend (CoroutineScope) -> TripDirectionResult {
    override suspend fun invoke(scope: CoroutineScope): TripDirectionResult {
        // The view model is looked up when the block runs, not at construction, and only
        // rideData.vehicleType is passed on from the ride data.
        return InTripActivity.getInTripViewModel(activity).fetchTripDirection(start, points.map { BeLocation(it.latitude, it.longitude) }, end, rideData.vehicleType)
    }
}
