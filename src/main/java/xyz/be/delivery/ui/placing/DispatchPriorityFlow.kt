/*
 * Exposes an order detail flow as a cold flow of dispatch priority messages. Each collect starts a
 * new upstream collection.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.placing.model.OrderDetail

class DispatchPriorityFlow(
    private val flow: Flow<OrderDetail>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(DispatchPriorityCollector(collector))
    }

}
