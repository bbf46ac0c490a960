/*
 * Pairs an optional icon and message, both null by default, under same-named JSON keys.
 */
package xyz.be.model.giftcard.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Section(
    @Json(name = "icon")
    val icon: String? = null,
    @Json(name = "message")
    val message: String? = null,
)
