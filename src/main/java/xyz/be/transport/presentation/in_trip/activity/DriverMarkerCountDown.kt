/*
 * Counts down pending completions on a shared AtomicInteger and unlocks the shared Mutex when the
 * count reaches zero.
 */
package xyz.be.transport.presentation.in_trip.activity

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.sync.Mutex

internal class DriverMarkerCountDown(
    private val remaining: AtomicInteger,
    private val mutex: Mutex
) : Function0<Unit> {
    override fun invoke() {
        // Release the waiting side once the last pending image has finished.
        if (remaining.decrementAndGet() == 0 && mutex.isLocked) {
            // Example: with remaining at 2, the first call leaves 1; the second reaches 0 and
            // unlocks, because unlocking an unheld Mutex throws.
            mutex.unlock()
        }
    }
}
