/*
 * Lists ongoing ride paths, each an id plus destination latitude and longitude.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripOnGoingRidePathResult(
    val ridePaths: List<RidePath>
) {
    data class RidePath(
        val id: Long,
        val destinationLatitude: Double,
        val destinationLongitude: Double
    )
}
