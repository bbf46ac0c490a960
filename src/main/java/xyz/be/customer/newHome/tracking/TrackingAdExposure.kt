/*
 * Reports which lazy-list items become visible past a percentage threshold and, when they leave,
 * how many milliseconds have passed since they were last recorded. A snapshot flow over the list
 * layout turns each layout into the indices whose on-screen share meets the threshold, drops
 * repeats, waits for a 300 ms pause, then diffs the result against a remembered index-to-timestamp
 * map. The hosting view's attachment state forces the visible set to empty while detached, so
 * every remembered item is then reported as exited.
 */
package xyz.be.customer.newHome.tracking

import android.view.View
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalView
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import xyz.be.core.util.longOrZero

@OptIn(FlowPreview::class)
@Composable
fun TrackAdExposure(
    listState: LazyListState,
    visiblePercent: Int,
    onVisible: (List<Int>) -> Unit,
    onItemInvisible: (Map<Int, Long>) -> Unit
) {
    // Keys are the visible set from the last collected emission. Being remembered, the map
    // outlives effect restarts, so a restart still diffs against the earlier set.
    val visibleItemTimes = remember { mutableStateMapOf<Int, Long>() }
    val isAttached = rememberIsViewAttached()

    // While the hosting view is detached, no item counts as visible.
    val currentlyAttached by isAttached

    // Keying on attachment restarts collection whenever it flips; snapshotFlow emits immediately
    // on start, so detaching produces an empty list at once.
    LaunchedEffect(listState, visiblePercent, currentlyAttached) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo }
            .map { visibleItems ->
                if (!currentlyAttached) return@map emptyList()

                val viewportStart = listState.layoutInfo.viewportStartOffset
                val viewportEnd = listState.layoutInfo.viewportEndOffset

                visibleItems
                    .filter { item ->
                        val visibleTop = maxOf(item.offset, viewportStart)
                        // Example: offset -50, size 200, viewport 0..1000 gives visible 0..150,
                        // height 150, ratio 75, which passes a 50 threshold.
                        val visibleBottom = minOf(item.offset + item.size, viewportEnd)
                        val visibleHeight = (visibleBottom - visibleTop).coerceAtLeast(0)
                        val visibleRatio = visibleHeight * 100f / item.size
                        visibleRatio >= visiblePercent
                    }
                    .map { it.index }
            }
            .distinctUntilChanged()
            .debounce(300)
            .collectLatest { newVisible ->
                val previouslyVisible = visibleItemTimes.keys.toSet()
                val currentlyVisible = newVisible.toSet()

                // Kept in the order of the new list, not as a set.
                val entered = newVisible.filter { it !in previouslyVisible }
                val exited  = visibleItemTimes.keys.filter { it !in currentlyVisible }

                if (entered.isNotEmpty()) {
                    onVisible(entered)
                }

                if (exited.isNotEmpty()) {
                    // Time in milliseconds each item stayed visible
                    val times = exited.associateWith { index ->
                        System.currentTimeMillis() - (visibleItemTimes[index].longOrZero())
                    }
                    onItemInvisible(times)
                }

                // Exited items are dropped and entered items stamped, so the next diff compares
                // against this emission while items still visible keep their first timestamp.
                exited.forEach { visibleItemTimes.remove(it) }
                entered.forEach { visibleItemTimes[it] = System.currentTimeMillis() }
            }
    }
}


@Composable
private fun rememberIsViewAttached(): State<Boolean> {
    val view = LocalView.current
    // Seeded from the view's current state, because the listener only reports later changes.
    val isAttached = remember { mutableStateOf(view.isAttachedToWindow) }

    DisposableEffect(view) {
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                isAttached.value = true
            }

            override fun onViewDetachedFromWindow(v: View) {
                isAttached.value = false
            }
        }
        view.addOnAttachStateChangeListener(listener)
        // Runs on leaving composition or when the view changes, so no listener stays registered.
        onDispose {
            view.removeOnAttachStateChangeListener(listener)
        }
    }
    return isAttached
}
