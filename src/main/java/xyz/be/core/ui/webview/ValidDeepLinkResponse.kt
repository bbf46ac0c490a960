/*
 * Response carrying a required is_valid boolean on top of the fields BaseResponse holds.
 */
package xyz.be.core.ui.webview

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

@JsonClass(generateAdapter = true)
data class ValidDeepLinkResponse(
    @Json(name = "is_valid") val isValidLink : Boolean
) : BaseResponse()
