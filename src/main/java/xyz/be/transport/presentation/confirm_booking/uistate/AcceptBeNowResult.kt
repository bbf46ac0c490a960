/*
 * The nearby driver (BeNow) took the ride: the session it was booked under.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class AcceptBeNowResult(
    val sessionId: String
)
