/*
 * Converts one spend-coin JSON object into a SpendCoinDTO. As a stateless (JSONObject) ->
 * SpendCoinDTO function, it can be passed as a mapper, which DeliveryChargesParser does for its
 * "spend_coin" field.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.SpendCoinDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrDefault

class SpendCoinParser : (JSONObject) -> SpendCoinDTO {

    override fun invoke(spendCoinJson: JSONObject): SpendCoinDTO {
        return with(spendCoinJson) {
            // A missing "is_enable" reads as false through optBoolean. Null numeric reads become
            // 0, so an absent "spend_coin" gives spendCoin 0.
            SpendCoinDTO(
                isEnable = optBoolean("is_enable"),
                icon = getStringOrDefault("icon"),
                content = getStringOrDefault("content"),
                deepLink = getStringOrDefault("deep_link"),
                subService = getIntOrNull("sub_service") ?: 0,
                spendCoin = getIntOrNull("spend_coin") ?: 0,
                type = getIntOrNull("type") ?: 0
            )
        }
    }
}
