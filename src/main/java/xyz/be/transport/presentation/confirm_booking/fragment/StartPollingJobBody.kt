/*
 * Runs a once-per-second countdown for the driver search, keeping its counters in shared
 * Ref.IntRef holders so the caller sees every update. Each tick it posts progress to the view
 * model on the main thread, and at intervals it polls the request status. It fetches the bounce
 * offer at most once. When the countdown reaches zero it reports no driver and clears the fragment's polling
 * job.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import xyz.be.common.withMain
import xyz.be.utils.Once

internal suspend fun CoroutineScope.startPollingJobBody(
    lastTick: Ref.IntRef,
    remaining: Ref.IntRef,
    elapsed: Ref.IntRef,
    fragment: FindingDriverFragment,
    interval: Int,
    duration: Int,
    offset: Int,
    once: Once<Unit>,
    isEnabledNow: Boolean
) {
    // Tick once per second; leaving without cleanup when the scope is no longer active
    while (true) {
        if (!isActive) return
        delay(1_000)

        val nowSec = (System.currentTimeMillis() / 1000L).toInt()
        // Wall-clock seconds are used, so lastTick must be seeded before the loop starts.
        val dt = nowSec - lastTick.element
        lastTick.element = nowSec

        // If more than one second passed since the last tick, catch up by dt
        if (dt > 1.5) {
            // Example: lastTick 100, now 104, remaining 3 gives dt 4, so remaining is clamped to 0
            // and elapsed grows by 4.
            remaining.element =
                if ((remaining.element - dt) >= 0) remaining.element - dt else 0
            elapsed.element += dt
        } else {
            remaining.element -= 1
            elapsed.element += 1
        }

        if (remaining.element <= 0) {
            withMain { fragment.onTripNoDriver() }
            break
        }

        // progress update
        withMain { fragment.findingDriverViewModel.updateProgress(remaining.element, duration) }

        // poll the request status every `interval` seconds
        if (elapsed.element / interval > 0) {
            // Keeps the remainder: with interval 5 and elapsed 7, the status poll fires and elapsed
            // becomes 2.
            elapsed.element %= interval
            withMain {
                val trip = fragment.confirmBookingViewModel.sessionId ?: ""
                fragment.findingDriverViewModel.getRequestRideStatus(trip)
            }
        }

        // fetch the bounce offer only once, after at least `offset` seconds have passed
        if (remaining.element <= (duration - offset) && once.take() != null && isEnabledNow) {
            withMain {
                val trip = fragment.confirmBookingViewModel.sessionId
                fragment.findingDriverViewModel.fetchBounceDispatchFare(trip ?: "")
            }
        }
    }

    // ensure stop
    fragment.pollingJob?.cancel()
    fragment.pollingJob = null
}
