/*
 * Clicking sends the same ChoosePhoto event as ChoosePhotoAction.
 */
package xyz.be.core.ui.chat.presetmessage

import xyz.be.core.ui.chat.model.EditPresetState

class ChoosePhotoAltAction(
    private val model: EditPresetMessageModel
) {

    fun onClick() {
        model.sendEvent(EditPresetState.ChoosePhoto)
    }

}
