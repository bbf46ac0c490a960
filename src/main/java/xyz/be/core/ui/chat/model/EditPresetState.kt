/*
 * Events from the preset message editing screen, from submitting and photo picking to selecting,
 * removing and refreshing items.
 */
package xyz.be.core.ui.chat.model

import xyz.be.core.ui.chat.presetmessage.list.PresetMessageServiceType

sealed interface EditPresetState {

    object Submit: EditPresetState

    /**
     * A plain class rather than a data class, so two CreateNew events with the same service type
     * are never equal.
     */
    class CreateNew(val serviceType: PresetMessageServiceType): EditPresetState

    data class Edit(val data: PresetMessageItem, val index: Int): EditPresetState

    object ChoosePhoto: EditPresetState

    object TakePhoto: EditPresetState

    object GetFromGallery: EditPresetState

    data class OpenKeyboard(val data: Boolean): EditPresetState

    object HideList: EditPresetState

    object CloseScreen: EditPresetState

    data class SelectMessage(val data: PresetMessageItem): EditPresetState

    data class Remove(val presetMessageItem: PresetMessageItem, val index: Int): EditPresetState

    data class RefreshScreen(
        val type: EditPresetType
    ): EditPresetState

}
