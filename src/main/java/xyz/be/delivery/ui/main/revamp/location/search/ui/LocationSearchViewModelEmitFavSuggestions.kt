/*
 * Ignores the incoming Int and, for every value, emits everything from favSuggestions into the
 * collector.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Generated from LocationSearchViewModel.flatMapLatest { ... }
suspend fun LocationSearchViewModel.emitFavSuggestions(
    collector: FlowCollector<Any>,
    it: Int,
) {
    return collector.emitAll(favSuggestFlow)
}
