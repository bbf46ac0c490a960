/*
 * A trip's route as its separate polyline segments, each a list of points in order.
 */
package xyz.be.transport.domain.entity

import xyz.be.utils.extype.BeLocation

data class TripDirectionEntity(
    val subPolylines: List<Path>
) {
    data class Path(
        val polyline: List<BeLocation>
    )
}
