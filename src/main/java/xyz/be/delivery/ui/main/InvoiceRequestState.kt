/*
 * Pairs the two invoice statuses unchanged; the receiver model is not used.
 */
package xyz.be.delivery.ui.main

suspend fun PadBookingModel.invoiceRequestState(
    firstState: AddInvoiceStatus,
    secondState: AddInvoiceStatus
): Pair<AddInvoiceStatus, AddInvoiceStatus> {
    return Pair(firstState, secondState)
}
