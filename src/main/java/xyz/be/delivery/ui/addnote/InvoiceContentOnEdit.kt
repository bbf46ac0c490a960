/*
 * Wraps the model's edit action as a plain no-argument function value.
 */
package xyz.be.delivery.ui.addnote

import xyz.be.delivery.ui.addnote.invoice.EditInvoiceInTripModel

internal class InvoiceContentOnEdit(
    private val model: EditInvoiceInTripModel
) : () -> Unit {
    override fun invoke() {
        model.onEdit()
    }
}
