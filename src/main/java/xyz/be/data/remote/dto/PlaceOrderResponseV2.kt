/*
 * Order reply where deliveryId, orderId and bookingId are required Ints, while every other field
 * may be null.
 */
package xyz.be.data.remote.dto

data class PlaceOrderResponseV2(
    val deliveryId: Int,
    val orderId: Int,
    val session_id: String?,
    val bookingId: Int,
    val scheduleTime: String?,
    val scheduledFor: String?,
    val messageTitle: String?,
    val url: String?,
    val html: String?,
    val title: String?,
    val title2: String?,
    val needCallRequestRide: Boolean?,
    val deeplink: DeepLinkInfo?
)
