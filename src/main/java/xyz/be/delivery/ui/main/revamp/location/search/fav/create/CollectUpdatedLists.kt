/*
 * Once the form holds its own state, pipes stopResultDataState emissions into updateLocation until
 * the flow ends or the caller is cancelled.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.first
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState

internal suspend fun collectUpdatedLists(screen: CreateFAVScreen) {
    // The form's own row is stored before its state (setInitialLocation): rows read from then on are
    // its own.
    screen.editViewModel.receiverState.first { it is ReceiverState.Data }
    screen.editViewModel.stopResultDataState.collect(UpdateListCollector(screen = screen))
}
