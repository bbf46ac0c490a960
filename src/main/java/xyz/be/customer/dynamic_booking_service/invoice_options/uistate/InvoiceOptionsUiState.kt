/*
 * Holds everything the invoice options screen shows; text fields stay empty and the nested info
 * stays null until buildOptionsUiState fills them.
 */
package xyz.be.customer.dynamic_booking_service.invoice_options.uistate

data class InvoiceOptionsUiState(
    val isLoading: Boolean = false,
    val screenTitle: String = "",
    val invoiceAddInfo: String = "",
    val btnText: String = "",
    val isRequestInvoiceOrigin: Boolean = false,
    val requestInvoiceInfo: RequestInvoiceInfo? = null,
    val invoiceInformation: InvoiceInformation? = null,
    val requestForNextTripInfo: RequestForNextTripInfo? = null,
)
