/*
 * Describes an account's coupon: charges, discount terms, validity, expiry and whether it can be
 * used.
 */
package xyz.be.data.remote.dto

data class CouponDTO(
    val accountId: Long?,
    val couponId: Int?,
    val deliveryCharges: Double?,
    val scheduleDeliveryCharges: Double?,
    val finalDeliveryCharges: Double?,
    val description: String?,
    val discount: Double,
    val discountType: Int?,
    val expiryDate: String?,
    val isValid: Int?,
    val promoLeft: Int?,
    val maxDiscountAmount: Double?,
    val title: String?,
    val createdAt: String?,
    val canUse: Boolean,
    val canUseCode: Int?,
    val canUseMsg: String?
)
