/*
 * Turns each stop input state into the search text of the current stop and emits that string.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInputState

// Generated from LocationSearchViewModel.map { ... }
class LocationSearchViewModelMap3Collector: FlowCollector<StopInputState> {
    private val collector: FlowCollector<String>

    constructor(collector: FlowCollector<String>) {
        this.collector = collector
    }

    override suspend fun emit(`value`: StopInputState) {
        // Uses the first entry whose stopNumber equals currentStopNumber; no match or a null text
        // yields an empty string, as does Empty.
        return collector.emit(when (value) {
            is StopInputState.Search -> value.data.firstOrNull { data ->
                data.stopNumber == value.currentStopNumber
            }?.searchText?.text ?: ""
            StopInputState.Empty -> ""
        })
    }
}
