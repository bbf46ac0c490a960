/*
 * Sealed load state for preset messages: Loading, or Success carrying the service type and a
 * oneTab flag.
 */
package xyz.be.core.ui.chat.model

import xyz.be.core.ui.chat.presetmessage.list.PresetMessageServiceType

sealed interface PresetMessageTypeState {
    object Loading : PresetMessageTypeState
    data class Success(
        val data: PresetMessageServiceType,
        val oneTab: Boolean
    ) : PresetMessageTypeState
}
