/*
 * Pairs a success flag with message text as one value.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FarePromotionToast(
    val isSuccess: Boolean,
    val message: String
)
