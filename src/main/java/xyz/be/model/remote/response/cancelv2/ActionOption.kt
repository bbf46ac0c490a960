/*
 * Holds one selectable action read from JSON: an optional default flag, a move_to string, its text
 * and two color strings, each defaulting to null.
 */
package xyz.be.model.remote.response.cancelv2

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActionOption(
    @Json(name = "default") val default: Boolean? = null,
    @Json(name = "move_to") val moveTo: String? = null,
    @Json(name = "text") val text: String? = null,
    @Json(name = "text_color") val text_color: String? = null,
    @Json(name = "background_color") val background_color: String? = null
)
