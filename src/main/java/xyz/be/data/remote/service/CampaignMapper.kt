/*
 * Reads a campaign's "frame" and "tag" strings into a Campaign; NearByRestaurantMapper uses it for
 * its "campaign" object.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.NearByRestaurantInfo

internal object CampaignMapper : (JSONObject) -> NearByRestaurantInfo.Campaign {
    override fun invoke(campaign: JSONObject) = campaign.run {
        NearByRestaurantInfo.Campaign(
            optString("frame"),
            optString("tag"),
        )
    }
}
