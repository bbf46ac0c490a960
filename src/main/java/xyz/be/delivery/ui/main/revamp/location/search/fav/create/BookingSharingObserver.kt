/*
 * Launches a coroutine in the receiver scope that passes each booking-sharing state to the
 * function returned by the screen's collector, until that scope is cancelled.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.observeBookingSharing(screen: CreateFAVScreen) {
    screen.apply {
        launch {
            accessBookingSharing.sharedStates.collect {
                bookingSharingStateCollector()(it)
            }
        }
    }
}
