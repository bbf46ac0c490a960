/*
 * Passes the item to the model's edit method; the row drawer uses it as each row's edit action.
 */
package xyz.be.core.ui.chat.presetmessage.list

import xyz.be.core.ui.chat.model.PresetMessageItem

internal class PresetMessageScreenEdit(
    private val model: PresetMessageModel
) : (PresetMessageItem) -> Unit {
    override fun invoke(item: PresetMessageItem) {
        model.edit(item)
    }
}
