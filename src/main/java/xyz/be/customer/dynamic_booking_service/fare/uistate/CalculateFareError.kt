/*
 * Carries a failed fare calculation's response flag and error message.
 */
package xyz.be.customer.dynamic_booking_service.fare.uistate

data class CalculateFareError(
    val flag: Int,
    val message: String,
)
