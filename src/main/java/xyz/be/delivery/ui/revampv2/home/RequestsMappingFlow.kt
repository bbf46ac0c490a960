/*
 * Passes every list emitted by the source flow to a RequestsCollector wrapped around the
 * downstream collector, so each collect call collects the source once.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.model.DeliveryRequest

class RequestsMappingFlow(
    private val source: Flow<List<DeliveryRequest>>
): Flow<List<DeliveryRequest>> {
    override suspend fun collect(
        collector: FlowCollector<List<DeliveryRequest>>
    ) {
        source.collect(
            collector = RequestsCollector(collector)
        )
    }
}
