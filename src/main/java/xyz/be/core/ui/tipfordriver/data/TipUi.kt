/*
 * Describes the styling and content of a tip banner: colours and icon as strings plus a Text, with
 * every field required and non-null.
 */
package xyz.be.core.ui.tipfordriver.data

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class TipUi(
    @Json(name = "background_color")
    val background_color: String,
    @Json(name = "border_color")
    val border_color: String,
    @Json(name = "icon")
    val icon: String,
    @Json(name = "text")
    val text: Text,
    @Json(name = "text_color")
    val text_color: String
)
