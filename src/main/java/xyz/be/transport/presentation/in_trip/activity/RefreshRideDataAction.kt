/*
 * A no-argument callback that runs refreshRideData on the activity each time it fires.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class RefreshRideDataAction(private val activity: InTripActivity) : () -> Unit {

    override fun invoke() {
        InTripActivity.refreshRideData(activity)
    }

}
