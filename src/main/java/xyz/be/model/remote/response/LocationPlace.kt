/*
 * A latitude and longitude pair, both required, decoded from JSON by Moshi.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationPlace(val lat: Double, val lng: Double)
