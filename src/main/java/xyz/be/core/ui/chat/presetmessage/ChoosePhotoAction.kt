/*
 * Clicking sends the ChoosePhoto event to the model.
 */
package xyz.be.core.ui.chat.presetmessage

import xyz.be.core.ui.chat.model.EditPresetState

class ChoosePhotoAction(
    private val model: EditPresetMessageModel
) {

    fun onClick() {
        model.sendEvent(EditPresetState.ChoosePhoto)
    }
}
