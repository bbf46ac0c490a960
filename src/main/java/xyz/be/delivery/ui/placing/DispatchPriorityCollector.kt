/*
 * Adapts each order detail into one string emission for the wrapped string collector.
 * DispatchPriorityFlow uses it.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.placing.model.OrderDetail

/**
 * Emits the dispatch priority message of each order detail, or an empty string.
 */
class DispatchPriorityCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<OrderDetail> {

    /**
     * Every upstream value yields exactly one emission. Both a non-Data state and a null message
     * become "".
     */
    override suspend fun emit(value: OrderDetail) {
        collector.emit(
            (value as? OrderDetail.Data)?.data?.dispatchPriorityMessage
                ?: ""
        )
    }
}
