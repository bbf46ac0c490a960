/*
 * Display data for one flash-sale coupon: its restaurant, image and id, plus ready-made minimum
 * and maximum amount texts.
 */
package xyz.be.customer.newHome.uistate

data class FlashSaleCouponItemInfo(
    val restaurantId: String,
    val restaurantName: String,
    val couponImage: String,
    val couponId: String,
    val minAmountMessage: String,
    val maxDiscountMessage: String,
)
