/*
 * Replaces each AutoCompleteParams value with the location search results for a fixed query,
 * forwarding every item to the collector.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.AutoCompleteParams

private class SearchResultsTransform(
    private val model: LocationSearchViewModel,
    private val query: String
) {
    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        params: AutoCompleteParams
    ) {
        // Arguments go in pick, current, target order, not the current, pick, target order of
        // SearchParamsFunction; emitAll returns only once the search flow completes.
        collector.emitAll(
            model.searchLocations(query, params.pick, params.current, params.target)
        )
    }
}
