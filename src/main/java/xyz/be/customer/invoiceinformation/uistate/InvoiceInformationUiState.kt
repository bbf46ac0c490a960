/*
 * Screen state with loading and email-changed flags plus the invoice data, defaulting to false and
 * empty.
 */
package xyz.be.customer.invoiceinformation.uistate

data class InvoiceInformationUiState(
    val isLoading : Boolean = false,
    val isEmailChanged : Boolean = false,
    val invoiceInformation : InvoiceInformation = InvoiceInformation()
)
