/*
 * Reacts to a route tab being picked: the view model refilters the plan's routes for that tab,
 * then the tab is stored in the shared selected-tab state.
 */
package xyz.be.customer.dialycommute.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import xyz.be.core.data.models.dailycommute.RouteTabType
import xyz.be.customer.dialycommute.ui.vm.PlansViewModel

internal class TabSelectedAction(
    private val model: PlansViewModel,
    private val stateHolder: State<*>,
    private val selectedTab: MutableState<RouteTabType>
) {
    fun onTabSelected(tabType: RouteTabType) {
        model.filterRoutesByTab(planDetailState(stateHolder).planInfo, tabType)
        setSelectedTab(selectedTab, tabType)
    }
}
