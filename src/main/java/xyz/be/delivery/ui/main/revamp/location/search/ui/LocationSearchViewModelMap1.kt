/*
 * Wraps an upstream flow of model-layer location lists and exposes it as a flow of domain-layer
 * lists, working with the collector class that does the conversion.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.domain.entity.LocationSearchDataEntity

// Generated from LocationSearchViewModel
class LocationSearchViewModelMap1: Flow<List<LocationSearchDataEntity>> {
    private val upstream: Flow<List<xyz.be.model.user.location.LocationSearchDataEntity>>

    private val viewModel: LocationSearchViewModel

    constructor(upstream: Flow<List<xyz.be.model.user.location.LocationSearchDataEntity>>,
            viewModel: LocationSearchViewModel) {
        this.upstream = upstream
        this.viewModel = viewModel
    }

    override suspend fun collect(collector: FlowCollector<List<LocationSearchDataEntity>>) {
        // Each collect call starts a new upstream collection with its own converting collector, so
        // nothing is shared between subscribers.
        return upstream.collect(LocationSearchViewModelMap1Collector(collector, viewModel))
    }
}
