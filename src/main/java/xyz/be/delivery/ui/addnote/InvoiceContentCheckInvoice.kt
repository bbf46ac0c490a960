/*
 * Wraps the model's invoice check as a plain no-argument function value.
 */
package xyz.be.delivery.ui.addnote

import xyz.be.delivery.ui.addnote.invoice.EditInvoiceInTripModel

internal class InvoiceContentCheckInvoice(
    private val model: EditInvoiceInTripModel
) : () -> Unit {
    override fun invoke() {
        model.checkInvoice()
    }
}
