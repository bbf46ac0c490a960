/*
 * Returns a handler that forwards a picked option to the model and only afterwards clears focus.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.ui.focus.FocusManager

private fun AddStopInfoScreenSubmitInput(
    model: AddStopInfoModel,
    focusManager: FocusManager
): (String, InputType, Pair<String, String>) -> Unit {
    return { s, type, d ->
        model.onSelectedOptionText(s, type, d)
        focusManager.clearFocus()
    }
}
