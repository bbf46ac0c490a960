/*
 * Reduces a service-list state to the services of PLUS type and emits them downstream as one list
 * for each state received.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.revamp.booking.model.ListServiceState
import xyz.be.delivery.ui.main.revamp.booking.model.ServiceModel

class PadBookingPlusServicesCollector(
    private val downstream: FlowCollector<List<ServiceModel>>
) : FlowCollector<ListServiceState> {

    override suspend fun emit(value: ListServiceState) {
        // Any state other than ServiceView gives an empty list, so downstream still gets a value.
        val services = if (value is ListServiceState.ServiceView) {
            // The filter keeps the original order of the services.
            value.data.filter { it.type == PadServiceType.PLUS }
        } else {
            listOf()
        }
        downstream.emit(services)
    }
}
