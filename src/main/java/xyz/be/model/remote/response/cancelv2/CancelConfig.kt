/*
 * Holds nine optional strings read from JSON under snake_case keys: a warning icon and two warning
 * texts, plus text colors, background colors and labels for cancel and waiting.
 */
package xyz.be.model.remote.response.cancelv2

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelConfig(
    @Json(name = "warning_icon") val warningIcon: String? = null,
    @Json(name = "warning_text") val warningText: String? = null,
    @Json(name = "warning_des_text") val warningDesText: String? = null,
    @Json(name = "cancel_text_color") val cancel_text_color: String? = null,
    @Json(name = "waiting_text_color") val waiting_text_color: String? = null,
    @Json(name = "cancel_background_color") val cancel_background_color: String? = null,
    @Json(name = "waiting_background_color") val waiting_background_color: String? = null,
    @Json(name = "cancel_text") val cancel_text: String? = null,
    @Json(name = "waiting_text") val waiting_text: String? = null
)
