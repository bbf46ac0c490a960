/*
 * Holds the cancellation choices from a remote response; both fields default when their keys are
 * absent, and it extends BaseResponse.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancellationReasonsResponse(
    @Json(name = "cancel_options") val cancelOptions: List<String>? = emptyList(),
    @Json(name = "additional_reasons") val additionalReasons: String? = null,
) : BaseResponse()
