/*
 * Turns a lazy list's layout into a Compose State of the indices of fully visible items, written
 * only by a coroutine bound to the list state.
 */
package xyz.be.core.ui.core.ui.v3.list.reorderable

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Tracks the indices of items that lie completely inside the viewport. */
@Composable
fun trackFullyVisibleItems(listState: LazyListState): State<List<Int>> {
    val visibleItems = remember { mutableStateOf<List<Int>>(emptyList()) }
    // Keyed on listState, so a different state cancels this collector and starts a new one.
    LaunchedEffect(listState) {
        // An item counts only if its offset is at least zero and its end stays within
        // viewportEndOffset, so offset 900 plus size 200 against end 1000 is left out; a list is
        // published only after 300 ms without change.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo }
            .map { visibleItemsInfo ->
                visibleItemsInfo.filter { itemInfo ->
                    itemInfo.offset >= 0 &&
                    itemInfo.offset + itemInfo.size <= listState.layoutInfo.viewportEndOffset
                }.map { it.index }
            }
            .distinctUntilChanged()
            .debounce(300)
            .collectLatest {
                visibleItems.value = it
            }
    }

    return visibleItems
}
