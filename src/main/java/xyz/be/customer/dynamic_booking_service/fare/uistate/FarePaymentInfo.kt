/*
 * Describes a payment row by icon URL, two icon resources and label text.
 */
package xyz.be.customer.dynamic_booking_service.fare.uistate

data class FarePaymentInfo(
    val paymentIconUrl: String,
    val paymentIconRes: Int,
    val paymentText: String,
    val paymentIconActionRes: Int,
)
