/*
 * Holds a replacement drop-off location, with address text and coordinates; every field is
 * optional and defaults to null.
 */
package xyz.be.model.remote.request.intrip

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The floor property maps to the address_info key, not to a key named floor.
 */
@JsonClass(generateAdapter = true)
data class ChangeDropOffInfo(
    @Json(name = "address") val address: String? = null,
    @Json(name = "address_label") val addressLabel: String? = null,
    @Json(name = "address_name") val addressName: String? = null,
    @Json(name = "address_info") val floor: String? = null,
    @Json(name = "latitude") val latitude: Double? = null,
    @Json(name = "longitude") val longitude: Double? = null
)
