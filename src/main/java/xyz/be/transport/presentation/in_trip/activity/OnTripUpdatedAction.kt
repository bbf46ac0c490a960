/*
 * Adapts InTripActivity.onTripUpdated into a no-argument callback bound to one activity.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class OnTripUpdatedAction(private val activity: InTripActivity) : Function0<Unit> {
    override fun invoke() {
        InTripActivity.onTripUpdated(activity)
    }
}
