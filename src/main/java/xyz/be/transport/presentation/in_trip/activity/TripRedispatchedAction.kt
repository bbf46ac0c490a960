/*
 * Adapts InTripActivity.onTripRedispatched into a no-argument callback bound to one activity
 * instance.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class TripRedispatchedAction(private val activity: InTripActivity) : Function0<Unit> {
    override fun invoke() {
        InTripActivity.onTripRedispatched(activity)
    }
}
