/*
 * Reacts to pairs of previous and current add-invoice statuses by passing each new successful
 * invoice to the invoice model.
 */
package xyz.be.delivery.ui.addnote

import kotlin.Pair
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.AddInvoiceStatus

internal class InvoiceStatusPairCollector(private val fragment: AddNoteFragment) :
    FlowCollector<Pair<AddInvoiceStatus, AddInvoiceStatus>> {
    override suspend fun emit(value: Pair<AddInvoiceStatus, AddInvoiceStatus>) {
        onInvoiceStatusPair(value)
    }

    private fun onInvoiceStatusPair(pair: Pair<AddInvoiceStatus, AddInvoiceStatus>) {
        val (prev, curr) = pair
        when (curr) {
            is AddInvoiceStatus.None -> Unit
            is AddInvoiceStatus.Success -> {
                val invoice = curr.data
                // The previous data is used only when the previous status was also a Success.
                // Otherwise false is passed: for example, None then Success(x) calls
                // updateInvoice(false, x).
                fragment.invoiceModel().updateInvoice((prev as? AddInvoiceStatus.Success)?.data ?: false, invoice)
            }
        }
    }
}
