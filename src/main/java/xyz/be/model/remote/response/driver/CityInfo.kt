/*
 * Holds a nullable list of nullable Regions read from the regions key.
 */
package xyz.be.model.remote.response.driver

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CityInfo(
    @field:Json(name = "regions")
    val regions: List<Regions?>?
)
