/*
 * Gson-mapped food order entry holding a delivery status and an optional driver, plus free-call
 * and active flags that read false when absent.
 */
package xyz.be.customer.chat.models

import com.google.gson.annotations.SerializedName
import xyz.be.core.data.models.Driver
import xyz.be.model.type.EngagementStatus

data class FoodOrderHistory(
    @SerializedName("order_id")
    val orderId: Int,
    @SerializedName("free_call_available")
    val isShowFreeCall: Boolean = false,
    @SerializedName("delivery_status")
    val status: EngagementStatus,

    @SerializedName("is_active")
    val isActive: Boolean = false,

    @SerializedName("driver")
    val driver: Driver?
)
