/*
 * Holds the optional content, title and image strings of an error payload, each null when its key
 * is absent.
 */
package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipientErrors(
    @Json(name = "content")
    val content: String? = null,
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "image")
    val image: String? = null
)
