/*
 * Emits PresetMessageState.Loading once into the list-state collector it extends.
 */
package xyz.be.core.ui.chat.presetmessage.list

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.core.ui.chat.model.PresetMessageState

internal suspend fun FlowCollector<PresetMessageState>.listPresetMessageLoading() {
    emit(PresetMessageState.Loading)
}
