/*
 * Turns invoice events from a flow into fragment actions, either opening the invoice view or
 * sending a tracking call. Each event is handled on the collecting coroutine before the next is
 * taken.
 */
package xyz.be.delivery.ui.addnote

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.addnote.invoice.InvoiceEvent
import xyz.be.delivery.ui.placing.trackRequestInvoiceForFollowingTrip
import xyz.be.delivery.ui.placing.trackOffRequestInvoiceForFollowingTrip

internal class InvoiceEventCollector(private val fragment: AddNoteFragment) : FlowCollector<InvoiceEvent> {
    override suspend fun emit(value: InvoiceEvent) {
        onInvoiceEvent(value)
    }

    private fun onInvoiceEvent(event: InvoiceEvent) {
        when (event) {
            // A close event is ignored by this collector.
            InvoiceEvent.Close -> Unit
            is InvoiceEvent.OpenInvoiceView -> fragment.startInvoiceRequest(event.data)
            is InvoiceEvent.TrackingInvoice -> {
                // The repeat flag picks the tracking call: true sends the off-request call and
                // false sends the request call.
                when (event.repeat) {
                    true -> fragment.deliveryTracking().trackOffRequestInvoiceForFollowingTrip()
                    false -> fragment.deliveryTracking().trackRequestInvoiceForFollowingTrip()
                    else -> Unit
                }
            }
        }
    }
}

internal fun AddNoteFragment.deliveryTracking() = eventTracking
