/*
 * Invoice request toggle state paired with its localized label text.
 */
package xyz.be.customer.dynamic_booking_service.invoice_options.uistate

data class RequestInvoiceInfo(
    val isRequestInvoice: Boolean,
    val title: String,
)
