/*
 * Maps one banner JSON object onto a TipForCakeBannerDTO by copying eight string fields by key.
 * OrderParser uses it for an order's "addn_component" object.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TipForCakeBannerDTO
import xyz.be.utils.extension.getStringOrNull

/**
 * It is a stateless singleton that implements the function type, so OrderParser can pass it
 * directly as the mapper to getObjectOrNull.
 */
internal object TipForCakeBannerParser : (JSONObject) -> TipForCakeBannerDTO {
    override fun invoke(bannerJson: JSONObject) = TipForCakeBannerDTO(
        backgroundColor = bannerJson.getStringOrNull("background_color"),
        content = bannerJson.getStringOrNull("content"),
        icon = bannerJson.getStringOrNull("icon"),
        internalDeepLink = bannerJson.getStringOrNull("internal_deep_link"),
        link = bannerJson.getStringOrNull("link"),
        title = bannerJson.getStringOrNull("title"),
        campaignName = bannerJson.getStringOrNull("campaign_name"),
        borderColor = bannerJson.getStringOrNull("border_color")
    )
}
