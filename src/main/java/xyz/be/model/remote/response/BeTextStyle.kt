/*
 * Three required strings bound to the JSON keys link, style and text, with a Moshi adapter
 * requested.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BeTextStyle(@Json(name = "link") val link: String,
                       @Json(name = "style") val style: String,
                       @Json(name = "text") val text: String)
