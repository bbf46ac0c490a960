/*
 * Builds a BannerInfo using the strict org.json getters, which throw JSONException when a key is
 * absent. A banner object missing any one of these fields therefore fails as a whole instead of
 * producing partial data. The four text or image fields are read through getStringMap rather than
 * getString.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.BannerInfo
import xyz.be.utils.extension.getStringMap

internal object BannerInfoMapper : (JSONObject) -> BannerInfo {
    /**
     * order is read as a Long, status as an Int and is_default as a Boolean, so each must be
     * present and convertible to that type.
     */
    override fun invoke(it: JSONObject): BannerInfo =
        BannerInfo(
            adId = it.getString("ad_id"),
            zoneId = it.getString("zone_id"),
            campaignId = it.getString("campaign_id"),
            campaignName = it.getString("campaign_name"),
            description = it.getString("description"),
            order = it.getLong("order"),
            isDefault = it.getBoolean("is_default"),
            title = it.getStringMap("title"),
            subTitle = it.getStringMap("sub_title"),
            imageLink = it.getStringMap("image_link"),
            tag = it.getStringMap("tag"),
            deepLink = it.getString("deep_link"),
            scheduleType = it.getString("schedule_type"),
            updatedBy = it.getString("updated_by"),
            status = it.getInt("status"),
        )
}
