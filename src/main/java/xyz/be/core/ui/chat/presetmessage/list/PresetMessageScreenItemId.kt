/*
 * Maps a preset message item to its id, giving an empty string when the id is null.
 */
package xyz.be.core.ui.chat.presetmessage.list

import xyz.be.core.ui.chat.model.PresetMessageItem

internal object PresetMessageScreenItemId : (PresetMessageItem) -> String {
    override fun invoke(item: PresetMessageItem): String {
        return item.id ?: ""
    }
}
