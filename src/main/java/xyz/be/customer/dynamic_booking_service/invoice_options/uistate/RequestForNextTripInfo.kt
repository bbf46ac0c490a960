/*
 * Next-trip toggle state paired with its localized label text.
 */
package xyz.be.customer.dynamic_booking_service.invoice_options.uistate

data class RequestForNextTripInfo(
    val isRequestForNextTrip: Boolean,
    val title: String,
)
