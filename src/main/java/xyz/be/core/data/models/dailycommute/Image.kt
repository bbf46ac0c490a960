/*
 * Carries one optional icon string from key confirm_booking_icon, null when absent.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Image(
    @Json(name = "confirm_booking_icon")
    val confirmBookingIcon: String? = null,
)
