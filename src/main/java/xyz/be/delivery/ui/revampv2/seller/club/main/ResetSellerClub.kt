/*
 * Suspending shortcut that clears the seller club info held by the booking view model.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

internal suspend fun ShopClubFragment.resetSellerClub() {
    getSellerClubBookingViewModel().resetSellerClubInfo()
}
