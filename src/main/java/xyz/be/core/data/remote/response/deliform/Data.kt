/*
 * Holds one delivery form record as read from a response. Every field is nullable and defaults to
 * null, so a response missing any key still decodes.
 */
package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Makes Moshi use DataJsonAdapter, whose mask bits follow the order of these parameters.
 */
@JsonClass(generateAdapter = true)
data class Data(
    @Json(name = "created_at")
    val createdAt: String? = null,

    @Json(name = "from_address")
    val fromAddress: String? = null,

    @Json(name = "from_address_note")
    val fromAddressNote: String? = null,

    @Json(name = "from_latitude")
    val fromLatitude: Double? = null,

    @Json(name = "from_longitude")
    val fromLongitude: Double? = null,

    @Json(name = "id")
    val id: Int? = null,

    @Json(name = "locale")
    val locale: String? = null,

    @Json(name = "sender_name")
    val senderName: String? = null,

    @Json(name = "sender_note")
    val senderNote: String? = null,

    @Json(name = "sender_phone")
    val senderPhone: String? = null,

    @Json(name = "status")
    val status: Int? = null,

    @Json(name = "user_id")
    val userId: Int? = null
)
