/*
 * One row of the form list that can be dragged to a new place and swiped left to show its actions.
 * The swipe settles on 0 (closed) or 1 (open); the row is drawn open while onDragEnabled is true,
 * and a swipe that changes this reports onSwiped. While the row is dragged, its list index is
 * reported through onIndexChanged.
 */
package xyz.be.core.ui.core.ui.v3.list.combine

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.v3.list.reorderable.ReorderableItem
import xyz.be.core.ui.core.ui.v3.list.reorderable.ReorderableLazyListState

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DragAndSwipe(
    lazyItemScope: LazyItemScope,
    reorderableLazyListState: ReorderableLazyListState,
    id: Any,
    onDragEnabled: Boolean,
    onIndexChanged: (path: Int, id: Any) -> Unit,
    onDragDragging: () -> Unit,
    onSwiped: () -> Unit,
    swipeItem: @Composable BoxScope.(isDragging: Boolean, swipedState: SwipeableState<Int>) -> Unit,
) {
    val swipeableState = rememberSwipeableState(if (onDragEnabled) 1 else 0)
    val actionWidth = with(LocalDensity.current) { 80.dp.toPx() }
    LaunchedEffect(onDragEnabled) {
        swipeableState.animateTo(if (onDragEnabled) 1 else 0)
    }
    LaunchedEffect(swipeableState.currentValue) {
        if ((swipeableState.currentValue == 1) != onDragEnabled) onSwiped()
    }
    with(lazyItemScope) {
        ReorderableItem(reorderableLazyListState, key = id) { isDragging ->
            val index = reorderableLazyListState.draggingItemIndex
            if (isDragging && index != null) {
                LaunchedEffect(index) {
                    onDragDragging()
                    onIndexChanged(index, id)
                }
            }
            Box(
                modifier = Modifier.swipeable(
                    state = swipeableState,
                    anchors = mapOf(0f to 0, actionWidth to 1),
                    orientation = Orientation.Horizontal,
                    reverseDirection = true
                )
            ) {
                swipeItem(isDragging, swipeableState)
            }
        }
    }
}
