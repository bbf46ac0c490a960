/*
 * Decides whether the free call option is shown for an order and its tracking state.
 */
package xyz.be.delivery.ui.placing

import xyz.be.delivery.ui.placing.model.DeliveryTrackingState
import xyz.be.delivery.ui.placing.model.OrderDetail

/**
 * Checks if free call is visible for the current order + tracking state.
 * Pure function — no coroutine state, no side effects.
 */
internal suspend fun isFreeCallVisible(
    orderDetail: OrderDetail,
    trackingState: DeliveryTrackingState
): Boolean {
    // Both states must hold data and a vehicle must be assigned. A null free call flag counts as
    // unavailable, while a null perfect ride flag does not hide the option.
    return orderDetail is OrderDetail.Data &&
            trackingState is DeliveryTrackingState.Data &&
            orderDetail.data.vehicleInfo != null &&
            orderDetail.data.freeCallAvailable == true &&
            trackingState.data.isPerfectRide != true
}
