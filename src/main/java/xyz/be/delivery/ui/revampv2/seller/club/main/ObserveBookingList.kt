/*
 * Feeds each emitted booking list straight back into the same booking view model, suspending until
 * the calling coroutine is cancelled.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

/**
 * Observe danh sách booking và chuyển sang updateBookings(bookings).
 */
internal suspend fun ShopClubFragment.observeBookingList() {
    callGetSellerClubBookingViewModel().bookings().collect { bookings ->
        callGetSellerClubBookingViewModel().updateBookings(bookings)
    }
}
