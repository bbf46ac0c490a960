/*
 * A no-argument callback that runs refreshMapMarkers on the activity each time it fires.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class MapMarkersAction(private val activity: InTripActivity) : () -> Unit {

    override fun invoke() {
        InTripActivity.refreshMapMarkers(activity)
    }

}
