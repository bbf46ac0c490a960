/*
 * Gson-mapped order history entry whose raw integer order status decides whether the order counts
 * as scheduled.
 */
package xyz.be.customer.chat.models

import com.google.gson.annotations.SerializedName
import xyz.be.core.data.models.Driver
import xyz.be.model.type.EngagementStatus

/**
 * These two raw order_status_int values are the only ones that mark an order as scheduled.
 */
private const val ORDER_STATUS_INT_FINDING = 30
private const val ORDER_STATUS_INT_DRIVER_ACCEPT_ORDER = 31

data class OrderHistory(
        @SerializedName("order_id") val orderId: Int,
        @SerializedName("free_call_available") val isShowFreeCall: Boolean = false,
        @SerializedName("engagement_status") val status: EngagementStatus? = null,
        @SerializedName("vehicle_info") val driver: Driver? = null,
        @SerializedName("order_status_int") val orderStatusInt: Int? = 0
) {
    /**
     * True only when the status is exactly 30 or 31; a null or default 0 status gives false.
     */
    fun isSchedule() =
            orderStatusInt == ORDER_STATUS_INT_FINDING ||
                    orderStatusInt == ORDER_STATUS_INT_DRIVER_ACCEPT_ORDER
}
