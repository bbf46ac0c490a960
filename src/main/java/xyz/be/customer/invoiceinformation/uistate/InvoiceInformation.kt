/*
 * Holds the four invoice fields, each defaulting to an empty string.
 */
package xyz.be.customer.invoiceinformation.uistate

data class InvoiceInformation(
    val companyName: String = "",
    val companyAddress: String = "",
    val taxNumber: String = "",
    val email: String = ""
)
