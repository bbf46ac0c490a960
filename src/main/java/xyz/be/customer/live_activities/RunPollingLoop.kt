/*
 * Runs until the surrounding coroutine scope is cancelled, and asks the service to re-fetch its
 * active session at a fixed cadence.
 */
package xyz.be.customer.live_activities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import xyz.be.common.withMain

// Ticks once per second and refreshes the active session every 60 ticks.
internal suspend fun CoroutineScope.runPollingLoop(service: LiveActivitiesService) {
    var pollCount = 0
    while (isActive) {
        delay(1_000L)
        pollCount++
        if (pollCount >= 60) {
            withMain { service.fetchActiveSession() }
            // Resetting the counter starts the next 60-tick count after each fetch.
            pollCount = 0
        }
    }
}
