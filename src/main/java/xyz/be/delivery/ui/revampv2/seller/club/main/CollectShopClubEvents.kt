/*
 * Suspends while collecting view model events into a fragment-bound ShopClubEventCollector.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

internal suspend fun ShopClubFragment.collectShopClubEvents() {
    getSellerClubBookingViewModel().dependEvent.collect(ShopClubEventCollector(this))
}
