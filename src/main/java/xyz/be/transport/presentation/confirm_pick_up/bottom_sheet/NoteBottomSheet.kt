/*
 * Content of the pick-up note sheet: a text area seeded with the current note and a confirm
 * button that hands the typed note back.
 */
package xyz.be.transport.presentation.confirm_pick_up.bottom_sheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.form.BeTextArea
import xyz.be.new_core_ui.components.form.TextAreaUiState

/**
 * Edits stay local to this composable until the button is pressed, and onConfirm receives the text
 * exactly as typed, whether empty or unchanged.
 */
@Composable
fun NoteBottomSheet(value: String, onConfirm: (note: String) -> Unit) {
    // Because remember has no key, a later change to value while the sheet stays composed does not
    // reset the typed note.
    var note by remember { mutableStateOf(value) }
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        // Each keystroke is written back into note, which recomposes the area with the new text.
        BeTextArea(
            uiState = TextAreaUiState(
                value = note,
                placeholder = stringResource(R.string.confirm_pickup_note_title),
                requestFocusStrategy = RequestFocusStrategy.AutoRequestFocus
            ),
            onValueChange = { note = it }
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The click reads note at that moment, so the latest text is sent; nothing here closes the
        // sheet, which is left to onConfirm.
        BeButton(
            uiState = ButtonUiState(widthType = ButtonWidthType.FULL, label = stringResource(R.string.confirm)),
            onClick = { onConfirm(note) }
        )
    }
}
