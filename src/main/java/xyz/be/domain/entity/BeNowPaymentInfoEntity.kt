/*
 * Holds the payment mode, fare amounts and fare factors for a ride; corporate, card, subscription
 * and coupon references are nullable, the rest required.
 */
package xyz.be.domain.entity

data class BeNowPaymentInfoEntity(
    val preferredPaymentMode: Int,
    val corpId: Int?,
    val cardId: String?,
    val poolFareId: Int,
    val fare: Int,
    val customerFare: Int,
    val driverFareFactor: Double,
    val customerFareFactor: Double,
    val subscriptionId: Long?,
    val couponIdFromSubscription: Long?
)
