/*
 * Carries an integer flag and a message for a failed invoice creation.
 */
package xyz.be.customer.invoiceinformation.uistate

data class CreateInvoiceFailed(
    val flag : Int,
    val message : String
)
