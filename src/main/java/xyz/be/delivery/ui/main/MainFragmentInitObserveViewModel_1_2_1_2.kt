/*
 * Observes the booking view's bookingState and feeds it to the location-result collector.
 * collectLatest cancels an unfinished handling when a newer value arrives.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class MainFragmentInitObserveViewModel_1_2_1_2(
    private val fragment: MainFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.padBooking.bookingState
            .collectLatest(MainFragmentInitObserveViewModel_1_2_1_2_1(fragment)::emit)
    }
}
