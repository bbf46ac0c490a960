/*
 * Gson-mapped order record in which only the order id is required; user, session, engagement and
 * status may each be absent and read as null.
 */
package xyz.be.customer.chat.models

import com.google.gson.annotations.SerializedName

data class CleanOrderInfo(
    @SerializedName("order_id") val orderId: String,
    @SerializedName("user_id") val userId: Long?,
    @SerializedName("session_id") val sessionId: String?,
    @SerializedName("engagement_id") val engagementId: String?,
    @SerializedName("status") val status: Int?
)
