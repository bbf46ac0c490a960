/*
 * Maps note-validity state to the note icons: the tick appears when the note information counts as
 * valid, and the "more" icon appears otherwise.
 */
package xyz.be.delivery.ui.main

import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector

class MainFragmentNoteInValidCollector(
    private val fragment: MainFragment,
) : FlowCollector<NoteInValidState> {

    override suspend fun emit(value: NoteInValidState) =
        onNoteInValidState(value)

    private suspend fun MainFragmentNoteInValidCollector.onNoteInValidState(state: NoteInValidState) {
        // None is invalid. Success is valid if the note has non-empty data, the invoice check
        // succeeded with true, or the business-trip note succeeded.
        val validNote = when (state) {
            NoteInValidState.None -> false
            is NoteInValidState.Success -> {
                val (note, bus, invoiceChecked, invoiceRepeated) = state
                (note is NoteDeliveryStatus.Success && note.data.isNotEmpty())
                        || (invoiceChecked is AddInvoiceStatus.Success && invoiceChecked.data)
                        || bus is BusinessTripNoteStatus.Success
            }
        }
        // With no binding, both icons keep their current visibility.
        fragment.binding?.bookLayout?.layoutMoreInformationSub?.apply {
            imgNoteTick.isVisible = validNote
            imgNoteMore.isVisible = !validNote
        }
    }

}
