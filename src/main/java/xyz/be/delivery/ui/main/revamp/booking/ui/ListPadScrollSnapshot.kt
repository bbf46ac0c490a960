/*
 * Samples a lazy list's scroll state as a pair: whether a scroll is running, and the first visible
 * item's pixel offset.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

import androidx.compose.foundation.lazy.LazyListState

internal class ListPadScrollSnapshot(private val state: LazyListState) :
    Function0<Pair<Boolean, Int>> {

    override fun invoke(): Pair<Boolean, Int> =
        state.isScrollInProgress to state.firstVisibleItemScrollOffset
}
