/*
 * Holds one cancellation reason decoded from JSON, with each property mapped from a snake_case
 * key. Every property is nullable and defaults to null, so any key may be missing.
 */
package xyz.be.model.remote.response.cancelv2

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The property cover is read from and written to the key confirm_banner, so its Kotlin name and
 * JSON key differ.
 */
@JsonClass(generateAdapter = true)
data class CancelReason(
    @Json(name = "action_option") val actionOption: List<ActionOption?>? = null,
    @Json(name = "confirm_message") val confirmMessage: String? = null,
    @Json(name = "confirm_title") val confirmTitle: String? = null,
    @Json(name = "confirmation_available") val confirmationAvailable: Boolean? = null,
    @Json(name = "additional_reason") val additionalReason: Boolean? = null,
    @Json(name = "reason_text") val reasonText: String? = null,
    @Json(name = "cancel_duration") val cancelDuration: Long? = null,
    @Json(name = "create_timestamp") val createTimestamp: Long? = null,
    @Json(name = "confirm_banner") val cover: String? = null,
    @Json(name = "key") val key: String? = null
)
