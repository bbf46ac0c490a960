/*
 * Collects the ride-request error flow, suspending the calling coroutine, and passes each error to
 * the message-showing collector.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.CoroutineScope

class RequestRideErrorObserver(
    private val fragment: MainFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val flow = fragment.requestRide.errorFlow

        flow.collect(RequestRideErrorCollector(fragment))
    }
}
