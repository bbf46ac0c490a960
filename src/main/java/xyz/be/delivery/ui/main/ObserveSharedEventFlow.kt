/*
 * Suspends for as long as noteDeliveryStatus keeps emitting, handing every value to one
 * MainFragmentNoteDeliveryCollector bound to the fragment.
 */
package xyz.be.delivery.ui.main

/**
 * Collects noteDeliveryStatus from [model] and routes emissions to the
 * note-and-delivery-status collector.
 */
internal suspend fun observeSharedEventFlow(model: PadBookingModel, fragment: MainFragment) {
    model.noteDeliveryStatus
        .collect(MainFragmentNoteDeliveryCollector(fragment))
}
