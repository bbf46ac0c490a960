/*
 * After a fixed wait, picks the service in the incoming list whose type matches the model's
 * selected service type. If one matches and the model cannot proceed yet, it marks the model as
 * bulky and emits Success; otherwise it emits None.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.booking.model.ListServiceState
import xyz.be.delivery.ui.main.revamp.booking.model.ServiceDisplayFirstTimeState

class PadBookingFirstTimeCollector(
    private val downstream: FlowCollector<ServiceDisplayFirstTimeState>,
    private val model: PadBookingModel
) : FlowCollector<ListServiceState> {

    override suspend fun emit(value: ListServiceState) {
        // The two-second wait runs before every emission, and because collection is sequential it
        // also holds back the next upstream value.
        delay(2000)
        val services = (value as? ListServiceState.ServiceView)?.data

        // The match uses the model's service type at the time the wait ends, not when the value
        // arrived.
        val selected = services?.firstOrNull {
            it.type == model.serviceTypeData.value
        }

        downstream.emit(
            if (selected != null && !PadBookingModel.getCanProceed(model)) {
                // The model is marked only on the Success path, before the state is emitted.
                PadBookingModel.applyBulkyMarked(model)
                ServiceDisplayFirstTimeState.Success(selected)
            } else {
                ServiceDisplayFirstTimeState.None
            }
        )
    }
}
