/*
 * A no-argument callback that runs onDropOffRefresh on the activity each time it fires.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class DropOffRefreshAction(private val activity: InTripActivity) : () -> Unit {

    override fun invoke() {
        InTripActivity.onDropOffRefresh(activity)
    }

}
