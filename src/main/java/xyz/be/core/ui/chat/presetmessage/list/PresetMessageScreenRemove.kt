/*
 * Passes the item to the model's remove method; the row drawer uses it as each row's remove
 * action.
 */
package xyz.be.core.ui.chat.presetmessage.list

import xyz.be.core.ui.chat.model.PresetMessageItem

internal class PresetMessageScreenRemove(
    private val model: PresetMessageModel
) : (PresetMessageItem) -> Unit {
    override fun invoke(item: PresetMessageItem) {
        model.remove(item)
    }
}
