/*
 * Suspends while eventFlow keeps emitting, giving each value to one OpenDetailStateCollector
 * created for this collection.
 */
package xyz.be.delivery.ui.main

/**
 * Collects [model]'s [PadBookingModel.eventFlow] and routes the
 * OpenDetailStates into [OpenDetailStateCollector].
 */
internal suspend fun observeDeliveryPlusUpSale(model: PadBookingModel, fragment: MainFragment) {
    model.eventFlow
        .collect(OpenDetailStateCollector(fragment))
}
