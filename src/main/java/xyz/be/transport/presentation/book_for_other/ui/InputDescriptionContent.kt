/*
 * Lets the user edit a free-text description and submit it through a full-width done button. The
 * text lives in local Compose state, seeded once from the incoming string. Every recomposition
 * rebuilds the input field's value from that state. A change is accepted only while its raw length
 * stays within maxLength. The button's enabled state and the character counter both read the same
 * state, so an accepted edit updates the field, the counter and the button together.
 */
package xyz.be.transport.presentation.book_for_other.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.common.TextFieldValueType
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.form.BeInputField
import xyz.be.new_core_ui.components.form.InputFieldUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
internal fun InputDescriptionContent(
    description: String,
    maxLength: Int,
    minLength: Int,
    onDoneClicked: (String) -> Unit
) {
    // The local variable shadows the parameter, and remember has no key. A new description
    // argument passed after the first composition therefore does not replace text the user has
    // already typed.
    var description by remember { mutableStateOf(description) }
    // The done button is enabled only while the trimmed text length is within [minLength, maxLength]
    val isValid = with(description.trim().length) {
        // With minLength 1 and maxLength 100, the text "   " trims to length 0 and keeps the
        // button disabled. The text " hi " trims to 2 and enables it.
        minLength <= this && this <= maxLength
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 12.dp,
            ),
            contentAlignment = Alignment.TopStart
        ) {
            // The TextFieldValue is rebuilt from the plain string on each recomposition, with the
            // selection collapsed to the string's length. The caret is therefore placed after the
            // last character every time the text changes.
            BeInputField(
                uiState = InputFieldUiState(
                    textFieldValue = TextFieldValue(
                        description,
                        selection = TextRange(description.length)
                    ),
                    enableClear = description.isNotEmpty(),
                    placeholder = stringResource(R.string.riders_input_description_input_hint),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    valueType = TextFieldValueType.TEXT_FIELD_VALUE,
                    requestFocusStrategy = RequestFocusStrategy.AutoRequestFocus
                ),
                onTextFieldValueChange = {
                    if (it.text.length <= maxLength) {
                        // An edit whose raw, untrimmed length exceeds maxLength is dropped
                        // entirely rather than cut down. With maxLength 100 and 98 characters
                        // already entered, pasting 5 more leaves the text at 98.
                        description = it.text
                    }
                },
                onClearClick = {
                    description = ""
                },
                supportingText = {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The weighted spacer takes all the free width, so the counter sits at the
                        // row's end.
                        Spacer(modifier = Modifier.weight(1f))
                        // The counter shows the untrimmed length, while validity uses the trimmed
                        // length. With maxLength 100, "  hi" displays 4/100 although only 2
                        // characters count toward minLength.
                        Text(
                            text = "${description.length}/$maxLength",
                            color = BeColorUsage.textSecondaryColor,
                            style = BeTypography.h5
                        )
                    }
                }
            )
        }
        // Draws a 1dp full-width divider between the input area and the button area.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(BeColorScheme.divider)
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(BeColorScheme.surfacePrimary),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 16.dp,
                        vertical = 12.dp,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // The button is disabled whenever isValid is false. The click handler passes the
                // current untrimmed text, so any leading or trailing spaces reach onDoneClicked
                // unchanged.
                BeButton(
                    uiState = ButtonUiState(
                        category = ButtonCategory.LABEL,
                        type = ButtonType.PRIMARY,
                        widthType = ButtonWidthType.FULL,
                        state = if (isValid) ButtonState.DEFAULT else ButtonState.DISABLE,
                        size = ButtonSize.MEDIUM,
                        label = stringResource(R.string.input_done),
                        testTag = "btnDone",
                    ),
                    onClick = { onDoneClicked(description) },
                )
            }
        }
    }
}
