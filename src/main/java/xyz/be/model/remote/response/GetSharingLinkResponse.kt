/*
 * Response body for a sharing link, read from the JSON "content" key into contents.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetSharingLinkResponse(
    @field:Json(name = "content")
    val contents: String?
) : BaseResponse()
