/*
 * UI state for showing one plan: a loading flag, the plan, its route stops, the vehicle's name and
 * image, and a notification message.
 */
package xyz.be.customer.dialycommute.ui.vm

import xyz.be.core.data.models.dailycommute.PlanInfo
import xyz.be.core.data.models.dailycommute.Route

data class PlanDetailUiState(
    val isLoading: Boolean = false,
    val plan: PlanInfo? = null,
    val routes: List<Route>? = null,
    val vehicleName: String = "",
    val vehicleImage: String = "",
    val notificationMessage: String = "",
) {
    val planInfo: PlanInfo? get() = plan
}
