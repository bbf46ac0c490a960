/*
 * Renders the rider phone-number field, whose error styling and caption depend only on errorRes. A
 * null errorRes gives a default field. Any string resource id switches the field to error styling
 * and shows that string as a caption below it. The composable holds no state: the caller owns
 * phoneNumber, must apply each value from onTextChanged, and decides when to set or clear the
 * error. Typing and the clear action both report through onTextChanged.
 */
package xyz.be.transport.presentation.book_for_other.ui

import androidx.annotation.StringRes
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
import xyz.be.new_core_ui.components.form.BeFormFieldCaption
import xyz.be.new_core_ui.components.form.BeInputField
import xyz.be.new_core_ui.components.form.FormFieldCaptionType
import xyz.be.new_core_ui.components.form.FormFieldCaptionUiState
import xyz.be.new_core_ui.components.form.InputFieldFocusState
import xyz.be.new_core_ui.components.form.InputFieldState
import xyz.be.new_core_ui.components.form.InputFieldUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage

@Composable
fun PhoneNumberInputFieldSection(
    phoneNumber: String,
    @StringRes errorRes: Int?,
    onTextChanged: (String) -> Unit
) {
    Box(
        modifier = Modifier
            .background(BeColorUsage.backgroundColor)
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        BeInputField(
            uiState = InputFieldUiState(
                value = phoneNumber,
                state = if (errorRes != null) InputFieldState.ERROR else InputFieldState.DEFAULT,
                focusState = if (errorRes != null) InputFieldFocusState.ERROR else InputFieldFocusState.DEFAULT,
                placeholder = stringResource(id = R.string.riders_phone_place_holder),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Phone,
                    imeAction = ImeAction.Done
                ),
                showRightIcon = false,
                enableClear = true,
                testTag = "edtRiderPhone"
            ),
            onValueChange = onTextChanged,
            onClearClick = { onTextChanged("") },
            label = {}
        ) {
            // With errorRes null, nothing is emitted into this trailing content, so no caption
            // appears. Otherwise the id is resolved to text during composition and shown as an
            // ERROR caption.
            if (errorRes != null) {
                BeFormFieldCaption(
                    uiState = FormFieldCaptionUiState(
                        type = FormFieldCaptionType.ERROR,
                        caption = stringResource(id = errorRes)
                    )
                )
            }
        }
    }
}
