/*
 * States for creating or editing a preset message, or for loading.
 */
package xyz.be.core.ui.chat.model

sealed interface CUPresetMessageState {

    data class Create(val data: PresetMessageItem) : CUPresetMessageState

    data class Edit(val data: PresetMessageItem) : CUPresetMessageState

    object Loading : CUPresetMessageState
}
