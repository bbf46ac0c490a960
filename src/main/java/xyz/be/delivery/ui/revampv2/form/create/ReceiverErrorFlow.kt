/*
 * A hand-written map adapter. Each collection subscribes to the wrapped ReceiverState flow and
 * converts every value through a new ReceiverErrorCollector.
 */
package xyz.be.delivery.ui.revampv2.form.create

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopErrorState
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState

private class ReceiverErrorFlow(private val flow: Flow<ReceiverState>, private val model: EditDeliFormViewModel) : Flow<AddStopErrorState.Data> {
    override suspend fun collect(collector: FlowCollector<AddStopErrorState.Data>) {
        flow.collect(ReceiverErrorCollector(collector, model))
    }
}
