/*
 * Holds the optional fields of a best coupon, all null when their keys are absent, with Moshi
 * generating the JSON adapter from the annotated names.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BestCoupon(
    @Json(name = "promo_id")
    val promoId: Long? = null,
    @Json(name = "coupon_id")
    val couponId: Long? = null,
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "subtitle")
    val subtitle: String? = null
)
