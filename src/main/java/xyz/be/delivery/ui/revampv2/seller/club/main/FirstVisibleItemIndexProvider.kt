/*
 * Returns the list's first visible item index, read afresh on every call rather than captured
 * once.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.compose.foundation.lazy.LazyListState

internal class FirstVisibleItemIndexProvider(
    private val listState: LazyListState
) : () -> Int {
    override fun invoke(): Int {
        return listState.firstVisibleItemIndex
    }
}
