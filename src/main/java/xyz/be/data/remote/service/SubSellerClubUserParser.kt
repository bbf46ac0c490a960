/*
 * Builds a SubSellerClubUserDTO from one subscription JSON object, parsing its coupon array with
 * CouponSubTierParser and reading tiers as a plain list.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.utils.extension.getStringOrDefault
import xyz.be.data.remote.dto.SubSellerClubUserDTO
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getListOrNull
import xyz.be.utils.extension.getStringOrNull

internal object SubSellerClubUserParser : (JSONObject) -> SubSellerClubUserDTO {
    override fun invoke(item: JSONObject): SubSellerClubUserDTO {
        // sub_id, title, short_desc, number_valid_date, sub_image, priority, original_price and
        // deep_link use org.json's throwing getters. If any of them is absent or has the wrong
        // type, invoke throws JSONException and no DTO is built. The remaining fields go through
        // the OrNull helpers. A null coupon list is replaced by emptyList(), so coupon is never
        // null.
        return SubSellerClubUserDTO(
            subId = item.getInt("sub_id"),
            title = item.getString("title"),
            shortDesc = item.getString("short_desc"),
            numberValidDate = item.getInt("number_valid_date"),
            subImage = item.getString("sub_image"),
            priority = item.getInt("priority"),
            originalPrice = item.getDouble("original_price"),
            orderId = item.getIntOrNull("order_id"),
            expireAt = item.getStringOrDefault("expire_at"),
            expireAtColor = item.getStringOrNull("expire_at_color"),
            deepLink = item.getString("deep_link"),
            coupon = item.getListMappedOrNull("coupon", CouponSubTierParser) ?: emptyList(),
            priceBeforeDiscount = item.getDoubleOrNull("price_before_discount"),
            tiers = item.getListOrNull("tiers")
        )
    }
}
