/*
 * Maps one tip-for-cake banner JSON item into a TipForCakeBannerDTO of eight string fields, each
 * read with getStringOrNull and no fallback value.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TipForCakeBannerDTO
import xyz.be.utils.extension.getStringOrNull

/**
 * MAPPER — tip_for_cake_banner
 * Parses a single tip-for-cake banner item.
 */
object TipForCakeBannerMapper : (JSONObject) -> TipForCakeBannerDTO {
    override fun invoke(bannerJson: JSONObject): TipForCakeBannerDTO = with(bannerJson) {
        // The colours, icon and both link kinds, internal_deep_link and link, pass through as raw
        // strings. Choosing between the two links and parsing the colour values are left to the
        // code that uses the DTO.
        TipForCakeBannerDTO(
            backgroundColor     = getStringOrNull("background_color"),
            content             = getStringOrNull("content"),
            icon                = getStringOrNull("icon"),
            internalDeepLink    = getStringOrNull("internal_deep_link"),
            link                = getStringOrNull("link"),
            title               = getStringOrNull("title"),
            campaignName        = getStringOrNull("campaign_name"),
            borderColor         = getStringOrNull("border_color")
        )
    }
}
