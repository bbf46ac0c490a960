/*
 * Pairs a PresetMessageServiceType with a list of id strings.
 */
package xyz.be.core.ui.chat.model

import xyz.be.core.ui.chat.presetmessage.list.PresetMessageServiceType

data class SortPresetMessage(
    val serviceType: PresetMessageServiceType,
    val ids: List<String>
)
