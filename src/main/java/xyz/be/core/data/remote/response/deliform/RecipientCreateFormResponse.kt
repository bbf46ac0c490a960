/*
 * Response body pairing recipient data with an "errors" object, both null when absent, and
 * inheriting from BaseResponse.
 */
package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

@JsonClass(generateAdapter = true)
data class RecipientCreateFormResponse(
    @Json(name = "data")
    val data: RecipientData? = null,
    @Json(name = "errors")
    val recipientError: RecipientErrors? = null
) : BaseResponse()
