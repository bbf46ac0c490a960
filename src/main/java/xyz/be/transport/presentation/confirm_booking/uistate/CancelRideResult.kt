/*
 * Pairs a cancel result's title and message with the isFromTimeOut boolean.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class CancelRideResult(
    val isFromTimeOut: Boolean,
    val title: String,
    val message: String
)
