/*
 * Reads one group-order member's user_id and is_host into a MemberOrderInfo; optString gives an
 * empty string for a missing user_id and optBoolean gives false for a missing is_host.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FoodOrderDataResponse

internal object FoodOrderMemberParser : (JSONObject) -> FoodOrderDataResponse.FoodOrderData.MemberOrderInfo {
    override fun invoke(member: JSONObject): FoodOrderDataResponse.FoodOrderData.MemberOrderInfo {
        return FoodOrderDataResponse.FoodOrderData.MemberOrderInfo(
            userId = member.optString("user_id"),
            isHost = member.optBoolean("is_host")
        )
    }
}
