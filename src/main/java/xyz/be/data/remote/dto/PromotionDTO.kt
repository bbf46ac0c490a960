/*
 * Holds a promotion's terms, delivery charges, discount and cashback amounts, and whether the user
 * may apply it, with a code and message for that.
 */
package xyz.be.data.remote.dto

/**
 * Every field except discount and canUse is nullable, so readers must handle missing values for
 * the rest.
 */
data class PromotionDTO(
    val title: String?,
    val endOn: String?,
    val promoId: Long?,
    val termsNConds: String?,
    val deliveryCharges: Double?,
    val scheduleDeliveryCharges: Double?,
    val finalDeliveryCharges: Double?,
    val discount: Double,
    val discountType: Int?,
    val maxDiscountAmount: Double?,
    val cashback: Double?,
    val promoLeft: Int?,
    val isValid: Int?,
    val createdAt: String?,
    val canUse: Boolean,
    val canUseCode: Int?,
    val canUseMsg: String?
)
