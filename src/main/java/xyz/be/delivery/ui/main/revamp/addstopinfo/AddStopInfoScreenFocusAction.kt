/*
 * Returns a callback that clears keyboard focus first and then asks the model to submit.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.ui.focus.FocusManager

private fun AddStopInfoScreenFocusAction(
    focusManager: FocusManager,
    model: AddStopInfoModel
): () -> Unit {
    return {
        focusManager.clearFocus()
        model.submit()
    }
}
