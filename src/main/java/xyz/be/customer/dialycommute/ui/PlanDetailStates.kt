/*
 * Reads the plan-detail screen state that the plan screens hand around as a Compose State, and
 * the selected route tab.
 */
package xyz.be.customer.dialycommute.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import xyz.be.core.data.models.dailycommute.PlanInfo
import xyz.be.core.data.models.dailycommute.PlanStatus
import xyz.be.core.data.models.dailycommute.RouteTabType
import xyz.be.customer.dialycommute.ui.vm.PlanDetailUiState

internal fun planDetailState(state: State<*>): PlanDetailUiState = state.value as PlanDetailUiState

/** The route tab held in the screen's selected-tab state. */
internal fun selectedTabOf(state: State<RouteTabType>): RouteTabType = state.value

/** Stores the picked route tab in the screen's selected-tab state. */
internal fun setSelectedTab(state: MutableState<RouteTabType>, tab: RouteTabType) {
    state.value = tab
}

/**
 * Hands a picked index on for the plan: to onFirst while the plan is ongoing, to onSecond for a
 * plan in any other status.
 */
internal fun selectPlan(onFirst: (Int) -> Unit, onSecond: (Int) -> Unit, index: Int, info: PlanInfo) {
    if (info.planStatus == PlanStatus.ON_GOING.value) onFirst(index) else onSecond(index)
}
