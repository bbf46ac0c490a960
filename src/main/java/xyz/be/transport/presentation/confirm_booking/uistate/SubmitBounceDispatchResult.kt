/*
 * Reports whether a bounce dispatch submission succeeded, with an error message.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class SubmitBounceDispatchResult(
	val isSuccess: Boolean,
	val errorMessage: String
)
