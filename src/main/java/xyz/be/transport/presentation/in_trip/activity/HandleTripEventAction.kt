/*
 * Adapts InTripActivity.handleTripEvent into a no-argument callback bound to one activity
 * instance.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class HandleTripEventAction(private val activity: InTripActivity) : Function0<Unit> {
    override fun invoke() {
        InTripActivity.handleTripEvent(activity)
    }
}
