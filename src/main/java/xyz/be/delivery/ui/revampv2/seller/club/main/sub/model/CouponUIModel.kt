/*
 * Holds one coupon's display fields; toCouponUIModel fills missing values with zero or empty
 * strings.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.sub.model

data class CouponUIModel(
    val couponId: Int,
    val useLimit: Int,
    val title: String,
    val icon: String,
    val remain: String
)
