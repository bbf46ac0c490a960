/*
 * Groups a nullable list of active themes, whose entries may themselves be null, with a label icon
 * and label text.
 */
package xyz.be.model.giftcard

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GiftCardTheme(
    @Json(name = "active_themes")
    val activeThemes: List<ActiveTheme?>? = null,
    @Json(name = "label_icon")
    val labelIcon: String? = null,
    @Json(name = "label_text")
    val labelText: String? = null
)
