/*
 * Reads the plan-detail screen state that the plan screens hand around as a Compose State.
 */
package xyz.be.customer.dialycommute.ui

import androidx.compose.runtime.State
import xyz.be.customer.dialycommute.ui.vm.PlanDetailUiState

internal fun planDetailState(state: State<*>): PlanDetailUiState = state.value as PlanDetailUiState
