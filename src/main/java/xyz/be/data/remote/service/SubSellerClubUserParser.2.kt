/*
 * Builds a SubSellerClubUserDTO from one subscription JSON object. Its core fields are mandatory,
 * its extras are read leniently, and its coupon entries go through CouponSubTierParser.
 * SubscriptionTierItemParser uses it for every subscriptions array.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.SubSellerClubUserDTO
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getListOrNull
import xyz.be.utils.extension.getStringOrNull

object SubSellerClubUserParser : (JSONObject) -> SubSellerClubUserDTO {

    override fun invoke(sub: JSONObject): SubSellerClubUserDTO {
        // getInt, getString and getDouble throw JSONException for sub_id, title, short_desc,
        // number_valid_date, sub_image, priority, original_price and deep_link when a key is
        // missing or can't be converted. order_id defaults to 0. orEmpty turns a null coupon list
        // into an empty one, and tiers keeps whatever getListOrNull returns, with no element
        // parser.
        return SubSellerClubUserDTO(
            subId = sub.getInt("sub_id"),
            title = sub.getString("title"),
            shortDesc = sub.getString("short_desc"),
            numberValidDate = sub.getInt("number_valid_date"),
            subImage = sub.getString("sub_image"),
            priority = sub.getInt("priority"),
            originalPrice = sub.getDouble("original_price"),
            orderId = sub.optInt("order_id"),
            expireAt = sub.getStringOrNull("expire_at"),
            expireAtColor = sub.getStringOrNull("expire_at_color"),
            deepLink = sub.getString("deep_link"),
            coupon = sub.getListMappedOrNull("coupon", CouponSubTierParser).orEmpty(),
            priceBeforeDiscount = sub.getDoubleOrNull("price_before_discount"),
            tiers = sub.getListOrNull("tiers"),
        )
    }
}
