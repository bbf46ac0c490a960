/*
 * A cancel that failed, shown to the customer as a dialog; an empty title gives the
 * subtitle-only dialog.
 */
package xyz.be.customer.dynamic_booking_service.cancel_trip.uistate

data class CancelError(
    val title: String,
    val message: String,
)
