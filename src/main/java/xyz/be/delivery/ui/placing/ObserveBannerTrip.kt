/*
 * Collects banner trip events into a BannerTripCollector, suspending the caller meanwhile.
 */
package xyz.be.delivery.ui.placing

suspend fun observeBannerTrip(activity: PlaceOrderActivity) {
    activity.bannerViewModel().exposureEvents.collect(BannerTripCollector(activity))
}
