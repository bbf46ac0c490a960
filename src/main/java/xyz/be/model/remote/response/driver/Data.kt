/*
 * Pairs a nullable list of DriverX groups with optional city information, each read from its
 * snake_case JSON key.
 */
package xyz.be.model.remote.response.driver

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Data(
    @field:Json(name = "drivers")
    var drivers: List<DriverX?>?,
    @field:Json(name = "city_info")
    val cityInfo : CityInfo?
)
