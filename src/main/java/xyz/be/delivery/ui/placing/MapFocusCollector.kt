/*
 * Moves the map camera when a Ready focus location arrives, choosing the framing from the current
 * order. Batch orders frame the locations without animation and show or clear the pickup marker. A
 * requested order with no driver also frames the pickup point. All other orders frame only the
 * locations. Other values, and a null order, are ignored.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.placing.model.MapFocusLocation
import xyz.be.delivery.util.getFromLatLng
import xyz.be.delivery.util.isBatchOrder
import xyz.be.model.type.EngagementStatus

class MapFocusCollector(val mActivity: PlaceOrderActivity) : FlowCollector<MapFocusLocation> {
    override suspend fun emit(value: MapFocusLocation) {
        if (value is MapFocusLocation.Ready) {
            val locations = value.focusList
            val animate = value.isAnimation
            val order = mActivity.mViewModel.orderLive.value ?: return
            // Non-batch orders always clear the pickup marker first; for batch orders the view
            // model decides below.
            if (!order.isBatchOrder()) {
                mActivity.clearPickupMarker()
            }
            if (order.isBatchOrder()) {
                mActivity.focusLocations(locations, false)
                if (mActivity.viewModel.shouldShowPickupMarker()) {
                    mActivity.showPickupMarker(order.getFromLatLng())
                } else {
                    mActivity.clearPickupMarker()
                }
            } else if (order.status == EngagementStatus.REQUESTED.value && !mActivity.viewModel.isDriverAssigned()) {
                mActivity.focusPickupAndLocations(order.getFromLatLng(), locations, animate)
            } else {
                mActivity.focusLocations(locations, animate)
            }
        }
    }
}
