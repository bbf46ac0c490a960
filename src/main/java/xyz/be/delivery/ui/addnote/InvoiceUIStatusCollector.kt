/*
 * Applies invoice UI statuses to the fragment and refreshes the invoice UI on every status. The
 * gift, trip and invoice field states are seeded only once. Both branches share the fragment's
 * handled flag, so whichever of Empty or Success arrives first decides the seeded values.
 */
package xyz.be.delivery.ui.addnote

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.addnote.invoice.InvoiceUIStatus

internal class InvoiceUIStatusCollector(private val fragment: AddNoteFragment) : FlowCollector<InvoiceUIStatus> {
    override suspend fun emit(value: InvoiceUIStatus) {
        onInvoiceUIStatus(value)
    }

    private fun onInvoiceUIStatus(status: InvoiceUIStatus) {
        when (status) {
            InvoiceUIStatus.Empty -> {
                // Field states are seeded only from the first status received.
                if (!fragment.isInvoiceHandled()) {
                    fragment.setInvoiceHandled(true)
                    // Empty seeds both flags as false and the invoice as null.
                    fragment.fieldStates.put(fragment.giftFieldKey, false)
                    fragment.fieldStates.put(fragment.tripFieldKey, false)
                    fragment.fieldStates.put(fragment.invoiceFieldKey, null)
                }
                // The UI is refreshed even when seeding is skipped. For example, an Empty arriving
                // after a Success still updates the view but leaves the field states alone.
                fragment.updateInvoiceUi(status)
            }
            is InvoiceUIStatus.Success -> {
                if (!fragment.isInvoiceHandled()) {
                    fragment.setInvoiceHandled(true)
                    val uiState = status.data
                    fragment.fieldStates.put(fragment.giftFieldKey, uiState.issueInvoice)
                    fragment.fieldStates.put(fragment.tripFieldKey, uiState.repeatedInvoice)
                    fragment.fieldStates.put(fragment.invoiceFieldKey, uiState.toInvoice())
                }
                fragment.updateInvoiceUi(status)
                // Only a Success finishes the invoice update; an Empty leaves it unfinished.
                fragment.finishInvoiceUpdate()
            }
            InvoiceUIStatus.None -> Unit
        }
    }
}
