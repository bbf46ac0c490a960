/*
 * Converts one coupon JSON object into a CouponDTO, one property per key, with no nested parsers
 * and no state. PromotionParser reads a largely overlapping set of keys for promotions.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.CouponDTO
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getLongOrNull
import xyz.be.utils.extension.getStringOrDefault

class CouponParser : (JSONObject) -> CouponDTO {

    override fun invoke(couponJson: JSONObject): CouponDTO {
        return with(couponJson) {
            // Only discount has a fallback (0.0). couponId, isValid, promoLeft, maxDiscountAmount
            // and the charge fields stay null when their read yields null. isValid and canUseCode
            // are kept as ints, while canUse goes through optBoolean, so a missing "can_use" is
            // false. expiry_date and created_at stay strings and are not parsed as dates here.
            CouponDTO(
                accountId = getLongOrNull("account_id"),
                couponId = getIntOrNull("coupon_id"),
                deliveryCharges = getDoubleOrNull("delivery_charges"),
                scheduleDeliveryCharges = getDoubleOrNull("schedule_delivery_charges"),
                finalDeliveryCharges = getDoubleOrNull("final_delivery_charges"),
                description = getStringOrDefault("description"),
                discount = getDoubleOrNull("discount") ?: 0.0,
                discountType = getIntOrNull("discount_type"),
                expiryDate = getStringOrDefault("expiry_date"),
                isValid = getIntOrNull("is_valid"),
                promoLeft = getIntOrNull("promo_left"),
                maxDiscountAmount = getDoubleOrNull("max_discount_amount"),
                title = getStringOrDefault("title"),
                createdAt = getStringOrDefault("created_at"),
                canUse = optBoolean("can_use"),
                canUseCode = getIntOrNull("can_use_code"),
                canUseMsg = getStringOrDefault("can_use_msg")
            )
        }
    }
}
