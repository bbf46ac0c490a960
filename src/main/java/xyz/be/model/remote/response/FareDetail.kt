/*
 * Response data bundling fare pricing parts such as charges, coupons and promotions; every field
 * is optional, with paymentMode defaulting to 0.
 */
package xyz.be.model.remote.response

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(0)
data class FareDetail(
    val deliveryCharges: DeliveryCharges? = null,
    val coupons: List<Coupon>? = null,
    val promotions: List<Promotion>? = null,
    val bestPromotion: BestPromotion? = null,
    val paymentMode: Int = 0,
    val description: String? = null,
)
