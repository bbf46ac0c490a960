/*
 * Groups delivery charges, untyped coupon and promotion lists and the best promotion; paymentMode
 * alone is a required Int.
 */
package xyz.be.data.remote.dto

data class FareDetailDTO(
    val deliveryCharges: DeliveryChargesDTO?,
    val coupons: List<Any>?,
    val promotions: List<Any>?,
    val bestPromotion: BestPromotion?,
    val paymentMode: Int,
    val description: String?
)
