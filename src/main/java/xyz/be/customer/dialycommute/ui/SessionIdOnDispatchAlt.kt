/*
 * Identical to SessionIdOnDispatch: for a dispatching route it passes the trip sessionId, or 0
 * without tripInfo, to function. Otherwise it does nothing.
 */
package xyz.be.customer.dialycommute.ui

import xyz.be.core.data.models.dailycommute.Route

internal class SessionIdOnDispatchAlt(
    private val route: Route,
    private val function: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        if(route.isDispatchingRoute()){
            function(route.tripInfo?.sessionId ?: 0)
        }
    }
}
