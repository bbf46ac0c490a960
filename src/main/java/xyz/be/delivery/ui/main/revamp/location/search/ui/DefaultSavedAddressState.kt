/*
 * Takes the saved-address flow collector and an error, and emits the Empty saved-address
 * state.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchSavedState

//region default state saved address
suspend fun defaultSavedAddressState(collector: FlowCollector<LocationSearchSavedState>, e: Throwable) {
    collector.emit(LocationSearchSavedState.Empty)
}
