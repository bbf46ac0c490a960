/*
 * Acts as a flow collector that passes each emitted delivery tracking state to the activity's
 * driver info model.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.placing.model.DeliveryTrackingState

class TrackingStateCollector(private val activity: PlaceOrderActivity) : FlowCollector<DeliveryTrackingState> {

    override suspend fun emit(state: DeliveryTrackingState) {
        activity.viewModelDriverInfo.updateTracking(state)
    }
}
