/*
 * Holds the order and session identifiers, title, schedule time and web or deep-link content
 * returned by a ride request.
 */
package xyz.be.data.remote.dto

data class RequestRideResponseV2(
    val orderId: Int?,
    val sessionId: String?,
    val messageTitle: String?,
    val scheduledFor: String?,
    val url: String?,
    val html: String?,
    val deepLinkInfo: DeepLinkInfo?
)
