/*
 * Builds the milestones of the in-trip progress bar (finding a driver, picking up, delivering,
 * delivered) for an order's engagement status.
 */
package xyz.be.delivery.ui.placing.model

import xyz.be.customer.R
import xyz.be.delivery.ui.placing.ui.OrderStatusProgress
import xyz.be.model.remote.response.OrderHistoryObjectV2
import xyz.be.model.type.EngagementStatus

/**
 * The latest live-tracking status wins over the order's own status. Every milestone up to the
 * current one is selected, and only the current one animates, until the order has ended. An
 * unknown or missing status selects nothing.
 */
fun buildOrderStatusProgress(
    status: EngagementStatus?,
    tracking: DeliveryTrackingState,
    order: OrderHistoryObjectV2?,
): List<OrderStatusProgress> {
    val current = (tracking as? DeliveryTrackingState.Data)?.data?.engagementStatus
        ?.let { EngagementStatus.getStatusByValue(it) }
        ?: status
        ?: order?.let { EngagementStatus.getStatusByValue(it.status) }
    val currentIndex = when (current) {
        EngagementStatus.REQUESTED -> 0
        EngagementStatus.ACCEPTED, EngagementStatus.ARRIVED -> 1
        EngagementStatus.STARTED -> 2
        EngagementStatus.ENDED -> 3
        else -> -1
    }
    val steps = listOf(
        R.string.finding_a_driver to R.drawable.be_ics_picon_user_interface_search24,
        R.string.delivery_rest_progress_picking_up to R.drawable.be_ics_illicon_colored_pad_pickup,
        R.string.delivery_rest_progress_delivering to R.drawable.be_ics_illicon_colored_pad_delivery,
        R.string.delivery_rest_progress_delivered to R.drawable.be_ics_illicon_colored_pad_dropoff,
    )
    return steps.mapIndexed { index, (name, icon) ->
        OrderStatusProgress(
            name = name,
            icon = icon,
            selected = index <= currentIndex,
            value = index,
            hasAnimated = index == currentIndex && current != EngagementStatus.ENDED,
        )
    }
}
