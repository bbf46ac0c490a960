/*
 * A no-argument callback that runs handleTripPanelAction on the activity each time it fires.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class TripPanelAction(private val activity: InTripActivity) : () -> Unit {

    override fun invoke() {
        InTripActivity.handleTripPanelAction(activity)
    }

}
