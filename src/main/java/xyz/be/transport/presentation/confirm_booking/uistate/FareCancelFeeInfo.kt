/*
 * The unpaid cancellation fee note shown on the fare step; an empty text shows nothing. The text
 * may mark its amount with <b></b>.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FareCancelFeeInfo(
    val text: String
)
