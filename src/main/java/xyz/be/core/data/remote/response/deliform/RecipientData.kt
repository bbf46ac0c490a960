/*
 * Holds the nullable fields of a recipient data block, each mapped to a snake_case JSON key and
 * null when absent.
 */
package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipientData(
    @Json(name = "delivery")
    val delivery: Delivery? = null,
    @Json(name = "desc")
    val desc: String? = null,
    @Json(name = "sender_name")
    val senderName: String? = null,
    @Json(name = "title")
    val title: String? = null
)
