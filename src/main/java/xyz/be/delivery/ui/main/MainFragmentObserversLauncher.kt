/*
 * Starts eight observers at once, one coroutine per helper, all sharing the fragment and, for four
 * of them, the booking model. Each helper gets the scope of its own launched coroutine, so
 * cancelling the outer scope stops every observer.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches a separate job for each observer.
 */
class MainFragmentObserversLauncher(
    private val fragment: MainFragment,
    private val model: PadBookingModel,
) {
    /**
     * Returns as soon as all eight launches are queued, without waiting for them. One observer
     * that suspends forever does not block the others.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            ReceiverStateObserver(fragment)(this)
        }
        scope.launch {
            BookingStateObserver(fragment)(this)
        }
        scope.launch {
            observeLoadState(model, fragment)
        }
        scope.launch {
            observeSharedEventFlow(model, fragment)
        }
        scope.launch {
            RequestRideErrorObserver(fragment)(this)
        }
        scope.launch {
            observeDeliveryPlusUpSale(model, fragment)
        }
        scope.launch {
            observeGiftInfoEvents(fragment)
        }
        scope.launch {
            ShareCodeObserver(model, fragment)(this)
        }
    }
}
