/*
 * Receives each emitted event and routes it to a private handler, where only the ShowDelete case
 * is tested.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.FlowCollector

internal class EventCollector(
    private val screen: CreateFAVScreen
) : FlowCollector<CreateFavEvent> {
    override suspend fun emit(value: CreateFavEvent) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: CreateFavEvent) {
        // ShowDelete is received here but triggers no action
        if (event is CreateFavEvent.ShowDelete) {
        }
    }
}
