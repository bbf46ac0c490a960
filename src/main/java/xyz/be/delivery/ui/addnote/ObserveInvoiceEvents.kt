/*
 * Collects the invoice model's events into this fragment, suspending until the flow ends.
 */
package xyz.be.delivery.ui.addnote

internal suspend fun AddNoteFragment.observeInvoiceEvents() {
    invoiceModel().events.collect(InvoiceEventCollector(this))
}
