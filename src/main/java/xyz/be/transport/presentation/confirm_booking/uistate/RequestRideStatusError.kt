/*
 * Has the same flag, title and message shape as RequestRideError, but no debt field.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class RequestRideStatusError(
	val flag: Int,
	val title: String,
	val message: String
)
