/*
 * Preset message item callback whose body is empty, so nothing happens.
 */
package xyz.be.core.ui.chat.presetmessage.list

import xyz.be.core.ui.chat.model.PresetMessageItem

internal object ItemPresetMessageSwipeNoOp : (PresetMessageItem) -> Unit {
    override fun invoke(item: PresetMessageItem) {
    }
}
