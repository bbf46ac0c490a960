/*
 * Models one suggestion entry and maps each snake_case JSON key to a nullable property that
 * defaults to null, so any subset of the eight keys may appear.
 */
package xyz.be.model.remote.response.home.suggestion

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuggestionData(
    @Json(name = "address")
    val address: String? = null,
    @Json(name = "address_name")
    val addressName: String? = null,
    @Json(name = "latitude")
    val latitude: Double? = null,
    @Json(name = "longitude")
    val longitude: Double? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "phone")
    val phone: String? = null,
    @Json(name = "type")
    val type: Int? = null,
    @Json(name = "icon")
    val icon: String? = null
)
