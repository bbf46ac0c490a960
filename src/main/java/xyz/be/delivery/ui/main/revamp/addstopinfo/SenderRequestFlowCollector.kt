/*
 * Maps each sender state to the request sent downstream for SenderRequestFlow.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.mapping.orEmptyRequest
import xyz.be.model.DeliveryRequest

internal class SenderRequestFlowCollector(
    private val collector: FlowCollector<DeliveryRequest>,
) : FlowCollector<SenderState> {
    override suspend fun emit(value: SenderState) {
        // Non-Data states reach orEmptyRequest as a null sender.
        collector.emit((value as? SenderState.Data)?.sender.orEmptyRequest())

    }
}
