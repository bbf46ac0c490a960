/*
 * Emits search results for a fixed query and restarts each time searchParams emits. flatMapLatest
 * cancels the previous inner flow, so only results for the newest params arrive.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest

@OptIn(ExperimentalCoroutinesApi::class)
internal suspend inline fun FlowCollector<Any>.searchResults(
    searchViewModel: LocationSearchViewModel,
    query: String
) {
    emitAll(
        searchViewModel.searchParams
            .flatMapLatest {
                // Each new set of params restarts the search; the query captured at call time is
                // reused on every restart.
                searchViewModel.searchLocations(query, it.pick, it.current, it.target)
            }

    )
}
