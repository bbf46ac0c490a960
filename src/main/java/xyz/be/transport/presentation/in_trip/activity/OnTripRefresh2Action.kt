/*
 * A no-argument callback that runs the activity's onTripRefresh2 handler each time it is invoked.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class OnTripRefresh2Action(private val activity: InTripActivity) : () -> Unit {

    override fun invoke() {
        InTripActivity.onTripRefresh2(activity)
    }

}
