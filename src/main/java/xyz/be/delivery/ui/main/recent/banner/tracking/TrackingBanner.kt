/*
 * Sends three banner ad events through BeAppTracking: click, exposure and impression. Each event
 * builds a string map from the banner's zone id, ad id, campaign id and campaign name, with order
 * as index, screen_class fixed to N/A, and the caller's screen name. Only click adds the deep
 * link, and only exposure adds a time value supplied by the caller.
 */
package xyz.be.delivery.ui.main.recent.banner.tracking

import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.delivery.ui.main.recent.banner.model.BannerUIInfo

/**
 * Click also records component click_open and the banner's deepLink as url; an empty deep link is
 * still sent, as an empty string.
 */
fun trackBannerClick(
    banner: BannerUIInfo,
    screenName : String
) {
    BeAppTracking.trackEvent(
        IDeliveryTracking.EventName.BEAD_CLICK.value,
        mapOf(
            "screen_name" to screenName,
            "screen_class" to "N/A",
            "component" to "click_open",
            "zone_id" to banner.zoneId,
            "ad_id" to banner.adId,
            "url" to banner.deepLink,
            "campaign_id" to banner.campaignId,
            "campaign_name" to banner.campaignName,
            "index" to banner.order.toString()
        )
    )
}

/**
 * exposureTime is passed through unchanged as exposure, so the caller decides its unit and format.
 */
fun trackBannerExposure(
    banner: BannerUIInfo, exposureTime: String,screenName : String
) {
    BeAppTracking.trackEvent(
        IDeliveryTracking.EventName.BEAD_EXPOSURE.value,
        mapOf(
            "screen_name" to screenName,
            "screen_class" to "N/A",
            "zone_id" to banner.zoneId,
            "ad_id" to banner.adId,
            "campaign_id" to banner.campaignId,
            "campaign_name" to banner.campaignName,
            "exposure" to exposureTime,
            "index" to banner.order.toString()
        )
    )
}

/**
 * Impression carries only the shared fields, so it is the smallest of the three events.
 */
fun trackBannerImpression(banner: BannerUIInfo,screenName : String ) {
    BeAppTracking.trackEvent(
        IDeliveryTracking.EventName.BEAD_IMPRESSION.value,
        mapOf(
            "screen_name" to screenName,
            "screen_class" to "N/A",
            "zone_id" to banner.zoneId,
            "ad_id" to banner.adId,
            "campaign_id" to banner.campaignId,
            "campaign_name" to banner.campaignName,
            "index" to banner.order.toString()
        )
    )
}
