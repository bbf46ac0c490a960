/*
 * Pairs a promotion message with whether its outcome was a success.
 */
package xyz.be.customer.dynamic_booking_service.fare.uistate

data class FarePromotionToast(
    val isSuccess: Boolean,
    val message: String
)
