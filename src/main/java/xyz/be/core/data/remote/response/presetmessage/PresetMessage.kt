/*
 * Holds one preset message entry as read from JSON. Every field is optional and defaults to null,
 * so any subset of keys can be parsed.
 */
package xyz.be.core.data.remote.response.presetmessage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.presetmessage.ImageSize

@JsonClass(generateAdapter = true)
data class PresetMessage(
    @Json(name = "id")
    val id: String? = null,
    @Json(name = "image_path")
    val imagePath: String? = null,
    @Json(name = "message")
    val message: String? = null,
    @Json(name = "service_type")
    val serviceType: Int? = null,
    @Json(name = "image_size")
    val imageSize: ImageSize? = null,

)
