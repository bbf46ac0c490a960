/*
 * Suspends while a BannerClickCollector tracks and opens each banner click.
 */
package xyz.be.delivery.ui.revampv2.home

internal suspend fun PadHomeV2Screen.observeBannerClicks() {
    accessBannerViewModel().clickEvents.collect(BannerClickCollector(this))
}
