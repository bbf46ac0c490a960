/*
 * Reads eight URL string keys from one JSON object into a TierImageConfig. It is the image_config
 * parser used by TierDetailsParser, and because it holds no state, the single instance serves
 * every call.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TierImageConfig
import xyz.be.utils.extension.getStringOrNull

object TierImageConfigParser: (JSONObject) -> TierImageConfig {
    override fun invoke(imageObj: JSONObject) = TierImageConfig(
        backgroundUrl = imageObj.getStringOrNull("background_url"),
        badgeUrl = imageObj.getStringOrNull("badge_url"),
        codUrl = imageObj.getStringOrNull("cod_url"),
        dispatchUrl = imageObj.getStringOrNull("dispatch_url"),
        hotlineUrl = imageObj.getStringOrNull("hotline_url"),
        ongoingUrl = imageObj.getStringOrNull("ongoing_url"),
        iconUrl = imageObj.getStringOrNull("icon_url"),
        lockUrl = imageObj.getStringOrNull("lock_url")
    )
}
