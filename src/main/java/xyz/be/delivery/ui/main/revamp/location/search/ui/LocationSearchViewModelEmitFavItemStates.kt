/*
 * Turns each default location search state into a flow of favourite-item states and emits all of
 * that flow into the downstream collector. Empty and Loading both produce a single
 * FavItemState.Empty. Search asks the repository for data at the searched coordinates and picks a
 * flow based on the result.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import xyz.be.core.api.ResultV2
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultLocationSearch
import xyz.be.delivery.ui.main.revamp.location.search.fav.list.FavItemState
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.toFavItems

// Generated from LocationSearchViewModel.flatMapLatest { ... }
suspend fun LocationSearchViewModel.emitFavItemStatesFor(
    collector: FlowCollector<FavItemState>,
    it: DefaultLocationSearch,
) {
    return when(it) {
        DefaultLocationSearch.Empty -> collector.emitAll(flowOf(FavItemState.Empty))
        DefaultLocationSearch.Loading -> collector.emitAll(flowOf(FavItemState.Empty))
        is DefaultLocationSearch.Search -> {
            // An Error gives None rather than Empty, so downstream code can tell a failed request
            // from a successful one with nothing in it. A success with no items gives Empty, and
            // otherwise the items are combined with favCountFlow.
            when (val result = apiServiceRepository.calculateFare(it.data.latitude, it.data.longitude)) {
                is ResultV2.Error -> flowOf(FavItemState.None)
                is ResultV2.Success -> result.data.toFavItems().let { items ->
                    if (items.isEmpty()) {
                        flowOf(FavItemState.Empty)
                    } else {
                        FavItemStateMapFlow(favCountFlow, items, this)
                    }
                }
            }.let { mapmatch ->
                collector.emitAll(mapmatch)
            }
        }
    }
}
