/*
 * Maps one utility_items element into UtilityItem; service_icon goes to UtilityServiceIconMapper
 * and tnc to TncMapper, which maps its own content array.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.UtilityItem
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

object UtilityItemMapper : (JSONObject) -> UtilityItem {

    /**
     * is_registed and position use org.json defaults: is_registed is true only for a boolean true
     * or the string "true", so 1 gives false, and a missing position gives 0.
     */
    override fun invoke(itemJson: JSONObject): UtilityItem =
        UtilityItem(
            serviceIcon = itemJson.getObjectOrNull("service_icon", UtilityServiceIconMapper),
            serviceType = itemJson.getStringOrNull("service_type"),
            title = itemJson.getStringOrNull("title"),
            tierIntro = itemJson.getStringOrNull("tier_intro"),
            deepLink = itemJson.getStringOrNull("deep_link"),
            isRegisted = itemJson.optBoolean("is_registed"),
            backgroundImage = itemJson.getStringOrNull("background_image"),
            position = itemJson.optInt("position"),
            tnc = itemJson.getObjectOrNull("tnc", TncMapper),
            hashtags = itemJson.getStringOrNull("hashtags")
        )
}
