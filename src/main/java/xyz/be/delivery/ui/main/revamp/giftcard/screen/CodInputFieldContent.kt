/*
 * Shows the Cod amount entry as a BeInputField whose text comes from the first string of the
 * amount pair, and sends every user action to CodViewModel. Each edit stores the new value and
 * then tracks it. The Done key marks both the amount and the external change as set before
 * tracking. The clear icon clears the external flag, empties the value and resets the success
 * data. The field's inner content is drawn by CodAmountContent with the same states and view
 * model.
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
fun CodInputFieldContent(isError: Boolean, focusRequester: FocusRequester, amountState: State<Pair<String, String>>, viewModel: CodViewModel, density: Density, contentState: State<*>, previewState: State<String?>, enabledState: State<Boolean>, showErrorState: MutableState<Boolean>, lastValueState: MutableState<Boolean>) {
    // An empty amount gives a blank TextFieldValue. Any other amount puts the caret after its last
    // character, so "1500" gets TextRange(4) and each recomposition keeps the cursor at the end.
    BeInputField(
        input = InputFieldUiState(size = InputFieldSize.BIG, state = if (isError) InputFieldState.DEFAULT else InputFieldState.DEFAULT, focusState = if (isError) InputFieldFocusState.ERROR else InputFieldFocusState.DEFAULT, valueType = TextFieldValueType.TEXT_FIELD_VALUE, textFieldValue = if (EditCodScreen.extractPair(amountState).first.length == 0) TextFieldValue() else TextFieldValue(EditCodScreen.extractPair(amountState).first, TextRange(EditCodScreen.extractPair(amountState).first.length)), visualTransformation = NumberCommaTransformation(), hint = stringResource(R.string.text_cod_hint_v2), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done), keyboardActions = KeyboardActions(onDone = {
            viewModel.setAmountChanged(true);
            viewModel.setExternalChanged(true);
            viewModel.trackCode()
        }), onClickClear = if (EditCodScreen.extractPair(amountState).first.length > 0) {
            // The clear icon is offered only while the amount has at least one character.
            R.drawable.be_ics_picon_user_interface_closecircle
        } else {
            // 0 is passed in place of a drawable when there is nothing to clear.
            0
        }, onClickClearType = IconType.LOCAL, requestFocusStrategy = RequestFocusStrategy.ManualRequestFocus(focusRequester)), onAction = { action ->
            if (action === Clear) {
                // Clear is matched by identity, so only that exact object starts the reset, and
                // any other action is ignored here. The reset runs in order: clear the external
                // flag, set the value to an empty string, then reset the success data with true.
                viewModel.let { vm ->
                    vm.setExternalChanged(false);
                    vm.setValue("");
                    vm.resetCodSuccessData(true)
                }
            }
        }, onValueChange = {
            viewModel.setValue(it);
            viewModel.trackCode()
        }, content = {
            CodAmountContent(isError, density, contentState, previewState, enabledState, amountState, showErrorState, lastValueState, viewModel)
        })
}
