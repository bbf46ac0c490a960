/*
 * Supplies the composable content of a note bottom sheet to the confirm pick-up activity.
 */
package xyz.be.transport.presentation.confirm_pick_up.activity

import androidx.compose.runtime.Composable
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.transport.presentation.confirm_pick_up.bottom_sheet.NoteBottomSheet

/**
 * Shows getNote as the starting value; on confirm, stores the note with setNote, refreshes the
 * activity's note field, then dismisses the sheet.
 */
internal fun ConfirmPickUpActivity.noteSheetContent(sheet: BeBottomSheet): @Composable () -> Unit = {
    NoteBottomSheet(
        value = getActivityViewModel().getNote(),
        onConfirm = { note ->
            getActivityViewModel().setNote(note)
            refreshNoteField()
            sheet.dismissAllowingStateLoss()
        },
    )
}
