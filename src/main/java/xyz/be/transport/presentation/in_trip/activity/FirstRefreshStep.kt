/*
 * Wraps the activity's first refresh call; run suspends until that call returns.
 */
package xyz.be.transport.presentation.in_trip.activity

/** First step of the activity's polling job. */
internal class FirstRefreshStep(private val activity: InTripActivity) {
    suspend fun run() {
        activity.triggerFirstRefresh()
    }
}
