/*
 * Turns a flow of sender states into a flow of delivery requests, delegating each value to a
 * SenderRequestFlowCollector so that every state, Data or not, yields one request downstream.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.model.DeliveryRequest

/**
 * `SenderRequestFlow` is a class that encapsulates a flow of `DeliveryRequest` objects.
 * It is used to collect `SenderState` objects and map them to `DeliveryRequest` objects.
 * In case a `Data` state is encountered, its sender is mapped to a [DeliveryRequest];
 * otherwise an empty [DeliveryRequest] is emitted.
 *
 * @property source The source flow emitting `SenderState` objects.
 */
internal class SenderRequestFlow(
    private val source: Flow<SenderState>,
) : Flow<DeliveryRequest> {
    /**
     * Nothing is filtered or buffered here; source is collected in the caller's coroutine, once
     * per collect call.
     */
    override suspend fun collect(collector: FlowCollector<DeliveryRequest>) =
        source.collect(
            SenderRequestFlowCollector(
                collector
            )
        )
}
