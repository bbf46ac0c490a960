/*
 * Immutable data class holding one seller club subscription entry: identity, text, image, pricing,
 * expiry, link, coupons and tiers.
 */
package xyz.be.data.remote.dto

/**
 * coupon and tiers hold untyped elements that callers must cast, and orderId, expireAtColor,
 * priceBeforeDiscount and tiers may be null.
 */
data class SubSellerClubUserDTO(
    val subId: Int,
    val title: String,
    val shortDesc: String,
    val numberValidDate: Int,
    val subImage: String,
    val priority: Int,
    val originalPrice: Double,
    val orderId: Int?,
    val expireAt: String,
    val expireAtColor: String?,
    val deepLink: String,
    val coupon: List<Any?>,
    val priceBeforeDiscount: Double?,
    val tiers: List<Any?>?
)
