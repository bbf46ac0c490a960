/*
 * Renders the preset-message text area as a lazy list item, followed by an 8dp gap. Each edit goes
 * to the model through updatePresetText. The field shows only the text passed to the constructor,
 * so a new item must be built from the model's text for an edit to appear. Any keyboard action
 * clears focus.
 */
package xyz.be.core.ui.chat.presetmessage

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.components.form.BeTextArea
import xyz.be.new_core_ui.components.form.TextAreaFocusState
import xyz.be.new_core_ui.components.form.TextAreaState
import xyz.be.new_core_ui.components.form.TextAreaUiState

class PresetTextAreaItem(
    private val text: String,
    private val focusManager: FocusManager,
    private val model: EditPresetMessageModel
) {


    @Composable
    fun LazyItemScope.renderTextArea() {



        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // The field state is rebuilt on every recomposition with the default state and focus,
            // so the visual state depends only on the given text.
            BeTextArea(
                uiState = TextAreaUiState(
                    state = TextAreaState.DEFAULT,
                    focusState = TextAreaFocusState.DEFAULT,
                    value = text,
                    placeholder = stringResource(id = R.string.text_preset_messsage_hint),
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Done,
                        keyboardType = KeyboardType.Text
                    ),
                    // Runs for any IME action the keyboard reports
                    keyboardActions = KeyboardActions {
                        // Uses the same FocusManager given to the constructor, passed on as an
                        // argument.
                        doDoneActions(focusManager)
                    }
                ),
                onValueChange = {
                    model.updateText(it)
                }
            )


        }

        // Keeps an 8dp gap between the text area and the next list item.
        Spacer(
            modifier = Modifier
                .height(8.dp)
        )
    }

    private fun doDoneActions(focusManager: FocusManager) {
        focusManager.clearFocus()
    }
}
