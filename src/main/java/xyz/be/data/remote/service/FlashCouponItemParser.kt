/*
 * Maps one flash-sale coupon JSON object to a FlashCouponItem by reading each snake_case key
 * through the getIntOrNull and getStringOrNull helpers, with no checks between fields.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FlashSaleCouponResponse
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

/**
 * A singleton that implements the (JSONObject) -> FlashCouponItem function type, so it can be
 * passed wherever a mapping function is expected; it holds no state between calls.
 */
internal object FlashCouponItemParser : (JSONObject) -> FlashSaleCouponResponse.FlashCouponItem {
    override fun invoke(couponJson: JSONObject): FlashSaleCouponResponse.FlashCouponItem {
        return FlashSaleCouponResponse.FlashCouponItem(
            restaurantId = couponJson.getIntOrNull("restaurant_id"),
            restaurantName = couponJson.getStringOrNull("restaurant_name"),
            image = couponJson.getStringOrNull("image"),
            imageCompressed = couponJson.getStringOrNull("image_compressed"),
            couponId = couponJson.getStringOrNull("coupon_id"),
            minAmountMessage = couponJson.getStringOrNull("min_amount_message"),
            maxDiscountMessage = couponJson.getStringOrNull("max_discount_message")
        )
    }
}
