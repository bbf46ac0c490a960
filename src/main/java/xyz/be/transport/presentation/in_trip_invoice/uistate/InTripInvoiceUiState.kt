/*
 * Holds what the in-trip invoice screen shows: a loading flag, localized texts, the
 * request-invoice and next-trip toggles, and optional company invoice details.
 */
package xyz.be.transport.presentation.in_trip_invoice.uistate

data class InTripInvoiceUiState(
    val isLoading: Boolean = false,
    val screenTitle: String = "",
    val invoiceAddInfo: String = "",
    val btnText: String = "",
    val isRequestInvoiceOrigin: Boolean = false,
    val requestInvoiceInfo: RequestInvoiceInfo? = null,
    val invoiceInformation: InvoiceInformation? = null,
    val requestForNextTripInfo: RequestForNextTripInfo? = null
)
