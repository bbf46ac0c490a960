/*
 * One cancel reason offered to the customer: the text shown, the reason sent with the cancel
 * request, and the group it belongs to (which decides whether a typed reason is asked for and
 * whether the ride or the request is cancelled).
 */
package xyz.be.customer.dynamic_booking_service.cancel_trip.uistate

data class Option(
    val message: String,
    val reason: String,
    val group: String,
)
