/*
 * Collects the model's share-code flow, suspending the calling coroutine, and hands each code to
 * the invite-link collector.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.CoroutineScope

class ShareCodeObserver(
    private val model: PadBookingModel,
    private val fragment: MainFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model.shareCodeFlow.collect(ShareCodeCollector(fragment))
    }
}
