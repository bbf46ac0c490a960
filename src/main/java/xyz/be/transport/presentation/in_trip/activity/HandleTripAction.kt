/*
 * Adapts InTripActivity.handleTripAction into a no-argument callback bound to one activity.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class HandleTripAction(private val activity: InTripActivity) : Function0<Unit> {
    override fun invoke() {
        InTripActivity.handleTripAction(activity)
    }
}
