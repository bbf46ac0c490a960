/*
 * Carries an integer flag and a message for a failed invoice update.
 */
package xyz.be.customer.invoiceinformation.uistate

data class UpdateInvoiceFailed (
    val flag : Int,
    val message : String,
)
