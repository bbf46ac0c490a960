/*
 * Immutable value holder for one coupon tier, with every field required and non-null.
 */
package xyz.be.data.remote.dto

data class CouponSubTierDTO(
    val couponId: Int,
    val typeId: Int,
    val useLimit: Int,
    val title: String,
    val icon: String,
    val remain: String,
)
