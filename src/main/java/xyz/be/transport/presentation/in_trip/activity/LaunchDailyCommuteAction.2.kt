/*
 * No-argument callback that calls launchDailyCommute and then hideRouteLayer on the bound
 * InTripActivity, always in that order.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class LaunchDailyCommuteAction(private val activity: InTripActivity) : Function0<Unit> {
    override fun invoke() {
        InTripActivity.launchDailyCommute(activity)
        InTripActivity.hideRouteLayer(activity)
    }
}
