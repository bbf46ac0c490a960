/*
 * Wraps a collector so that each list of location search entities is converted entry by entry with
 * toDeliveryRequest and the new list is emitted downstream.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.revampv2.home.data.toDeliveryRequest
import xyz.be.model.user.location.LocationSearchDataEntity

class PadHomeMapCollector<T>(private val collector: FlowCollector<Any>) :
    FlowCollector<List<LocationSearchDataEntity>> {
    /**
     * An empty input list is forwarded as an empty list.
     */
    override suspend fun emit(value: List<LocationSearchDataEntity>) =
        collector.emit(value.map { it.toDeliveryRequest() })
}
