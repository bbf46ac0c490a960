/*
 * Renders the lazy-list row at an index as a reorderable item keyed by the item's id, with an
 * empty string when the id is null. The boolean that ReorderableItem hands its content is passed
 * on as the isDragging flag.
 */
package xyz.be.core.ui.chat.presetmessage.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import xyz.be.core.ui.chat.model.PresetMessageItem
import xyz.be.core.ui.core.ui.v3.list.reorderable.ReorderableItem
import xyz.be.core.ui.core.ui.v3.list.reorderable.ReorderableLazyListState

internal class PresetMessageScreenItemContent(
    private val list: List<PresetMessageItem>,
    private val state: ReorderableLazyListState,
    private val model: PresetMessageModel
) {
    @Composable
    fun LazyItemScope.content(index: Int) {
        val item = list[index]

        ReorderableItem(
            state = state,
            key = item.id ?: "",
        ) {
            // A new drawer is built on each composition; apply brings its BoxScope extension
            // drawItem into scope.
            PresetMessageScreenDrawItem(item, state, model).apply {
                drawItem(it)
            }
        }
    }
}
