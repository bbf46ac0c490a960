/*
 * Company invoice details as display strings; the tax and email lines already include their
 * labels.
 */
package xyz.be.transport.presentation.in_trip_invoice.uistate

data class InvoiceInformation(
    val companyName: String,
    val companyAddress: String,
    val companyMST: String,
    val companyEmail: String
)
