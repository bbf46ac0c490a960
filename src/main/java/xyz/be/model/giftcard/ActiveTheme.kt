/*
 * Holds one theme's two image strings, color code and id, all nullable and defaulting to null when
 * their JSON key is absent.
 */
package xyz.be.model.giftcard

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActiveTheme(
    @Json(name = "card_full_image")
    val cardFullImage: String? = null,
    @Json(name = "card_thumbnail_image")
    val cardThumbnailImage: String? = null,
    @Json(name = "color_code")
    val colorCode: String? = null,
    @Json(name = "id")
    val id: String? = null
)
