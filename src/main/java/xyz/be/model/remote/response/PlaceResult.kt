/*
 * One place's formatted address, name and geometry, each nullable and defaulting to null.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaceResult(
    @Json(name = "formatted_address")
    val formattedAddress: String? = null,
    val name: String? = null,
    val geometry: Geometry? = null
)
