/*
 * Holds a screen title and two optional InstantDelivery blocks, read from the keys "2h_delivery"
 * and "instant_delivery". Every field defaults to null.
 */
package xyz.be.model.remote.response.tnc

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WeightAndSizeScreen(
    @Json(name = "2h_delivery")
    val hDelivery: InstantDelivery? = null,
    @Json(name = "instant_delivery")
    val instantDelivery: InstantDelivery? = null,
    @Json(name = "screen_title")
    val screenTitle: String? = null
)
