/*
 * Emits PresetMessageState.Error with the failure's message, using an empty string when the
 * message is null.
 */
package xyz.be.core.ui.chat.presetmessage.list

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.core.ui.chat.model.PresetMessageState

internal suspend fun FlowCollector<PresetMessageState>.listPresetMessageError(cause: Throwable) {
    emit(PresetMessageState.Error(cause.message ?: ""))
}
