/*
 * Response body whose only own property is the nullable padText, read from pad_text; the remaining
 * fields come from BaseResponse.
 */
package xyz.be.model.remote.response.tnc

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class TNCResponse(
    @Json(name = "pad_text") val padText: PadText? = null
) : BaseResponse()
