/*
 * Turns one flash-sale dish JSON object into a FlashSaleDishItem, reading ids, current and old
 * price, daily limit and order count, name, image and ad fields key by key.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FlashSaleDishResponse
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

/**
 * A stateless singleton that can be used directly as a (JSONObject) -> FlashSaleDishItem function
 * value.
 */
internal object FlashSaleDishItemParser : (JSONObject) -> FlashSaleDishResponse.FlashSaleDishItem {
    override fun invoke(dishItemJson: JSONObject): FlashSaleDishResponse.FlashSaleDishItem {
        // Only isAds uses optBoolean, so an absent or non-boolean is_ads gives false; every other
        // field goes through the getXOrNull helpers.
        return FlashSaleDishResponse.FlashSaleDishItem(
            restaurantItemId = dishItemJson.getIntOrNull("restaurant_item_id"),
            restaurantId = dishItemJson.getIntOrNull("restaurant_id"),
            price = dishItemJson.getDoubleOrNull("price"),
            oldPrice = dishItemJson.getDoubleOrNull("old_price"),
            maxAllowPerDay = dishItemJson.getIntOrNull("max_allow_per_day"),
            successOrderCountInDay = dishItemJson.getIntOrNull("success_order_count_in_day"),
            itemName = dishItemJson.getStringOrNull("item_name"),
            imageCompressed = dishItemJson.getStringOrNull("item_image_compressed"),
            isAds = dishItemJson.optBoolean("is_ads"),
            adsTag = dishItemJson.getStringOrNull("ads_tag")
        )
    }
}
