/*
 * Observes the booking view's bookingState and feeds it to the location-result collector.
 * collectLatest cancels an unfinished handling when a newer value arrives.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class BookingStateObserver(
    private val fragment: MainFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.padBooking.bookingState
            .collectLatest(BookingStateCollector(fragment)::emit)
    }
}
