/*
 * A server reply carrying one place's details under "result", alongside the shared BaseResponse
 * fields.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaceDetailResponse(
    @Json(name = "result")
    val result: PlaceResult?
): BaseResponse() {
}
