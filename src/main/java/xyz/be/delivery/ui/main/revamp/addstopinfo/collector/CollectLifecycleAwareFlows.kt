/*
 * Starts concurrent collection of the add-stop model's flows, each in its own coroutine within a
 * caller-supplied scope, all sharing one collector for state and tracking.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.collector

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import xyz.be.delivery.ui.main.revamp.addstopinfo.HasGiftFlow

/**
 * Observes lifecycle-aware flows.
 */
internal class CollectLifecycleAwareFlows(private val collector: AddStopStartedLifecycleAwareCollector) {
    /**
     * Returns once all ten coroutines are launched, without waiting for any collection to
     * finish; cancelling the scope stops every collection.
     */
    suspend fun collectAll(scope: CoroutineScope) {
        with(scope) {
            launch { AddStopFirstFlowCollect(collector).collectFlow() }
            launch { AddStopSecondFlowCollect(collector).collectFlow() }
            launch { collectEnableGiftService(collector) }
            launch { collectGiftConfigStatus(collector) }
            launch { collectLocationSearch(collector) }
            launch { collectPadCodLimitErrors(collector) }
            launch { collector.addStopModel.firstScrollFlow.collect(FirstScrollStateCollector(collector)) }
            // Each emitted selection or triple is passed unchanged to event tracking.
            launch { collector.addStopModel.goodTypeItemSelected.collect { collector.eventTracking.trackGoodTypeSelected(it) } }
            launch { collector.addStopModel.dialogEvents.collect { collector.eventTracking.trackInputType(it) } }
            launch { HasGiftFlow(collector.addStopModel.specialServiceStatus()).collect { trackEventSignal(collector, it) } }
        }
    }
}
