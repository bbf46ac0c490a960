/*
 * Maps one preferred-restaurant JSON object into RestaurantInfo, reading most fields through the
 * OrNull helpers and mapping the nested "campaign" object with PreferRestaurantCampaignParser.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.PreferRestaurantResponse
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

object PreferRestaurantInfoParser : (JSONObject) -> PreferRestaurantResponse.RestaurantInfo {
  override fun invoke(data: JSONObject): PreferRestaurantResponse.RestaurantInfo =
    PreferRestaurantResponse.RestaurantInfo(
      restaurantId = data.getStringOrNull("restaurant_id"),
      name = data.getStringOrNull("name"),
      classify = data.getIntOrNull("classify"),
      rating = data.getDoubleOrNull("rating"),
      campaign = data.getObjectOrNull("campaign", PreferRestaurantCampaignParser),
      imageCompressed = data.getStringOrNull("image_compressed"),
      icon = data.getStringOrNull("icon"),
      isClosed = data.getBoolean("is_closed"),
      status = data.getStringOrNull("status"),
      nextSlotTime = data.getStringOrNull("next_slot_time"),
      endTime = data.getStringOrNull("end_time"),
      merchantId = data.getStringOrNull("merchant_id"),
    )
}
