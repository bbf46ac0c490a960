/*
 * Reads a banner's is_customize flag, deeplink and banner_url into a Banner; optBoolean defaults
 * to false and optString to an empty string when a key is missing.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.MarkerBannerResponse

internal object BannerParser : (JSONObject) -> MarkerBannerResponse.Banner {
    override fun invoke(banner: JSONObject): MarkerBannerResponse.Banner {
        return MarkerBannerResponse.Banner(
            isCustomize = banner.optBoolean("is_customize"),
            deeplink = banner.optString("deeplink"),
            bannerUrl = banner.optString("banner_url")
        )
    }
}
