/*
 * Wraps a service-list state flow so that collecting it runs each value through
 * PadBookingFirstTimeCollector with this model, producing first-time display states.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.booking.model.ListServiceState
import xyz.be.delivery.ui.main.revamp.booking.model.ServiceDisplayFirstTimeState

class PadBookingFirstTimeFlow(
    private val upstream: Flow<ListServiceState>,
    private val model: PadBookingModel
) : Flow<ServiceDisplayFirstTimeState> {

    override suspend fun collect(collector: FlowCollector<ServiceDisplayFirstTimeState>) {
        upstream.collect(PadBookingFirstTimeCollector(collector, model))
    }
}
