/*
 * Collects the banner state flow into a BannerStateCollector, suspending the caller meanwhile.
 */
package xyz.be.delivery.ui.placing

suspend fun observeBannerState(activity: PlaceOrderActivity) {
    activity.bannerViewModel().bannerStateFlow.collect(BannerStateCollector(activity))
}
