/*
 * An error that the create-plan request answered with (a payment account that can't pay, for
 * example): the dialog's title and text.
 */
package xyz.be.customer.dialycommute.ui.vm

data class ErrorCorpNote(
    val title: String,
    val subtitle: String,
)
