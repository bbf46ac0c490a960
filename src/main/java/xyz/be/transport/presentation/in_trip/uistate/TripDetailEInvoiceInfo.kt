/*
 * Immutable e-invoice flag with its title and request message text.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailEInvoiceInfo(
    val isEnableEInvoice: Boolean,
    val invoiceTitle: String,
    val invoiceRequestMessage: String
)
