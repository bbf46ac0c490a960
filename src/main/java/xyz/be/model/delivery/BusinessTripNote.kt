/*
 * Nullable trip code and purpose, read and written under snake_case JSON keys by Moshi.
 */
package xyz.be.model.delivery

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BusinessTripNote (@Json(name = "trip_code") var tripCode: String?, @Json(name = "purpose") var purpose: String?)
