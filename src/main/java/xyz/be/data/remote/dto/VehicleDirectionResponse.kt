/*
 * Directions for several vehicles at once: one entry per vehicle group, each with its routes, legs
 * (distance and duration) and the encoded polylines, plus the source that served them.
 */
package xyz.be.data.remote.dto

data class VehicleDirectionResponse(
    val vehicleDirection: List<VehicleDirection>?,
    val source: String?
) {
    data class VehicleDirection(
        val vehicle: String?,
        val direction: Direction?,
        val vehicleIds: List<Any>?
    )

    data class Direction(
        val routes: List<Route>?,
        val status: String?
    ) {
        data class Route(
            val legs: List<Leg>?,
            val overviewPolyline: Polyline?,
            val separatedPolyline: List<Polyline>?
        ) {
            data class Polyline(
                val points: String?,
                val color: String?
            )

            data class Leg(
                val distance: Distance?,
                val duration: Duration?
            ) {
                data class Distance(val value: Long, val text: String?)

                data class Duration(val value: Long, val text: String?)
            }
        }
    }
}
