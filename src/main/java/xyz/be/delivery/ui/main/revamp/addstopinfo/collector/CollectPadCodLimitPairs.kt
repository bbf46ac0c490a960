/*
 * Feeds every value of padCodLimitPairFlow into a PadCodLimitPairHandler built from this collector
 * and the calling coroutine scope.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.collector

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.collectPadCodLimitPairs(
    collector: AddStopStartedLifecycleAwareCollector
) {
    collector.addStopModel.padCodLimitPairFlow()
        .collect(PadCodLimitPairHandler(collector, this))
}
