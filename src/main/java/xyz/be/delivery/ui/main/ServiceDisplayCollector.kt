/*
 * Reacts to first-time service display states: only a Success value sends a select-service
 * tracking call with the service type id and the service name, and all other states are dropped.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.booking.model.ServiceDisplayFirstTimeState

class ServiceDisplayCollector(
    private val fragment: MainFragment,
) : FlowCollector<ServiceDisplayFirstTimeState> {
    override suspend fun emit(value: ServiceDisplayFirstTimeState) {
        if (value is ServiceDisplayFirstTimeState.Success) {
            fragment.tracking
                .trackSelectService(value.data.type.id, value.data.name)
        }
    }
}
