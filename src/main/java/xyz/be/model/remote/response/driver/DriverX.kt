/*
 * Links a nullable vehicle type integer with a nullable list of DriverY entries.
 */
package xyz.be.model.remote.response.driver

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DriverX(
    @field:Json(name = "vehicle_type")
    var vehicleType: Int?,
    @field:Json(name = "drivers")
    var drivers: List<DriverY?>?
)
