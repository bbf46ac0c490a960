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
class MainFragmentInitObserveViewModel_1_1_1(
    private val fragment: MainFragment,
    private val model: PadBookingModel,
) {
    /**
     * Returns as soon as all eight launches are queued, without waiting for them. One observer
     * that suspends forever does not block the others.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            MainFragmentInitObserveViewModel_1_1_1_1(fragment)(this)
        }
        scope.launch {
            MainFragmentInitObserveViewModel_1_1_1_2(fragment)(this)
        }
        scope.launch {
            MainFragmentInitObserveViewModel_1_1_1_3(model, fragment)(this)
        }
        scope.launch {
            MainFragmentInitObserveViewModel_1_1_1_4(model, fragment)(this)
        }
        scope.launch {
            MainFragmentInitObserveViewModel_1_1_1_5(fragment)(this)
        }
        scope.launch {
            MainFragmentInitObserveViewModel_1_1_1_6(model, fragment)(this)
        }
        scope.launch {
            MainFragmentInitObserveViewModel_1_1_1_7(fragment)(this)
        }
        scope.launch {
            MainFragmentInitObserveViewModel_1_1_1_8(model, fragment)(this)
        }
    }
}
