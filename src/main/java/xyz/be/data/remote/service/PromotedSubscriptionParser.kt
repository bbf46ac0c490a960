/*
 * Maps a promoted subscription JSON object into Subscription using only opt getters, so it never
 * throws on missing keys.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.PromotedSubscriptionResponse

object PromotedSubscriptionParser : (JSONObject) -> PromotedSubscriptionResponse.Subscription {
  override fun invoke(subscription: JSONObject): PromotedSubscriptionResponse.Subscription =
    PromotedSubscriptionResponse.Subscription(
      icon = subscription.optString("icon"),
      title = subscription.optString("title"),
      subId = subscription.optString("sub_id"),
      message = subscription.optString("message"),
      discount = subscription.optLong("discount"),
    )
}
