/*
 * Holds a list of route directions, each pairing vehicle ids with a LatLng path, distance and
 * duration, plus a source label.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

import com.google.android.gms.maps.model.LatLng

data class VehicleDirectionsResult(
    val directions: List<VehicleDirection>,
    val source: String,
) {
    data class VehicleDirection(
        val vehicleIds: List<*>,
        val path: List<LatLng>,
        val distance: Double,
        val duration: Double,
    )
}
