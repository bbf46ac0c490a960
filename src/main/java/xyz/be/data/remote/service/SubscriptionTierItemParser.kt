/*
 * Builds a SubscriptionTierItem from one tier JSON object, pairing tier_rank with the
 * subscriptions that SubSellerClubUserParser parses.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.SubscriptionTierItem
import xyz.be.utils.extension.getListMapped

object SubscriptionTierItemParser : (JSONObject) -> SubscriptionTierItem {

    override fun invoke(item: JSONObject): SubscriptionTierItem {
        // getInt throws JSONException when tier_rank is missing, so every tier must carry one.
        return SubscriptionTierItem(
            rank = item.getInt("tier_rank"),
            subscriptions = item.getListMapped(
                "subscriptions", SubSellerClubUserParser
            )
        )
    }
}
