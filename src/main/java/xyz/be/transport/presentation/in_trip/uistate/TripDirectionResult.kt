/*
 * The trip's route for the map: one path of points per route segment. No paths means no route to
 * draw.
 */
package xyz.be.transport.presentation.in_trip.uistate

import com.google.android.gms.maps.model.LatLng

data class TripDirectionResult(
    val paths: List<Path>
) {
    data class Path(
        val points: List<LatLng>
    )
}
