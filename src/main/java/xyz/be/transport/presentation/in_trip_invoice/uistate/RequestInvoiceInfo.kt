/*
 * Request-invoice toggle state paired with its localized label text.
 */
package xyz.be.transport.presentation.in_trip_invoice.uistate

data class RequestInvoiceInfo(
    val isRequestInvoice: Boolean,
    val title: String
)
