/*
 * Holds one driver's id, position as latitude and longitude, distance and bearing, all of them
 * required when read from JSON.
 */
package xyz.be.model.remote.response.driver

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DriverY(
    @field:Json(name = "driver_id") val id: Int,
    @field:Json(name = "latitude") val latitude: Double,
    @field:Json(name = "longitude") val longitude: Double,
    @field:Json(name = "distance") val distance: Double,
    @field:Json(name = "bearing") val bearing: Double
)
