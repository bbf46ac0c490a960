/*
 * A no-argument callback that launches the daily commute on the activity, then always calls
 * onDailyCommuteLaunched after it.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class LaunchDailyCommuteAction(private val activity: InTripActivity) : () -> Unit {

    override fun invoke() {
        InTripActivity.launchDailyCommute(activity)
        InTripActivity.onDailyCommuteLaunched(activity)
    }

}
