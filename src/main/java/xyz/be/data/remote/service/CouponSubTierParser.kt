/*
 * Parses one coupon entry into a CouponSubTierDTO; SubSellerClubUserParser uses it as the per-item
 * parser for its coupon list.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.utils.extension.getStringOrDefault
import xyz.be.data.remote.dto.CouponSubTierDTO
import xyz.be.utils.extension.getStringOrNull

internal object CouponSubTierParser : (JSONObject) -> CouponSubTierDTO {
    override fun invoke(couponItem: JSONObject): CouponSubTierDTO {
        // The numeric fields use optInt, so a missing coupon_id, type_id or use_limit becomes 0;
        // title, icon and remain go through getStringOrNull.
        return CouponSubTierDTO(
            couponId = couponItem.optInt("coupon_id"),
            typeId = couponItem.optInt("type_id"),
            useLimit = couponItem.optInt("use_limit"),
            title = couponItem.getStringOrDefault("title"),
            icon = couponItem.getStringOrDefault("icon"),
            remain = couponItem.getStringOrDefault("remain")
        )
    }
}
