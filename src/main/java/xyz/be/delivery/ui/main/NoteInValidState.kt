/*
 * Groups the note, business trip note and two invoice statuses into a single Success value, with
 * None as the empty case.
 */
package xyz.be.delivery.ui.main

sealed class NoteInValidState {
    object None: NoteInValidState()
    data class Success(val note: NoteDeliveryStatus,
                       val bus: BusinessTripNoteStatus,
                       val invoiceChecked: AddInvoiceStatus,
                       val invoiceRepeated: AddInvoiceStatus
    ): NoteInValidState()
}
