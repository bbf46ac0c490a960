/*
 * Holds one subscription card's display data. Nullable DTO strings arrive as empty strings, and
 * enable and rank are set per tier while the list is built.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.sub.model

data class SubSellerClubUserUIModel(
    val subId: Int,
    val title: String,
    val shortDesc: String,
    val numberValidDate: Int,
    val subImage: String,
    val priority: Int,
    val originalPrice: Double,
    val orderId: Int,
    val expireAt: String,
    val expireAtColor: String,
    val deepLink: String,
    val coupon: List<CouponUIModel>,
    val priceBeforeDiscount: Double?,
    val enable: Boolean,
    val rank: Int,
)
