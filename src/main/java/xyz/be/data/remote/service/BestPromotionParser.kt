/*
 * Reads the best-promotion summary into a BestPromotion. All three fields, including
 * discountCharges, are read as nullable Longs, and nothing else is taken from the object.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.BestPromotion
import xyz.be.utils.extension.getLongOrNull

class BestPromotionParser : (JSONObject) -> BestPromotion {

    override fun invoke(bestCouponJson: JSONObject): BestPromotion {
        return with(bestCouponJson) {
            BestPromotion(
                accountId = getLongOrNull("account_id"),
                promotionId = getLongOrNull("promo_id"),
                discountCharges = getLongOrNull("discount_charges")
            )
        }
    }
}
