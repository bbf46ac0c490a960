/*
 * Holds the flag, title and message of a failed cancel request.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class CancelBeNowError(
    val flag: Int,
    val title: String,
    val message: String
)
