/*
 * Coordinate pair used in direction requests, and both values default to 0.0 when not given.
 */
package xyz.be.model.direction

import com.google.gson.annotations.SerializedName

data class LatLngBody (
    @SerializedName("latitude")
    val latitude: Double = 0.0,

    @SerializedName("longitude")
    val longitude: Double = 0.0
)
