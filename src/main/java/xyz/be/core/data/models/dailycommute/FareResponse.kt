/*
 * Holds a fare result: vehicles read from the JSON "prices" key, defaulting to an empty list.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

@JsonClass(generateAdapter = true)
data class FareResponse(
	@Json(name = "prices") val vehicles: List<Vehicle> = emptyList()
) : BaseResponse()
