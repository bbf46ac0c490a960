/*
 * Builds the item block of a lazy list of preset messages: invoking it with a LazyListScope adds
 * one item per message, with the item key, content type and item composable each taken from that
 * message, the reorder state and the model.
 */
package xyz.be.core.ui.chat.presetmessage.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import xyz.be.core.ui.chat.model.PresetMessageItem
import xyz.be.core.ui.core.ui.v3.list.reorderable.ReorderableLazyListState

/**
 * A [Function1] for the content.
 *
 * @property list The items to show.
 * @property state The state of the list.
 * @property model The presentation model for the list.
 */
internal class PresetMessageListContent(
    private val list: List<PresetMessageItem>,
    private val state: ReorderableLazyListState,
    private val model: PresetMessageModel
) : Function1<LazyListScope, Unit> {
    /**
     * Keys and content types are looked up by index into list when the list asks for them, so list
     * must stay the same size as the count passed here; the item body is
     * PresetMessageScreenItemContent for that index.
     */
    @Suppress("RedundantLambdaArrow", "unused")
    override fun invoke(scope: LazyListScope) = scope.items(
        count = list.size,
        key = PresetMessageScreenKeyAt(PresetMessageScreenItemId, list),
        contentType = { index -> PresetMessageScreenContentTypeDefault(list[index]) },
        itemContent = { index -> PresetMessageScreenItemContent(list, state, model).run { content(index) } }
    )
}
