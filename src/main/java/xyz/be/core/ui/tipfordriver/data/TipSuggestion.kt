/*
 * Holds one suggested tip option read from JSON, with every field nullable; the JSON key
 * is_favorite fills highlighted.
 */
package xyz.be.core.ui.tipfordriver.data

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class TipSuggestion(
    @Json(name = "amount")
    val amount: Int?,
    @Json(name = "id")
    val id: Int?,
    @Json(name = "image")
    val image: String?,
    @Json(name = "is_favorite")
    val highlighted: Boolean?
)
