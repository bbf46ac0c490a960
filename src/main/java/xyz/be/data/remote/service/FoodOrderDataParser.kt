/*
 * Builds a FoodOrderData from an order JSON object. The ids, status and delivery codes come from
 * optInt, which yields 0 when a key is absent or not a number. The users_restaurant_items entries
 * are handed to FoodOrderMemberParser through getListMappedOrNull.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FoodOrderDataResponse
import xyz.be.utils.extension.getListMappedOrNull

internal object FoodOrderDataParser : (JSONObject) -> FoodOrderDataResponse.FoodOrderData {
    override fun invoke(data: JSONObject): FoodOrderDataResponse.FoodOrderData {
        return FoodOrderDataResponse.FoodOrderData(
            orderId = data.optInt("order_id"),
            engagementId = data.optInt("engagement_id"),
            status = data.optInt("status"),
            deliveryStatus = data.optInt("delivery_status"),
            deliveryType = data.optInt("delivery_type"),
            listMemberOrderInfo = data.getListMappedOrNull("users_restaurant_items", FoodOrderMemberParser)
        )
    }
}
