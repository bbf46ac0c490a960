/*
 * Pairs a required integer width and height, each read from its matching JSON key.
 */
package xyz.be.model.presetmessage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageSize(
    @Json(name = "width") val width: Int,
    @Json(name = "height") val height: Int,
)
