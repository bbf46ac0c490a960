/*
 * Suspends while every banner state goes to a BannerStateCollector for tracking.
 */
package xyz.be.delivery.ui.revampv2.home

internal suspend fun PadHomeV2Screen.observeBannerStates() {
    accessBannerViewModel().bannerState.collect(BannerStateCollector(this))
}
