/*
 * Data class for a screen payload with three optional properties, each defaulting to null. The
 * JSON key sections maps to the property unallowedItems.
 */
package xyz.be.model.remote.response.tnc

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.tnc.insurancev3.InsuranceDao

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class TncScreen(
    @Json(name = "read_tnc_text") val readTncText: ReadTncText? = null,
    @Json(name = "screen_title") val screenTitle: String? = null,
    @Json(name = "sections") val unallowedItems: List<InsuranceDao>? = null
)
