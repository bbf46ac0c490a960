/*
 * Mutable holder for a delivery quote's regular, scheduled and promo prices, its discount code and
 * a rush-hour multiplier.
 */
package xyz.be.model

/**
 * Prices start at 0.0 and the discount code starts empty and invalid, while canUse and id stay
 * null.
 */
data class DeliveryPriceInformation(
    var totalPrice: Double = 0.0,
    var scheduleTotalPrice: Double = 0.0,
    var discountPrice: Double = 0.0,
    var promoDeliveryCharges: Double = 0.0,
    var schedulePromoDeliveryCharges: Double = 0.0,
    var finalPromoDeliveryCharges: Double = 0.0,
    var finalDeliveryCharges: Double = 0.0,
    var discountCode: String = "",
    var isDiscountValid: Boolean = false,
    var rushHourMultiplier: Int = 0,
    var canUse: Boolean? = null,
    var id: Long? = null
)
