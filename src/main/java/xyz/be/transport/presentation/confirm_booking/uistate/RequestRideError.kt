/*
 * A failed ride request with a flag, title and message; debt defaults to zero.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class RequestRideError(
	val flag: Int,
	val title: String,
	val message: String,
	val debt: Long = 0
)
