/*
 * Three optional strings for the tnc text, its hyperlinked part and its URL, each null when its
 * JSON key is absent.
 */
package xyz.be.model.remote.response.tnc

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReadTncText(
    @Json(name = "full_text")
    val fullText: String? = null,
    @Json(name = "hyperlink_text")
    val hyperlinkText: String? = null,
    @Json(name = "tnc_url")
    val tncUrl: String? = null
)
