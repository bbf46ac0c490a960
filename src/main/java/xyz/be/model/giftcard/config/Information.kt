package xyz.be.model.giftcard.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Information content with headline, sections and an optional SMS preview
 */
@JsonClass(generateAdapter = true)
data class Information(
    @Json(name = "background_image") val backgroundImage: String? = null,
    @Json(name = "headline") val headline: String? = null,
    @Json(name = "sections") val sections: List<Section?>? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "label") val label: String? = null,
    @Json(name = "sms_preview") val smsPreview: SmsPreviewNetwork? = null,
)
