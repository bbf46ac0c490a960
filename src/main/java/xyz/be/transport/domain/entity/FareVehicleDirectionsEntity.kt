/*
 * Route results per vehicle group: each direction lists vehicle ids, path, distance and duration,
 * with one source string for all.
 */
package xyz.be.transport.domain.entity

import xyz.be.utils.extype.BeLocation

data class FareVehicleDirectionsEntity(
    val directions: List<VehicleDirection>,
    val source: String,
) {

    /**
     * path is typed List<Any>, so readers must cast its elements.
     */
    data class VehicleDirection(
        val vehicleIds: List<Int>,
        val path: List<BeLocation>,
        val distance: Double,
        val duration: Double,
    )

}
