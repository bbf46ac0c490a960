/*
 * Identical to RouteScheduleToggle: it fixes one Route and forwards each Boolean toggle to the
 * (Route, Boolean) handler.
 */
package xyz.be.customer.dialycommute.ui

import xyz.be.core.data.models.dailycommute.Route

internal class RouteScheduleToggleAlt(
    private val function: (Route, Boolean) -> Unit,
    private val route: Route
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        function.invoke(route, p1)
    }
}
