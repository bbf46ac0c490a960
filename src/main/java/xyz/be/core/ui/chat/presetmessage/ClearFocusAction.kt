/*
 * Keyboard action handler that clears focus from the focused field when its action fires.
 */
package xyz.be.core.ui.chat.presetmessage

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

class ClearFocusAction(
    private val focusManager: FocusManager,
) {
    operator fun invoke(scope: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
