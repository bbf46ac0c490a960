/*
 * Moshi model for an error's content, title and image strings; any missing key leaves its property
 * null.
 */
package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Errors(
    @Json(name = "content")
    val content: String? = null,
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "image")
    val image: String? = null
)
