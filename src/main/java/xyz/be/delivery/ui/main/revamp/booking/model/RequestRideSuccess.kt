/*
 * Result of a successful ride request, carrying the order id and the session id.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

data class RequestRideSuccess(
    val orderId: Int,
    val sessionId: String
)
