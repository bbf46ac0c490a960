/*
 * Exposes a service-list state flow as a flow of PLUS-type service lists through
 * PadBookingPlusServicesCollector.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.booking.model.ListServiceState
import xyz.be.delivery.ui.main.revamp.booking.model.ServiceModel

class PadBookingPlusServicesFlow(
    private val upstream: Flow<ListServiceState>
) : Flow<List<ServiceModel>> {

    override suspend fun collect(collector: FlowCollector<List<ServiceModel>>) {
        upstream.collect(PadBookingPlusServicesCollector(collector))
    }
}
