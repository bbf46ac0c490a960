/*
 * Turns each stop input state into the search text of the current stop and emits that string.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInputState

// Generated from LocationSearchViewModel.map { ... }
class CurrentStopSearchTextCollector: FlowCollector<StopInputState> {
    private val downstream: FlowCollector<String>

    constructor(downstream: FlowCollector<String>) {
        this.downstream = downstream
    }

    override suspend fun emit(`value`: StopInputState) {
        // Uses the first entry whose id equals currentStopNumber (the current stop's id); no match
        // or a null text yields an empty string, as does Empty.
        return downstream.emit(when (value) {
            is StopInputState.Search -> value.data.firstOrNull { data ->
                data.id == value.currentStopNumber
            }?.searchText?.text ?: ""
            StopInputState.Empty -> ""
        })
    }
}
