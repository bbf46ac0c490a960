/*
 * A no-argument callback that runs refreshTripInfo on the activity each time it fires.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class RefreshTripInfoAction(private val activity: InTripActivity) : () -> Unit {

    override fun invoke() {
        InTripActivity.refreshTripInfo(activity)
    }

}
