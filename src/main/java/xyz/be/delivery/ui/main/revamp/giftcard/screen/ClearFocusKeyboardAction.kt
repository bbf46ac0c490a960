/*
 * A keyboard action callback that clears focus through the given FocusManager.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

private class ClearFocusKeyboardAction(private val focusManager: FocusManager) :
    (KeyboardActionScope) -> Unit {
    override operator fun invoke(it: KeyboardActionScope) {
        // Clearing focus ends editing in the focused text field.
        focusManager.clearFocus()
    }
}
