/*
 * Acts as the final collector of the gift card event stream, turning submit events into a
 * booking-model call and dropping all other events.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoEvent

/**
 * Gift card event router. Only `GiftSubmit` events do something:
 * they are forwarded to [PadBookingModel.submitGiftInfo]. All other
 * events are ignored here.
 */
internal class GiftInfoEventCollector(
    private val fragment: MainFragment
) : FlowCollector<GiftInfoEvent> {

    override suspend fun emit(value: GiftInfoEvent) {
        handleGiftInfoEvent(value)
    }

    private suspend fun handleGiftInfoEvent(event: GiftInfoEvent) {
        if (event is GiftInfoEvent.GiftSubmit) {
            // The booking model is looked up again for every submit event rather than held by the
            // collector.
            fragment.padBooking.submitGiftInfo(event)
        }
    }
}
