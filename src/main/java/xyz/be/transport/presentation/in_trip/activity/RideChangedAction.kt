/*
 * A no-argument callback that runs onRideChanged on the activity each time it fires.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class RideChangedAction(private val activity: InTripActivity) : () -> Unit {

    override fun invoke() {
        InTripActivity.onRideChanged(activity)
    }

}
