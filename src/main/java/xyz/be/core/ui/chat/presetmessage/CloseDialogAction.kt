/*
 * Callable action that closes the dialog by delegating to the model's close.
 */
package xyz.be.core.ui.chat.presetmessage

class CloseDialogAction(
    private val model: EditPresetMessageModel,
) {
    operator fun invoke() {
        model.close()
    }
}
