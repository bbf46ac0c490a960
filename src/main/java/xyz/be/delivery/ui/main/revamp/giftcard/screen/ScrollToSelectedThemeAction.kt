/*
 * Wraps a suspend scroll that animates a LazyListState to a position read from a shared Compose
 * State.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

// Scrolls the list to the item index and offset held by the state.
internal class ScrollToSelectedThemeAction(
    private val listState: LazyListState,
    private val tripleState: State<Triple<Int, Int, Any>>,
) {
    suspend operator fun invoke() {
        // The value is read at call time, so the latest triple is used.
        val triple = tripleState.value
        listState.animateScrollToItem(triple.first, triple.second)
    }
}
