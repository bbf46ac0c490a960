/*
 * Passes the item to the model's select method; the row drawer uses it as each row's select
 * action.
 */
package xyz.be.core.ui.chat.presetmessage.list

import xyz.be.core.ui.chat.model.PresetMessageItem

internal class PresetMessageScreenSelect(
    private val model: PresetMessageModel
) : (PresetMessageItem) -> Unit {
    override fun invoke(item: PresetMessageItem) {
        model.select(item)
    }
}
