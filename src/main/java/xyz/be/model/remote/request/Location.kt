/*
 * Request payload of two coordinates, where latitude may be null but longitude must be present.
 */
package xyz.be.model.remote.request

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 1)
data class Location(
    @Json(name = "latitude") val latitude: Double?,
    @Json(name = "longitude") val longitude: Double
)
