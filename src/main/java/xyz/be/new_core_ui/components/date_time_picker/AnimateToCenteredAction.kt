/*
 * Packages one centering animation for a fixed list and index as a suspending call that can be
 * launched in a coroutine.
 */
package xyz.be.new_core_ui.components.date_time_picker

import androidx.compose.foundation.lazy.LazyListState

/**
 * Animates a list to center the provided index when invoked.
 */
class AnimateToCenteredAction(
    private val state: LazyListState,
    private val index: Int
) {
    suspend operator fun invoke() {
        state.centerOnIndexAnimated(index)
    }
}
