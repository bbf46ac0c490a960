/*
 * Clicking asks the model to clear the preset fields.
 */
package xyz.be.core.ui.chat.presetmessage

class ClearFieldsAction(
    private val model: EditPresetMessageModel
) {

    fun onClick() {
        model.clearFields()
    }

}
