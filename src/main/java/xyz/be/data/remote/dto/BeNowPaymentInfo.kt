/*
 * Holds the payment mode and fares; fares are Ints and fare factors are Doubles, while the corp,
 * card, subscription and coupon ids are nullable.
 */
package xyz.be.data.remote.dto

class BeNowPaymentInfo(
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
