/*
 * Wraps the activity's trip state refresh; run suspends until that call returns.
 */
package xyz.be.transport.presentation.in_trip.activity

/** Polling step that refreshes the in-trip state. */
internal class RefreshTripStateStep(private val activity: InTripActivity) {
    suspend fun run() {
        activity.refreshTripState()
    }
}
