/*
 * Holds the nullable description, image and title of a sender under snake_case JSON keys, each
 * null when missing.
 */
package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipientVerifyData(
    @Json(name = "sender_desc")
    val senderDesc: String? = null,
    @Json(name = "sender_image")
    val senderImage: String? = null,
    @Json(name = "sender_title")
    val senderTitle: String? = null
)
