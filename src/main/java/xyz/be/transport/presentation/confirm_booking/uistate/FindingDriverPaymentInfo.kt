/*
 * Immutable payment display data: icon URL and resource, label, original and current fare.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FindingDriverPaymentInfo(
    val paymentIconUrl: String,
    val paymentIconRes: Int,
    val paymentText: String,
    val originalFare: String,
    val fare: String
)
