/*
 * Suspends while each banner exposure goes to a BannerExposureCollector for tracking.
 */
package xyz.be.delivery.ui.revampv2.home

internal suspend fun PadHomeV2Screen.observeBannerExposures() {
    accessBannerViewModel().exposureEvents.collect(BannerExposureCollector(this))
}
