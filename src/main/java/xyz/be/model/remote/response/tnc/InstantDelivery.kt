/*
 * Display texts for an instant delivery service, each read from a snake_case JSON key and left
 * null when that key is absent.
 */
package xyz.be.model.remote.response.tnc

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstantDelivery(
    @Json(name = "icon")
    val icon: String? = null,
    @Json(name = "service_title")
    val serviceTitle: String? = null,
    @Json(name = "size_limit_text")
    val sizeLimitText: String? = null,
    @Json(name = "weight_limit_text")
    val weightLimitText: String? = null
)
