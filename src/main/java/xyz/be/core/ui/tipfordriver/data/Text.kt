/*
 * Four required strings read from JSON, each bound by @Json to a key spelled like its property;
 * @Keep stops code shrinking from removing or renaming it.
 */
package xyz.be.core.ui.tipfordriver.data

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Text(
    @Json(name = "tip_selected")
    val tip_selected: String,
    @Json(name = "tip_succeed_title")
    val tip_succeed_title: String,
    @Json(name = "tip_suggest_title")
    val tip_suggest_title: String,
    @Json(name = "tip_succeed_button")
    val tip_succeed_button: String
)
