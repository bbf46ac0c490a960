/*
 * Maps a flow of stop-init entity lists to a flow of StopInitModelState, with one state for each
 * upstream list.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInitModelState
import xyz.be.model.user.location.StopInitModelEntity

// Generated from LocationSearchViewModel
class LocationSearchViewModelMap2: Flow<StopInitModelState> {
    private val upstream: Flow<List<StopInitModelEntity>>

    constructor(upstream: Flow<List<StopInitModelEntity>>) {
        this.upstream = upstream
    }

    override suspend fun collect(collector: FlowCollector<StopInitModelState>) {
        // Each collection subscribes upstream afresh, wrapping the caller's collector in a new
        // Map2 collector.
        return upstream.collect(LocationSearchViewModelMap2Collector(collector))
    }
}
