/*
 * Adds a gesture modifier that asks the reorder state to start dragging the pressed pointer once a
 * long press completes.
 */
package xyz.be.core.ui.core.ui.v3.list.reorderable

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Detects reordering after long press.
 * [onLongPress] is invoked once the long press is detected, right before the drag is started.
 */
public fun Modifier.detectReorderAfterLongPress(
    state: ReorderableState<*>,
    onLongPress: () -> Unit,
): Modifier =
    this.then(
        Modifier.pointerInput(Unit) {
            forEachGesture {
                // Unconsumed input is not required, so a press that a child has already consumed
                // still starts the long-press wait.
                val down = awaitPointerEventScope { awaitFirstDown(requireUnconsumed = false) }
                val longPress = awaitLongPressOrCancellation(down)
                // Null means the pointer lifted or was cancelled before the long press completed,
                // so no drag starts.
                if (longPress != null) {
                    onLongPress()
                    state.dragEvents.trySend(StartDrag(down.id))
                }
            }
        }
    )
