/*
 * Has the same fields as CancelBeNowError, but as a distinct type the two never compare equal.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class CancelRideError(
    val flag: Int,
    val title: String,
    val message: String
)
