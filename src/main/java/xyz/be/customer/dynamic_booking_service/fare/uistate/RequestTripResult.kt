/*
 * A trip request the server accepted: the session that the in-trip screen opens.
 */
package xyz.be.customer.dynamic_booking_service.fare.uistate

data class RequestTripResult(
    val sessionId: String
)
