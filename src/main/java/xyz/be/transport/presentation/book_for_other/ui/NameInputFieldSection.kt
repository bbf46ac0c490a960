/*
 * Renders the rider-name text field inside a padded box with the background colour, and reports
 * every edit to the caller through onTextChanged. The field keeps no state of its own. The caller
 * supplies name and must pass each new value back in for the text to change. A contacts icon is
 * set on the right, and the caller's onRightIconClicked callback is passed to BeInputField as its
 * leftClickAction.
 */
package xyz.be.transport.presentation.book_for_other.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.common.IconType
import xyz.be.new_core_ui.components.form.BeInputField
import xyz.be.new_core_ui.components.form.InputFieldUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage

@Composable
fun NameInputFieldSection(
    name: String,
    onTextChanged: (String) -> Unit,
    onRightIconClicked: () -> Unit
) {
    Box(
        modifier = Modifier
            .background(BeColorUsage.backgroundColor)
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The right-hand action clears the field by sending an empty string through onTextChanged,
        // the same path typed edits take, so the caller handles it as an ordinary change.
        // ImeAction.Next asks the keyboard to move on to the following field instead of finishing
        // input.
        BeInputField(
            uiState = InputFieldUiState(
                value = name,
                placeholder = stringResource(id = R.string.rider_name_place_holder),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                testTag = "edtRiderName",
                rightIconTestTag = "ivContact",
                rightIconType = IconType.LOCAL,
                rightIconRes = R.drawable.be_ics_picon_user_interface_contacts24,
                showRightIcon = true,
                enableClear = true
            ),
            onValueChange = onTextChanged,
            onRightIconClick = onRightIconClicked,
            onClearClick = { onTextChanged("") },
            label = {}
        )
    }
}
