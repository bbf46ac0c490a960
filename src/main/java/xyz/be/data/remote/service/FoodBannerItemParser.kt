/*
 * Unlike the other parsers here, every field is read with a get call, so one missing key raises
 * JSONException and no FoodBannerItem is produced. banner_id is read as a Long, while the zone and
 * campaign ids stay strings.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FoodBannerItem

/**
 * Food banner item; all fields are required
 */
internal object FoodBannerItemParser :
    Function1<JSONObject, FoodBannerItem> {
    override operator fun invoke(banner: JSONObject) =
        FoodBannerItem(
            banner.getLong("banner_id"),
            banner.getString("title"),
            banner.getString("image_link"),
            banner.getString("ext_link"),
            banner.getString("zone_id"),
            banner.getString("campaign_id"),
            banner.getString("campaign_name")
        )
}
