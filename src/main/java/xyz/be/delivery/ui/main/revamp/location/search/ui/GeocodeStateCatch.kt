/*
 * Failure handler for a geocode state flow, given the collector and the exception; the exception
 * is dropped rather than rethrown, so downstream sees completion.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultLocationSearch
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.GeocodeState

private class GeocodeStateCatch {
    // Swallows the error; nothing is emitted to the collector.
    suspend operator fun invoke(
        collector: FlowCollector<GeocodeState>,
        exception: Throwable
    ) {
        // Empty is evaluated and discarded, not sent downstream.
        DefaultLocationSearch.Empty
    }
}
