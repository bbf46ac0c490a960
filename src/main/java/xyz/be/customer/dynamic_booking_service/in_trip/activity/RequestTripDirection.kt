/*
 * Asks the view model for a trip direction from the driver location, the intermediate points and
 * the customer location, tagged with the trip's vehicle type.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

import com.google.android.gms.maps.model.LatLng
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.TripDirectionResult
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.TripInfoResult
import xyz.be.utils.extype.BeLocation

internal suspend fun DynamicBookingInTripActivity.requestTripDirection(
    driverLocation: BeLocation,
    rids: List<LatLng>,
    customerLocation: BeLocation,
    tripInfoResult: TripInfoResult
): TripDirectionResult {
    // Only vehicleType is read from tripInfoResult, and the call suspends for as long as the view
    // model's lookup takes.
    return getViewModelOf().getTripDirections(
        driverLocation,
        rids.map { BeLocation(it.latitude, it.longitude) },
        customerLocation,
        tripInfoResult.vehicleType
    )
}
