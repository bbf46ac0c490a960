/*
 * Next-trip invoice toggle state paired with its localized label text.
 */
package xyz.be.transport.presentation.in_trip_invoice.uistate

data class RequestForNextTripInfo(
    val isRequestForNextTrip: Boolean,
    val title: String
)
