/*
 * Drag-to-reorder for a LazyColumn. A ReorderableLazyListState wraps the list's LazyListState and
 * tracks the item being dragged; Modifier.reorderable on the list turns the drag requests that
 * detectReorderAfterLongPress sends (StartDrag) into drags, and each ReorderableItem draws its
 * content lifted and following the finger while it is the dragged one. While dragging, every time
 * the dragged item's centre passes another item that canDragOver accepts, onMove(from, to) is
 * called so the caller can move the data; when the finger lifts, onDragEnd(startIndex, endIndex)
 * reports the whole move.
 */
package xyz.be.core.ui.core.ui.v3.list.reorderable

import androidx.compose.foundation.gestures.awaitLongPressOrCancellation as awaitLongPress
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.zIndex
import kotlinx.coroutines.channels.Channel

/** An item's place in the list: its index and its key. */
data class ItemPosition(val index: Int, val key: Any?)

/** A request to start dragging with the pointer [id]. */
data class StartDrag(val id: PointerId, val offset: Offset? = null)

/** Waits for [down] to become a long press; null when the pointer lifts or moves away first. */
internal suspend fun PointerInputScope.awaitLongPressOrCancellation(down: PointerInputChange): PointerInputChange? =
    awaitPointerEventScope { awaitLongPress(down.id) }

abstract class ReorderableState<T> {
    /** Drag requests from the items' gesture detectors. */
    val dragEvents = Channel<StartDrag>()

    abstract val draggingItemKey: Any?
    abstract val draggingItemIndex: Int?
    val isDragging: Boolean get() = draggingItemKey != null

    internal abstract fun onDragStart(x: Float, y: Float): Boolean
    internal abstract fun onDrag(dx: Float, dy: Float)
    internal abstract fun onDragEnd()

    /** How far the item with [key] is drawn away from its laid-out place. */
    internal abstract fun offsetOf(key: Any?): Float
}

class ReorderableLazyListState(
    val listState: LazyListState,
    private val onMove: (ItemPosition, ItemPosition) -> Unit,
    private val canDragOver: ((draggedOver: ItemPosition, dragging: ItemPosition) -> Boolean)?,
    private val onDragEnd: ((startIndex: Int, endIndex: Int) -> Unit)?,
) : ReorderableState<LazyListItemInfo>() {

    override var draggingItemKey: Any? by mutableStateOf(null)
        private set
    override var draggingItemIndex: Int? by mutableStateOf(null)
        private set

    private var startIndex = -1
    /** Layout offset of the dragged item when the drag started, plus the distance dragged. */
    private var draggedTop by mutableFloatStateOf(0f)

    private fun visibleItem(key: Any?): LazyListItemInfo? =
        listState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == key }

    override fun onDragStart(x: Float, y: Float): Boolean {
        val item = listState.layoutInfo.visibleItemsInfo.firstOrNull {
            y.toInt() in it.offset..(it.offset + it.size)
        } ?: return false
        draggingItemKey = item.key
        draggingItemIndex = item.index
        startIndex = item.index
        draggedTop = item.offset.toFloat()
        return true
    }

    override fun onDrag(dx: Float, dy: Float) {
        val key = draggingItemKey ?: return
        draggedTop += dy
        val dragged = visibleItem(key) ?: return
        val centre = draggedTop + dragged.size / 2f
        val target = listState.layoutInfo.visibleItemsInfo.firstOrNull {
            it.key != key && centre.toInt() in it.offset..(it.offset + it.size)
        } ?: return
        val from = ItemPosition(dragged.index, dragged.key)
        val to = ItemPosition(target.index, target.key)
        if (canDragOver?.invoke(to, from) != false) {
            onMove(from, to)
            draggingItemIndex = target.index
        }
    }

    override fun onDragEnd() {
        val end = draggingItemIndex
        if (end != null && startIndex >= 0) {
            onDragEnd?.invoke(startIndex, end)
        }
        draggingItemKey = null
        draggingItemIndex = null
        startIndex = -1
    }

    override fun offsetOf(key: Any?): Float {
        if (key == null || key != draggingItemKey) return 0f
        val item = visibleItem(key) ?: return 0f
        return draggedTop - item.offset
    }
}

@Composable
fun rememberReorderableLazyListState(
    onMove: (ItemPosition, ItemPosition) -> Unit,
    listState: LazyListState = rememberLazyListState(),
    canDragOver: ((draggedOver: ItemPosition, dragging: ItemPosition) -> Boolean)? = null,
    onDragEnd: ((startIndex: Int, endIndex: Int) -> Unit)? = null,
): ReorderableLazyListState {
    val move by rememberUpdatedState(onMove)
    val canDrag by rememberUpdatedState(canDragOver)
    val end by rememberUpdatedState(onDragEnd)
    return remember(listState) {
        ReorderableLazyListState(
            listState = listState,
            onMove = { from, to -> move(from, to) },
            canDragOver = { over, dragging -> canDrag?.invoke(over, dragging) ?: true },
            onDragEnd = { from, to -> end?.invoke(from, to) },
        )
    }
}

/** Runs the drags that [state]'s items request; put it on the list that holds those items. */
fun Modifier.reorderable(state: ReorderableState<*>): Modifier = this.then(
    Modifier.pointerInput(state) {
        while (true) {
            val start = state.dragEvents.receive()
            val down = awaitPointerEventScope {
                currentEvent.changes.firstOrNull { it.id == start.id }
            } ?: continue
            if (!state.onDragStart(down.position.x, down.position.y)) continue
            awaitPointerEventScope {
                drag(down.id) { change ->
                    val delta = change.position - change.previousPosition
                    change.consume()
                    state.onDrag(delta.x, delta.y)
                }
            }
            state.onDragEnd()
        }
    }
)

/** One list item that can be dragged; [content] learns whether it is the one being dragged. */
@Composable
fun LazyItemScope.ReorderableItem(
    state: ReorderableState<*>,
    key: Any?,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.(isDragging: Boolean) -> Unit,
) {
    val isDragging = key != null && key == state.draggingItemKey
    val itemModifier = if (isDragging) {
        Modifier
            .zIndex(1f)
            .graphicsLayer { translationY = state.offsetOf(key) }
    } else {
        Modifier.animateItem()
    }
    Box(modifier = modifier.then(itemModifier)) {
        content(isDragging)
    }
}
