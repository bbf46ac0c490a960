/*
 * Exposes a LazyListState's first visible item index as a no-argument function that reads the
 * current value on every call.
 */
package xyz.be.delivery.ui.revampv2.home

import androidx.compose.foundation.lazy.LazyListState

private class FirstVisibleItemIndexProvider(
    private val state: LazyListState
) : () -> Int {
    override fun invoke(): Int {
        return state.firstVisibleItemIndex
    }
}
