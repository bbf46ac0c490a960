/*
 * Wires tap detection to the fragment: each press reaches EditPresetMessagePressHandler, and
 * completed taps go to the no-op ignorer.
 */
package xyz.be.core.ui.chat.presetmessage

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class EditPresetMessageTapHandler(private val fragment: xyz.be.core.ui.chat.presetmessage.EditPresetMessageFragment) {

    private val pressHandler = EditPresetMessagePressHandler(fragment)

    /**
     * detectTapGestures suspends while it listens, so this must run inside a pointer-input
     * coroutine such as pointerInput.
     */
    suspend fun detectTaps(pointerScope: PointerInputScope) {
        pointerScope.detectTapGestures(
            onPress = { with(pressHandler) { onPress(it) } },
            onTap = EditPresetMessageOffsetIgnorer::invoke
        )
    }
}
