/*
 * Carries a list of preset messages and a per-service limit on top of BaseResponse. Both are
 * nullable and default to null.
 */
package xyz.be.core.data.remote.response.presetmessage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

@JsonClass(generateAdapter = true)
data class PresetMessageResponse(
    @Json(name = "data")
    val data: List<PresetMessage>? = null,
    @Json(name = "limit_per_service")
    val limitPerService: Int? = null

) : BaseResponse()
