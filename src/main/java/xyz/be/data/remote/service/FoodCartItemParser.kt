/*
 * Builds a food cart from its JSON: the integer ids and status default to 0 when missing, and
 * group_id defaults to an empty string.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FoodCartItem
import xyz.be.utils.extension.getListMapped

internal object FoodCartItemParser :
    Function1<JSONObject, FoodCartItem> {
    override operator fun invoke(cart: JSONObject) =
        FoodCartItem(
            cart.optInt("user_id"),
            getListMapped(cart, "restaurant_items", RestaurantItemParser),
            cart.optInt("restaurant_id"),
            cart.optString("group_id", ""),
            cart.optInt("status"),
        )
}
