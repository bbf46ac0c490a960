/*
 * Maps a banner JSON object onto a TipForCakeBannerDTO with the same eight keys and helpers as
 * TipForCakeBannerParser, so both give equal DTOs for the same input.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TipForCakeBannerDTO
import xyz.be.utils.extension.getStringOrNull

internal object TipForCakeBannerHistoryParser : (JSONObject) -> TipForCakeBannerDTO {
    /**
     * The two parsers stay consistent only if a key added or renamed here is changed the same way
     * in TipForCakeBannerParser.
     */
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
