/*
 * Callback that accepts a preset message item and does nothing.
 */
package xyz.be.core.ui.chat.presetmessage.list

import xyz.be.core.ui.chat.model.PresetMessageItem

internal object ItemPresetMessageClickNoOp : (PresetMessageItem) -> Unit {
    override fun invoke(item: PresetMessageItem) {
    }
}
