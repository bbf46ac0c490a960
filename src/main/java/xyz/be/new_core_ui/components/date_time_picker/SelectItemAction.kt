/*
 * Handles picking an item. It stores the index in the selected state first, so the choice shows at
 * once, and then launches the centering animation in scope without waiting for it to finish.
 */
package xyz.be.new_core_ui.components.date_time_picker

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sets the selected index and animates to center.
 */
class SelectItemAction(
    private val index: Int,
    private val scope: CoroutineScope,
    private val selected: androidx.compose.runtime.MutableState<Int>,
    private val listState: LazyListState
) : () -> Unit {
    override fun invoke() {
        selected.value = index
        scope.launch { AnimateToCenteredAction(listState, index)() }
    }
}
