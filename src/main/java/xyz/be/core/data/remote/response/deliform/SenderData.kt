package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents the data related to a sender.
 *
 * @property shareContent The content to be shared by the sender.
 * @property shareLink The link to be shared by the sender.
 */
@JsonClass(generateAdapter = true)
data class SenderData(
    @Json(name = "share_content") val shareContent: String? = null,
    @Json(name = "share_link") val shareLink: String? = null
)
