/*
 * Fetches the gift card model once, then suspends collecting its giftInfoEvent flow for as long as
 * that flow keeps emitting.
 */
package xyz.be.delivery.ui.main

/**
 * Collects the gift card model's event flow and forwards the
 * events to a [GiftInfoEventCollector].
 */
internal suspend fun observeGiftInfoEvents(fragment: MainFragment) {
    val dispatchReceiverValue = fragment.giftCardModel
    dispatchReceiverValue.events
        .collect(GiftInfoEventCollector(fragment))
}
