package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

/**
 * Data class representing the response from a sender create form.
 *
 * @property data The sender data received in the response.
 */
@JsonClass(generateAdapter = true)
data class SenderCreateFormResponse(
    @Json(name = "data") val data: SenderData? = null
) : BaseResponse()
