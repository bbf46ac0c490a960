/*
 * Combines the plans view model with the shared tab state so that a trailing list item can request
 * more plans for the active tab.
 */
package xyz.be.customer.dialycommute.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import xyz.be.customer.dialycommute.ui.vm.PlansViewModel
import xyz.be.customer.dialycommute.utils.toPlanStatus
import xyz.be.new_core_ui.components.tabs.MainTabsUiState

class PlanItemRenderer(
    private val model: PlansViewModel,
    private val state: MutableState<MainTabsUiState>,
) {

    // Loads the next page of plans once this trailing list item is composed
    @Composable
    fun renderItem(item: LazyItemScope) {

        // Nothing is fetched once the end is reached or while page is 0.
        if (model.endReached || model.page == 0) {
            return
        }

        // Keyed on Unit, this effect launches once per composition of the item; the status comes
        // from the tab index at launch.
        LaunchedEffect(key1 = Unit, block = {
            model.getPlansByStatus(
                status = toPlanStatus(state.value.activeTabIndex)
            )
        })
    }
}
