/*
 * Builds the item block of a lazy list of preset messages: invoking it with a LazyListScope adds
 * one item per message, with the item key, content type and item composable each taken from that
 * message, the reorder state and the model.
 */
package xyz.be.core.ui.chat.presetmessage.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import xyz.be.core.ui.core.ui.v3.list.reorderable.ReorderableLazyListState

/**
 * A [Function1] for the content.
 *
 * @property list The items to show.
 * @property state The state of the list.
 * @property model The presentation model for the list.
 */
private class PresetMessageListContent(
    private val list: List<PresetMessage>,
    private val state: ReorderableLazyListState,
    private val model: PresetMessageModel
) : Function1<LazyListScope, Unit> {
    /**
     * Keys and content types are looked up by index into list when the list asks for them, so list
     * must stay the same size as the count passed here; the item body wraps
     * PresetMessageItemContent and is cast to the LazyItemScope item signature.
     */
    @Suppress("RedundantLambdaArrow", "unused")
    override fun invoke(scope: LazyListScope) = scope.items(
        count = list.size,
        key = { index -> PresetMessageItemKey(list[index]) },
        contentType = { index -> PresetMessageContentType(list[index]) },
        itemContent = composableLambdaInstance(-632812321, true, PresetMessageItemContent(list, state, model))
            as @Composable LazyItemScope.(Int) -> Unit
    )
}
