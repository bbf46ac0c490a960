/*
 * Suspends for as long as uiState keeps emitting, handing every value to one
 * NoteDeliveryStatusCollector bound to the fragment.
 */
package xyz.be.delivery.ui.main

/**
 * Collects uiState from [model] and routes emissions to the
 * note-and-delivery-status collector.
 */
internal suspend fun observeSharedEventFlow(model: PadBookingModel, fragment: MainFragment) {
    model.uiState
        .collect(NoteDeliveryStatusCollector(fragment))
}
