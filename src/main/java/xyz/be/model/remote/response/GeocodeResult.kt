/*
 * Geocoding result entry: formatted address and place id, both nullable and null by default.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeocodeResult(
    @Json(name = "formatted_address") val formattedAddress: String? = null,
    @Json(name = "place_id") val placeId: String? = null,
)
