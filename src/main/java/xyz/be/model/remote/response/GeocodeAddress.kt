/*
 * Moshi-mapped geocode response carrying a status string and a list of results under the JSON key
 * "results"; both default to null.
 */
package xyz.be.model.remote.response

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(0)
data class GeocodeAddress(
    val status: String? = null,
    @Json(name = "results") val results: List<GeocodeResult>? = null,
)
