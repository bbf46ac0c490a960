/*
 * Feeds the trip view model's invoice status pairs to a fragment-bound collector until the flow
 * ends.
 */
package xyz.be.delivery.ui.addnote

internal suspend fun AddNoteFragment.observeInvoiceStatusPair() {
    tripViewModel().invoiceRequestState.collect(InvoiceStatusPairCollector(this))
}
