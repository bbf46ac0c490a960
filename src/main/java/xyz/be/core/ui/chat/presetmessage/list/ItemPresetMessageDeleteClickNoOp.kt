/*
 * Accepts a preset message item and performs no action at all.
 */
package xyz.be.core.ui.chat.presetmessage.list

import xyz.be.core.ui.chat.model.PresetMessageItem

internal object ItemPresetMessageDeleteClickNoOp : (PresetMessageItem) -> Unit {
    override fun invoke(item: PresetMessageItem) {
    }
}
