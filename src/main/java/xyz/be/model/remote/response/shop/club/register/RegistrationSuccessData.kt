/*
 * Holds the three optional display strings of a successful club registration, each bound to a
 * snake_case JSON key and defaulting to null when absent.
 */
package xyz.be.model.remote.response.shop.club.register

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegistrationSuccessData(
    @Json(name = "registration_successful_avatar")
    val registrationSuccessfulAvatar: String? = null,
    @Json(name = "registration_successful_title")
    val registrationSuccessfulTitle: String? = null,
    @Json(name = "registration_successful_description")
    val registrationSuccessfulDescription: String? = null
)
