/*
 * Maps a restaurant campaign JSON object to Campaign by copying its "tag" and "frame" strings;
 * PreferRestaurantInfoParser hands it to getObjectOrNull.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.PreferRestaurantResponse
import xyz.be.utils.extension.getStringOrNull

object PreferRestaurantCampaignParser : (JSONObject) -> PreferRestaurantResponse.RestaurantInfo.Campaign {
  override fun invoke(campaign: JSONObject): PreferRestaurantResponse.RestaurantInfo.Campaign =
    PreferRestaurantResponse.RestaurantInfo.Campaign(
      tag = campaign.getStringOrNull("tag"),
      frame = campaign.getStringOrNull("frame"),
    )
}
