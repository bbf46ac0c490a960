/*
 * Resolves an order's status by priority: the vehicle info status, then the order's own status,
 * then REQUESTED.
 */
package xyz.be.delivery.ui.placing.colector

import xyz.be.model.remote.response.OrderHistoryObjectV2
import xyz.be.model.type.EngagementStatus

class OrderHistoryCollector(private val order: OrderHistoryObjectV2) {

    fun resolveStatus(): EngagementStatus {
        // The inner resolve runs first, and its result becomes the fallback for the outer one.
        return EngagementStatusResolver.resolve(
            order.vehicleInfo?.engagementStatus,
            EngagementStatusResolver.resolve(order.engagementStatus, EngagementStatus.REQUESTED)
        )
    }
}
