/*
 * Models a directions reply as nested Gson types. A Direction holds a status and a list of routes,
 * and each route is split into polyline segments.
 */
package xyz.be.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Top-level source and vehicle strings sit beside the direction.
 */
data class DirectionResponse(
    @SerializedName("direction")
    val direction: Direction?,
    @SerializedName("source")
    val source: String?,
    @SerializedName("vehicle")
    val vehicle: String?
) {
    data class Direction(
        @SerializedName("routes")
        val routes: List<Route>?,
        @SerializedName("status")
        val status: String?
    ) {
        data class Route(
            @SerializedName("separatedPolyline")
            val separatedPolyline: List<Polyline>?
        ) {
            /**
             * Each segment keeps its own points string and color.
             */
            data class Polyline(
                @SerializedName("points")
                val points: String?,
                @SerializedName("color")
                val color: String?
            )
        }
    }
}
