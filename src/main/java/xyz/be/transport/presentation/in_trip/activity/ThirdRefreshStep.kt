/*
 * Wraps the activity's third refresh call; run suspends until that call returns.
 */
package xyz.be.transport.presentation.in_trip.activity

/** Last step of the activity's polling job. */
internal class ThirdRefreshStep(private val activity: InTripActivity) {
    suspend fun run() {
        activity.triggerThirdRefresh()
    }
}
