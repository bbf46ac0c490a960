/*
 * The collector that RequestsMappingFlow wraps around its downstream collector: every list of
 * requests from the source is handed on as it is.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.model.DeliveryRequest

internal class RequestsCollector(
    private val collector: FlowCollector<List<DeliveryRequest>>
) : FlowCollector<List<DeliveryRequest>> {
    override suspend fun emit(value: List<DeliveryRequest>) {
        collector.emit(value)
    }
}
