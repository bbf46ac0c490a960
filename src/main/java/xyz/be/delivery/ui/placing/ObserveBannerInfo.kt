/*
 * Collects banner info events into a BannerInfoCollector, suspending the caller meanwhile.
 */
package xyz.be.delivery.ui.placing

suspend fun observeBannerInfo(activity: PlaceOrderActivity) {
    activity.bannerViewModel().bannerInfo().collect(BannerInfoCollector(activity))
}
