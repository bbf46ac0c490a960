/*
 * Maps one coupon JSON object into a CouponSubTierDTO; SubSellerClubUserParser applies it to the
 * coupon array.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.CouponSubTierDTO
import xyz.be.utils.extension.getStringOrNull

object CouponSubTierParser : (JSONObject) -> CouponSubTierDTO {

    override fun invoke(couponItem: JSONObject): CouponSubTierDTO {
        // optInt makes coupon_id, type_id and use_limit default to 0 when absent. Note that the
        // type field is read from the type_id key.
        return CouponSubTierDTO(
            couponId = couponItem.optInt("coupon_id"),
            type = couponItem.optInt("type_id"),
            useLimit = couponItem.optInt("use_limit"),
            title = couponItem.getStringOrNull("title"),
            icon = couponItem.getStringOrNull("icon"),
            remain = couponItem.getStringOrNull("remain"),
        )
    }
}
