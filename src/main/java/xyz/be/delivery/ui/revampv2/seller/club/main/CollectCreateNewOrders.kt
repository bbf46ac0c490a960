/*
 * Suspends while collecting order-creation results into a fragment-bound CreateNewOrderCollector.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

internal suspend fun ShopClubFragment.collectCreateNewOrders() {
    getSellerClubBookingViewModel().createOrder.collect(CreateNewOrderCollector(this))
}
