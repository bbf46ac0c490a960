/*
 * Always wraps the note, the business-trip note and both invoice statuses in
 * NoteInValidState.Success, with no checks and no read of the model.
 */
package xyz.be.delivery.ui.main

suspend fun PadBookingModel.isNoteValid(
    note: NoteDeliveryStatus,
    businessTripNoteStatus: BusinessTripNoteStatus,
    invoiceStateDelivery: AddInvoiceStatus,
    invoiceStateDispute: AddInvoiceStatus
): NoteInValidState.Success {
    return NoteInValidState.Success(
        note = note,
        bus = businessTripNoteStatus,
        invoiceChecked = invoiceStateDelivery,
        invoiceRepeated = invoiceStateDispute
    )
}
