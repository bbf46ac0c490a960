/*
 * Applies SubmitStateCollector's Waiting/Ready flip to each value of the wrapped flow, with a new
 * collector per collection.
 */
package xyz.be.delivery.ui.revampv2.form.create

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.addstopinfo.SubmitState

private class SubmitStateFlow(private val flow: Flow<SubmitState>) : Flow<SubmitState> {
    override suspend fun collect(collector: FlowCollector<SubmitState>) {
        flow.collect(SubmitStateCollector(collector))
    }
}
