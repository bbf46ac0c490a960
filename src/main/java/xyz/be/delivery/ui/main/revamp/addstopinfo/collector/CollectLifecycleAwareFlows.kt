/*
 * Starts concurrent collection of the add-stop model's flows, each in its own coroutine within a
 * caller-supplied scope, all sharing one collector for state and tracking.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.collector

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Observes lifecycle-aware flows.
 */
internal class CollectLifecycleAwareFlows(private val collector: AddStopStartedLifecycleAwareCollector) {
    /**
     * Returns once all twelve coroutines are launched, without waiting for any collection to
     * finish; cancelling the scope stops every collection.
     */
    suspend fun collectAll(scope: CoroutineScope) {
        with(scope) {
            launch { collectFlow1(collector) }
            launch { collectFlow2(collector) }
            launch { collectFlow3(collector) }
            launch { collectFlow4(collector) }
            launch { collectFlow5(collector) }
            launch { collectFlow6(collector) }
            launch { collector.addStopModel.firstScrollStates.collect(firstScrollStateCollector(collector)) }
            // Each emitted selection or triple is passed unchanged to event tracking.
            launch { collector.addStopModel.goodTypeSelections.collect { collector.eventTracking.selectGoodType(it) } }
            launch { collector.addStopModel.tripleFlow.collect { collector.eventTracking.trackTriple(it) } }
            launch { collectFlow10(collector) }
            launch { collectFlow11(collector) }
            launch { collectFlow12(collector) }
        }
    }
}
