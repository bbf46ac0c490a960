package xyz.be.model.giftcard.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Special service disabling configuration
 */
@JsonClass(generateAdapter = true)
data class DisabledSpecialService(
    @Json(name = "type") val serviceType: Int? = null,
    @Json(name = "disabled_message") val disabledMessage: String? = null,
)
