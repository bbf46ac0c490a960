/*
 * Maps one home-screen subscription JSON object to a HomeSubscriptionResponse, reading every field
 * through the getXOrNull helpers.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.HomeSubscriptionResponse
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getLongOrNull
import xyz.be.utils.extension.getStringOrNull

/**
 * A stateless singleton, so it can be passed directly as a (JSONObject) ->
 * HomeSubscriptionResponse function.
 */
internal object HomeSubscriptionParser : (JSONObject) -> HomeSubscriptionResponse {
    override fun invoke(item: JSONObject): HomeSubscriptionResponse {
        // sub_id, price and price_before_discount are read as Long while priority is read as Int,
        // so the two price fields share one numeric type and can be compared directly.
        return HomeSubscriptionResponse(
            subId = item.getLongOrNull("sub_id"),
            title = item.getStringOrNull("title"),
            description = item.getStringOrNull("short_desc"),
            subImageUrl = item.getStringOrNull("sub_image"),
            backgroundImageUrl = item.getStringOrNull("image_background"),
            price = item.getLongOrNull("price"),
            priceBeforeDiscount = item.getLongOrNull("price_before_discount"),
            deeplink = item.getStringOrNull("deep_link"),
            priority = item.getIntOrNull("priority"),
            groupTitle = item.getStringOrNull("group_title")
        )
    }
}
