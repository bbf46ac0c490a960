/*
 * Shows the Cod amount entry as a BeInputField whose text comes from the first string of the
 * amount pair, and sends every user action to CodViewModel. Each edit goes to
 * onAdditionalReasonChange. The Done key confirms like the save button. The clear icon empties
 * the value. Below the field, EditCodDialogContent draws the helper text and the save button with
 * the same states and view model.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import xyz.be.delivery.ui.main.revamp.addstopinfo.CODTotal
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorType
import xyz.be.core.ui.core.NumberCommaTransformation
import xyz.be.customer.R
import xyz.be.new_core_ui.common.IconType
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.common.TextFieldValueType
import xyz.be.new_core_ui.components.form.BeInputField
import xyz.be.new_core_ui.components.form.InputFieldFocusState
import xyz.be.new_core_ui.components.form.InputFieldSize
import xyz.be.new_core_ui.components.form.InputFieldState
import xyz.be.new_core_ui.components.form.InputFieldUiState

// The field state stays DEFAULT either way; an error is shown through the focus state.
@Composable
fun CodInputFieldContent(isError: Boolean, focusRequester: FocusRequester, amountState: State<Pair<String, Int>>, viewModel: CodViewModel, density: Density, errorTypeState: State<ErrorType?>, inputState: State<CodInputState>, codTotalState: State<CODTotal>, heightState: MutableState<Dp>, maxHeightState: MutableState<Dp>) {
    // An empty amount gives a blank TextFieldValue. Any other amount puts the caret after its last
    // character, so "1500" gets TextRange(4) and each recomposition keeps the cursor at the end.
    BeInputField(
        uiState = InputFieldUiState(size = InputFieldSize.BIG, state = if (isError) InputFieldState.DEFAULT else InputFieldState.DEFAULT, focusState = if (isError) InputFieldFocusState.ERROR else InputFieldFocusState.DEFAULT, valueType = TextFieldValueType.TEXT_FIELD_VALUE, textFieldValue = if (amountState.value.first.length == 0) TextFieldValue() else TextFieldValue(amountState.value.first, TextRange(amountState.value.first.length)), visualTransformation = NumberCommaTransformation(), placeholder = stringResource(R.string.text_cod_hint_v2), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done), keyboardActions = KeyboardActions(onDone = {
            viewModel.onConfirm()
        }), rightIconRes = if (amountState.value.first.length > 0) {
            // The clear icon is offered only while the amount has at least one character.
            R.drawable.be_ics_picon_user_interface_closecircle
        } else {
            // 0 is passed in place of a drawable when there is nothing to clear.
            0
        }, rightIconType = IconType.LOCAL, requestFocusStrategy = RequestFocusStrategy.ManualRequestFocus(focusRequester)), onRightIconClick = {
            // The clear icon empties the amount.
            viewModel.onAdditionalReasonChange("")
        }, onTextFieldValueChange = {
            viewModel.onAdditionalReasonChange(it.text)
        }, supportingText = {
            EditCodDialogContent(isError, density, errorTypeState, inputState, codTotalState, amountState, heightState, maxHeightState, viewModel).Content()
        })
}
