/*
 * The route drawn on the in-trip map: one path per leg of the direction, each a list of points.
 * An empty list means there is nothing to draw.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.uistate

import xyz.be.utils.extype.BeLocation

data class TripDirectionResult(val paths: List<Path>) {
    data class Path(val points: List<BeLocation>)
}
