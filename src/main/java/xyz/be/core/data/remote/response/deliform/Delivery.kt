/*
 * Moshi model for a delivery contact: address text, optional coordinates, name, note and phone.
 * Every property is nullable with a null default, so absent keys are accepted.
 */
package xyz.be.core.data.remote.response.deliform

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Delivery(
    @Json(name = "address")
    val address: String? = null,
    @Json(name = "address_info")
    val addressInfo: String? = null,
    @Json(name = "latitude")
    val latitude: Double? = null,
    @Json(name = "longitude")
    val longitude: Double? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "note")
    val note: String? = null,
    @Json(name = "phone_no")
    val phoneNo: String? = null
)
