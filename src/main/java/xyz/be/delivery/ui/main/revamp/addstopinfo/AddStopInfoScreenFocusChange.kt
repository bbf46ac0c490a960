/*
 * Returns a handler that records whether contact suggestions are expanded, and clears focus only
 * when they collapse.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.ui.focus.FocusManager

private fun AddStopInfoScreenFocusChange(
    model: AddStopInfoModel,
    focusManager: FocusManager
): (Boolean) -> Unit {
    return { b ->
        model.setSuggestContactExpanded(b)
        if (!b) focusManager.clearFocus()
    }
}
