/*
 * Calls fragment.model.close() on every press, at touch-down, whatever the offset.
 */
package xyz.be.core.ui.chat.presetmessage

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

class EditPresetMessagePressHandler(private val fragment: xyz.be.core.ui.chat.presetmessage.EditPresetMessageFragment) {
    /**
     * This is a member extension on PressGestureScope, so callers need with(handler) to reach it.
     */
    suspend fun PressGestureScope.onPress(offset : Offset) {
        fragment.model.close()
    }
}
