/*
 * Draws one preset message row inside a reorderable lazy list, with a shadow that rises while the
 * row is dragged. The row's modifier starts a reorder after a long press, using the shared
 * ReorderableLazyListState, and reports the drag start to the model. The edit, select, remove and
 * swipe actions are each wrapped in a small callback object that forwards to that same model.
 */
package xyz.be.core.ui.chat.presetmessage.list

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

import xyz.be.core.ui.chat.model.PresetMessageItem
import xyz.be.core.ui.core.ui.v3.list.reorderable.ReorderableLazyListState
import xyz.be.core.ui.core.ui.v3.list.reorderable.detectReorderAfterLongPress

internal class PresetMessageScreenDrawItem(
    private val item: PresetMessageItem,
    private val state: ReorderableLazyListState,
    private val model: PresetMessageModel
) {
    @Composable
    fun BoxScope.drawItem(isDragging: Boolean) {
        // The shadow animates between 0 dp and 4 dp, so a picked-up row lifts smoothly instead of
        // jumping.
        val elevation = animateDpAsState(
            targetValue = if (isDragging) 4.dp else 0.dp,
            label = "anim",
        )

        ItemPresetMessage(
            item = item,
            modifier = Modifier
                .detectReorderAfterLongPress(
                    state = state,
                    onLongPress = PresetMessageScreenStartDrag(model)
                )
                .shadow(elevation.value),
            onItemClick = PresetMessageScreenEdit(model),
            onItemSwiped = PresetMessageScreenSelect(model),
            onDeleteClick = PresetMessageScreenRemove(model),
            onItemToggled = PresetMessageScreenSwipe(model),
        )
    }
}
