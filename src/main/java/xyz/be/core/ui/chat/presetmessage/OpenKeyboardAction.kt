/*
 * Suspending action that asks the model to open or close the keyboard, per its fixed flag.
 */
package xyz.be.core.ui.chat.presetmessage

import kotlinx.coroutines.CoroutineScope

class OpenKeyboardAction(
    private val model: EditPresetMessageModel,
    private val open: Boolean,
) {
    suspend operator fun CoroutineScope.invoke() {
        model.openKeyboard(open)
    }
}
