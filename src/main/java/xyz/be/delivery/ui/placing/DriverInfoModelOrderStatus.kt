/*
 * Bundles the tracking state, the order detail and the cancellation flag into one value, in that
 * fixed order. Callers read the triple by position: first is tracking, second is order, third is
 * cancellation.
 */
package xyz.be.delivery.ui.placing

import xyz.be.delivery.ui.placing.model.DeliveryTrackingState
import xyz.be.delivery.ui.placing.model.OrderDetail

internal object DriverInfoModelOrderStatus {
    /**
     * Combines DeliveryTrackingState + OrderDetail + the boolean flag into a Triple.
     * Pure function — no coroutine state, no side effects.
     */
    suspend fun computeStatus(
        trackingState: DeliveryTrackingState,
        orderDetail: OrderDetail,
        isRequestCancelled: Boolean
    ): Triple<DeliveryTrackingState, OrderDetail, Boolean> =  Triple(trackingState, orderDetail, isRequestCancelled)
}
