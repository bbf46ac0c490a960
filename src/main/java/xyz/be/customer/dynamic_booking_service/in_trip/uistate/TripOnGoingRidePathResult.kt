/*
 * Immutable list of ride paths, each an id with a destination coordinate.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.uistate

data class TripOnGoingRidePathResult(val ridePaths: List<RidePath>) {
    data class RidePath(val id: Long, val destinationLatitude: Double, val destinationLongitude: Double)

}
