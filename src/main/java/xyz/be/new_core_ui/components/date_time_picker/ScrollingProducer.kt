/*
 * Returns true while either LazyListState is scrolling and false only when both are idle. This is
 * the flag that the filter checks.
 */
package xyz.be.new_core_ui.components.date_time_picker

import androidx.compose.foundation.lazy.LazyListState

/**
 * Produces a boolean indicating whether either of the provided lists is scrolling.
 */
class ScrollingProducer(
    private val first: LazyListState,
    private val second: LazyListState
) : () -> Boolean {
    override fun invoke(): Boolean = first.isScrollInProgress || second.isScrollInProgress
}
