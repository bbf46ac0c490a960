/*
 * Callable action that forwards each new text value to the model's updateText.
 */
package xyz.be.core.ui.chat.presetmessage

class UpdateTextAction(
    private val model: EditPresetMessageModel,
) {
    operator fun invoke(it: String) {
        model.updateText(it)
    }
}
