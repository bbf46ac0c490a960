package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

/**
 * Data class representing the response from a recipient verification form.
 *
 * @property data The recipient verification data received in the response.
 * @property errors The errors returned in the response.
 */
@JsonClass(generateAdapter = true)
data class RecipientVerifyFormResponse(
    @Json(name = "data") val data: RecipientVerifyData? = null,
    @Json(name = "errors") val errors: Errors? = null
) : BaseResponse()
