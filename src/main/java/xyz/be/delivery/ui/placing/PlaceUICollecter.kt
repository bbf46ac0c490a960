/*
 * Sets the finding-driver status text from the tracking state and the order detail. While tracking
 * is loading the order counts as not cancellable, and while the order is loading its status is
 * null.
 */
package xyz.be.delivery.ui.placing

import xyz.be.customer.databinding.ActivityPlaceOrderBinding
import xyz.be.delivery.ui.placing.model.DeliveryTrackingState
import xyz.be.delivery.ui.placing.model.OrderDetail

fun ActivityPlaceOrderBinding.bindFindingDriverStatus(tracking: DeliveryTrackingState, order: OrderDetail) {
    val canBeCancelled = when (tracking) {
        is DeliveryTrackingState.Data -> tracking.data.isPerfectRide
        DeliveryTrackingState.Loading -> false
    }
    val orderStatus = when (order) {
        is OrderDetail.Data -> order.data.status
        OrderDetail.Loading -> null
    }
    tvStatusFindingDriver.setEngagementStatusText(orderStatus, canBeCancelled)
}
