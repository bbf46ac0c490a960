/*
 * Stores each location search result pair from the add-stop model back into the same model.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.collector

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal suspend fun CoroutineScope.collectLocationSearch(
    collector: AddStopStartedLifecycleAwareCollector
) {
    // collectLatest cancels a block that has not finished when a newer pair arrives.
    collector.addStopModel.locationSearchFlow().collectLatest { resultPair ->
        collector.addStopModel.setLocationSearchResult(resultPair)
    }
}
