/*
 * Exposes a flow of stop input states as a flow of the current stop's search text.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInputState

// Generated from LocationSearchViewModel
class LocationSearchViewModelMap3: Flow<String> {
    private val upstream: Flow<StopInputState>

    constructor(upstream: Flow<StopInputState>) {
        this.upstream = upstream
    }

    override suspend fun collect(collector: FlowCollector<String>) {
        // Every collect call wraps the given collector in a new Map3 collector.
        return upstream.collect(LocationSearchViewModelMap3Collector(collector))
    }
}
