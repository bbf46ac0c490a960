/*
 * Catch-style handler for a flow of domain location search lists, taking the collector as receiver
 * and the failure as argument.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.domain.entity.LocationSearchDataEntity

// The error ends the flow; the empty list is built but not emitted.
private suspend fun FlowCollector<List<LocationSearchDataEntity>>.handleStopResultDataError(e: Throwable) {
    emptyList<LocationSearchDataEntity>()
}
