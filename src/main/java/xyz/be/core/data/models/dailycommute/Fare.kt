/*
 * Holds one fare quote mapped to JSON with Moshi, each property bound to a snake_case key and
 * given a default used when that key is absent.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Fare(
    @Json(name = "fare")
    val fare: Double = 0.0,
    @Json(name = "fare_without_discount")
    val fareWithoutDiscount: Double = 0.0,
    @Json(name = "can_use_promo_code")
    val canUsePromoCode: Int = -1,
    @Json(name = "can_use_promo_msg")
    val canUsePromoMsg: String = "",
    @Json(name = "currency")
    val currency: String = "",
    @Json(name = "max_fare")
    val maxFare: Double = 0.0,
    @Json(name = "fare_type")
    val fareType: String = "",
    @Json(name = "fare_for_calulating_discount")
    val fareForCalculatingDiscount: Double = 0.0,
    @Json(name = "surge_factor")
    val surgeFactor: Float = 0f,
    @Json(name = "customer_fare_factor")
    val customerFareFactor: Float = 0f
)
