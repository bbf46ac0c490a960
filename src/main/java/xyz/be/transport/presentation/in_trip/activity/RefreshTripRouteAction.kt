/*
 * A no-argument callback that runs refreshTripRoute on the activity each time it fires.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class RefreshTripRouteAction(private val activity: InTripActivity) : () -> Unit {

    override fun invoke() {
        InTripActivity.refreshTripRoute(activity)
    }

}
