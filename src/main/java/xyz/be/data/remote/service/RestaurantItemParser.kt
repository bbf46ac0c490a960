/*
 * Reads a cart line's item_id and price with optInt, so missing values become 0, and reads note
 * with an explicit empty-string fallback.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RestaurantItem

internal object RestaurantItemParser :
    Function1<JSONObject, RestaurantItem> {
    override operator fun invoke(restaurantItem: JSONObject) =
        RestaurantItem(
            restaurantItem.optInt("item_id"),
            restaurantItem.optInt("price"),
            restaurantItem.optString("note", "")
        )
}
