/*
 * Binds one Route to a (Route, Boolean) handler, giving a Boolean callback that passes the toggle
 * value along with that route.
 */
package xyz.be.customer.dialycommute.ui

import xyz.be.core.data.models.dailycommute.Route

internal class RouteScheduleToggle(
    private val function: (Route, Boolean) -> Unit,
    private val route: Route
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        function.invoke(route, p1)
    }
}
