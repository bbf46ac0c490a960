package xyz.be.model.giftcard.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Disabled message with text, style, and optional link
 */
@JsonClass(generateAdapter = true)
data class DisabledMessageByKyc(
    @Json(name = "text") val text: String? = null,
    @Json(name = "style") val style: String? = null,
    @Json(name = "link") val link: String? = null,
)
