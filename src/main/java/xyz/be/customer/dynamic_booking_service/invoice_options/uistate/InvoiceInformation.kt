/*
 * Display-ready invoice company lines; tax and email carry label prefixes.
 */
package xyz.be.customer.dynamic_booking_service.invoice_options.uistate

data class InvoiceInformation(
    val companyName: String,
    val companyAddress: String,
    val companyMST: String,
    val companyEmail: String,
)
