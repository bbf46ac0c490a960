/*
 * A no-argument callback that calls forwardRefreshView on the activity first, then refreshTrip, on
 * every invocation.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class RefreshViewAndTripAction(private val activity: InTripActivity) : () -> Unit {

    override fun invoke() {
        InTripActivity.forwardRefreshView(activity)
        InTripActivity.refreshTrip(activity)
    }

}
