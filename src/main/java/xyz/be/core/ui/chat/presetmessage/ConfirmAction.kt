/*
 * Callable action that confirms the edit through the model when invoked with a tap offset.
 */
package xyz.be.core.ui.chat.presetmessage

import androidx.compose.ui.geometry.Offset

class ConfirmAction(
    private val model: EditPresetMessageModel,
) {
    operator fun invoke(offset: Offset) {
        model.confirm()
    }
}
