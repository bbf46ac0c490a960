/*
 * Converts one promotion JSON object into a PromotionDTO. Compared with CouponParser, it
 * identifies the offer by a Long "promo_id", takes its end date from "end_on", and adds cashback
 * and terms text.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.PromotionDTO
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getLongOrNull
import xyz.be.utils.extension.getStringOrDefault

class PromotionParser : (JSONObject) -> PromotionDTO {

    override fun invoke(promoJson: JSONObject): PromotionDTO {
        return with(promoJson) {
            // discount falls back to 0.0 on a null read, while cashback, maxDiscountAmount and the
            // charge fields stay nullable. A missing "can_use" becomes false via optBoolean.
            // canUseCode and canUseMsg are copied unchanged for callers to interpret.
            PromotionDTO(
                title = getStringOrDefault("title"),
                endOn = getStringOrDefault("end_on"),
                promoId = getLongOrNull("promo_id"),
                termsNConds = getStringOrDefault("terms_n_conds"),
                deliveryCharges = getDoubleOrNull("delivery_charges"),
                scheduleDeliveryCharges = getDoubleOrNull("schedule_delivery_charges"),
                finalDeliveryCharges = getDoubleOrNull("final_delivery_charges"),
                discount = getDoubleOrNull("discount") ?: 0.0,
                discountType = getIntOrNull("discount_type"),
                maxDiscountAmount = getDoubleOrNull("max_discount_amount"),
                cashback = getDoubleOrNull("cashback"),
                promoLeft = getIntOrNull("promo_left"),
                isValid = getIntOrNull("is_valid"),
                createdAt = getStringOrDefault("created_at"),
                canUse = optBoolean("can_use"),
                canUseCode = getIntOrNull("can_use_code"),
                canUseMsg = getStringOrDefault("can_use_msg")
            )
        }
    }
}
