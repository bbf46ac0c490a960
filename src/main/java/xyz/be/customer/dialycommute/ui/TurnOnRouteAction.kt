/*
 * Callback for a route row that asks the view model to turn that route back on within the plan. It
 * then records a turn_on_route click on the plan detail screen.
 */
package xyz.be.customer.dialycommute.ui

import android.content.Context
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.models.dailycommute.PlanInfo
import xyz.be.core.data.models.dailycommute.Route
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.dialycommute.ui.vm.PlansViewModel
import xyz.be.customer.tracking.ParamProvider

class TurnOnRouteAction(
    private val model: PlansViewModel,
    private val context: Context,
    private val info: PlanInfo,
) : (Route) -> Unit {
    override fun invoke(it: Route) {
        model.turnOnRouteInPlan(context, it, info)
        BeAppTracking.trackEvent(
            "select",
            ParamProvider.buildItemParams(
                "detail_a_plan_screen",
                "turn_on_route"
            ),
        )
    }
}
