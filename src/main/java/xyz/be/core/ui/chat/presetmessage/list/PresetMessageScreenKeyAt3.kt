/*
 * Resolves the key at an index by reading the captured list and passing that item to the key
 * function; the index must be in range.
 */
package xyz.be.core.ui.chat.presetmessage.list

import xyz.be.core.ui.chat.model.PresetMessageItem

internal class PresetMessageScreenKeyAt3(
    private val function: (PresetMessageItem) -> String,
    private val list: List<PresetMessageItem>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any {
        return function(list[index])
    }
}
