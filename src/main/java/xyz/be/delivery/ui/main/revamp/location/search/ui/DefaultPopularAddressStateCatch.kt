/*
 * Failure handler for the popular-address state flow, given the collector and the thrown
 * exception; the exception is not rethrown, so the flow completes normally.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultLocationSearch
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchPopularState

private class DefaultPopularAddressStateCatch {
    // Swallows the error; nothing is emitted to the collector.
    suspend operator fun invoke(
        collector: FlowCollector<LocationSearchPopularState>,
        exception: Throwable
    ) {
        // The Empty value is only evaluated here and is never passed to the collector.
        DefaultLocationSearch.Empty
    }
}
