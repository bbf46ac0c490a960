/*
 * Geocoding reply with short and structured address plus source, all defaulting to null, extending
 * BaseResponse.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeocodeResponse(
    val address: String? = null,
    @Json(name = "address_full") val addressFull: GeocodeAddress? = null,
    val source: String? = null,
) : BaseResponse()
