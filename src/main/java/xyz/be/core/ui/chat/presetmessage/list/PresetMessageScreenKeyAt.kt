/*
 * Turns a list position into a lazy-list key by applying the key function to that item of the
 * captured list; out-of-range indexes throw.
 */
package xyz.be.core.ui.chat.presetmessage.list

import xyz.be.core.ui.chat.model.PresetMessageItem

internal class PresetMessageScreenKeyAt(
    private val function: (PresetMessageItem) -> String,
    private val list: List<PresetMessageItem>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any {
        return function(list[index])
    }
}
