/*
 * Supplies a fresh list state that starts at the first item with zero scroll offset.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.foundation.lazy.LazyListState

private val AddStopInfoScreenListState: () -> LazyListState = {
    LazyListState(0, 0)
}
