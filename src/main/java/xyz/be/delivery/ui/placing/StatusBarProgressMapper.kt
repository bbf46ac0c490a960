/*
 * Turns the tracking state and the current order detail into status bar progress by delegating to
 * buildOrderStatusProgress.
 */
package xyz.be.delivery.ui.placing

import xyz.be.delivery.ui.placing.model.DeliveryTrackingState
import xyz.be.delivery.ui.placing.model.OrderDetail
import xyz.be.delivery.ui.placing.model.buildOrderStatusProgress
import xyz.be.model.type.EngagementStatus

internal class StatusBarProgressMapper {

    /**
     * For a non-Data detail, null is passed both as the status value and as the order data.
     */
    suspend operator fun invoke(
        deliveryTrackingState: DeliveryTrackingState,
        value: OrderDetail
    ) = buildOrderStatusProgress(
        EngagementStatus.getStatusByValue((value as? OrderDetail.Data)?.data?.status),
        deliveryTrackingState,
        (value as? OrderDetail.Data)?.data
    )

}
