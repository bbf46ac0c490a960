/*
 * Handler shaped for a flow catch block on domain location search lists, taking the collector as
 * receiver and the throwable as its argument.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.domain.entity.LocationSearchDataEntity

// The error ends the flow; the empty list is built but not emitted.
private suspend fun FlowCollector<List<LocationSearchDataEntity>>.handleStopInitialDataError(e: Throwable) {
    emptyList<LocationSearchDataEntity>()
}
