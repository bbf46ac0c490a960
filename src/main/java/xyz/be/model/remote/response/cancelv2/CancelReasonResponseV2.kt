/*
 * Wraps the cancellation reasons and a cancel configuration from one response, extending
 * BaseResponse; both fields are optional and default to null.
 */
package xyz.be.model.remote.response.cancelv2

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

@JsonClass(generateAdapter = true)
data class CancelReasonResponseV2(
    @Json(name = "cancel_reasons") val cancelReasons: List<CancelReason?>? = null,
    @Json(name = "cancel_config") val cancelConfig: CancelConfig? = null
) : BaseResponse()
