/*
 * Carries a response code, message, remaining time and a nullable list of nested coupon items.
 */
package xyz.be.data.remote.dto

data class FlashSaleCouponResponse(val code: Int?, val message: String?,val remainingTime: Int?, val listFlashCoupon: List<FlashCouponItem>?) {
    /**
     * Each item pairs a restaurant id, name and images with a coupon id and amount messages.
     */
    data class FlashCouponItem(val restaurantId: Int?, val restaurantName: String?, val image: String?,val imageCompressed: String?, val couponId: String?, val minAmountMessage: String?, val maxDiscountMessage: String?)
}
