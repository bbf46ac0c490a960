/*
 * Connects the add-stop receiver state flow to the debouncing collector, suspending the caller
 * while it collects.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ReceiverStateObserver(
    private val fragment: MainFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val flow = fragment.addStopInfoModel.receiverState

        // collectLatest cancels an unfinished emit when a newer state arrives.
        flow.collectLatest(ReceiverStateCollector(fragment)::emit)
    }
}
