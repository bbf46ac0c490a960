/*
 * A no-argument callback that runs the activity's onTripRefresh handler each time it is invoked.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class OnTripRefreshAction(private val activity: InTripActivity) : () -> Unit {

    override fun invoke() {
        InTripActivity.onTripRefresh(activity)
    }

}
