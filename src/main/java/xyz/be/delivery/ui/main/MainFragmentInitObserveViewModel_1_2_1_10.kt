/*
 * Collects the model's share-code flow, suspending the calling coroutine, and hands each code to
 * the invite-link collector.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.CoroutineScope

class MainFragmentInitObserveViewModel_1_2_1_10(
    private val model: PadBookingModel,
    private val fragment: MainFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model.shareCodeFlow.collect(MainFragmentInitObserveViewModel_1_2_1_10_1(fragment))
    }
}
