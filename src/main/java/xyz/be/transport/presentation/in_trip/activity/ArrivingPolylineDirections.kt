/*
 * Packages a trip-direction request as a suspend function object: when invoked, it asks the
 * activity's view model for a TripDirectionResult and returns it unchanged.
 */
package xyz.be.transport.presentation.in_trip.activity

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import xyz.be.customer.newHome.model.RideData
import xyz.be.transport.presentation.in_trip.uistate.TripDirectionResult
import xyz.be.utils.extype.BeLocation

internal class ArrivingPolylineDirections(
    private val activity: InTripActivity,
    private val originLocation: BeLocation,
    private val list: List<LatLng>,
    private val destinationLocation: BeLocation,
    private val data: RideData
) : suspend (CoroutineScope) -> TripDirectionResult {

    override suspend fun invoke(scope: CoroutineScope): TripDirectionResult {
        // The view model is looked up on each call, and only vehicleType is taken from data; the
        // argument order is originLocation, list, then destinationLocation.
        return InTripActivity.getInTripViewModel(activity).fetchTripDirection(
            originLocation,
            list.map { BeLocation(it.latitude, it.longitude) },
            destinationLocation,
            data.vehicleType
        )
    }

}
