/*
 * Maps a nearby-restaurant JSON object to NearByRestaurantInfo with strict getters, so any missing
 * or mistyped key throws JSONException instead of defaulting.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.NearByRestaurantInfo
import xyz.be.utils.extension.getObjectMapped

internal object NearByRestaurantMapper : (JSONObject) -> NearByRestaurantInfo {
    override fun invoke(json: JSONObject): NearByRestaurantInfo = json.run {
        // "is_partner" is read with getInt, not getBoolean, so the JSON must carry a number there;
        // "campaign" goes to getObjectMapped with CampaignMapper.
        NearByRestaurantInfo(
            getString("icon"),
            getLong("restaurant_id"),
            getString("name"),
            getString("image"),
            getString("address"),
            getString("distance_text"),
            getBoolean("is_closed"),
            getInt("is_partner"),
            getBoolean("offers_discount"),
            getDouble("rating"),
            getObjectMapped("campaign", CampaignMapper)
        )
    }
}
