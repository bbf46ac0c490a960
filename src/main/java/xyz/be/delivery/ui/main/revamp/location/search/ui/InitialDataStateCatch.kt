/*
 * Failure handler for the initial location data flow; the exception is dropped, so collectors see
 * completion instead of an error.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.domain.entity.LocationSearchDataEntity

private class InitialDataStateCatch {
    // Swallows the error; nothing is emitted to the collector.
    suspend operator fun invoke(
        collector: FlowCollector<List<LocationSearchDataEntity>>,
        exception: Throwable
    ) {
    }
}
