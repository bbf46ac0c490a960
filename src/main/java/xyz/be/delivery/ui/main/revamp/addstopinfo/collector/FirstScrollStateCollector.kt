/*
 * Flow collector for first-scroll state that forwards only Execute states to the model's
 * onFirstScroll and drops every other state; emit just delegates to the private handler, so the
 * check lives in one place.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.collector

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.addstopinfo.FirstScrollState

class FirstScrollStateCollector(
    private val collector: AddStopStartedLifecycleAwareCollector
) : FlowCollector<FirstScrollState> {

    override suspend fun emit(value: FirstScrollState) {
        handleFirstScrollState(value)
    }

    private suspend fun handleFirstScrollState(
        value: FirstScrollState
    ) {
        if (value is FirstScrollState.Execute) {
            collector.addStopModel.makeFirstScroll(value)
        }
    }

}
