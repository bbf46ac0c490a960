/*
 * Wraps the activity's second refresh call; run suspends until that call returns.
 */
package xyz.be.transport.presentation.in_trip.activity

/** Second step of the activity's polling job. */
internal class SecondRefreshStep(private val activity: InTripActivity) {
    suspend fun run() {
        activity.triggerSecondRefresh()
    }
}
