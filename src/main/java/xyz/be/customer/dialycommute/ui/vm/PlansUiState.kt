/*
 * UI state for a list of plans, which may hold nulls, plus a loading flag.
 */
package xyz.be.customer.dialycommute.ui.vm

import xyz.be.core.data.models.dailycommute.PlanInfo

data class PlansUiState(
    val plans: List<PlanInfo?> = emptyList(),
    val isLoading: Boolean = false,
)
