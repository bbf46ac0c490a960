/*
 * Calls function with the route's trip sessionId, or 0 when tripInfo is null, but only for
 * dispatching routes. For any other route it does nothing.
 */
package xyz.be.customer.dialycommute.ui

import xyz.be.core.data.models.dailycommute.Route

internal class SessionIdOnDispatch(
    private val route: Route,
    private val function: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        if(route.isDispatchingRoute()){
            function(route.tripInfo?.sessionId ?: 0)
        }
    }
}
