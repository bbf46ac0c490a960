/*
 * Collects the model's booking detail events with collectLatest and hands each to
 * AddStopBookingEventHandler; a newer event cancels handling of the previous one if it is still
 * suspended.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.collector

import kotlinx.coroutines.flow.collectLatest

class AddStopSecondFlowCollect(
    private val collector: AddStopStartedLifecycleAwareCollector
) {

    suspend fun collectFlow() {
        collector.addStopModel.bookingDetailEvents()
            .collectLatest(
                action = AddStopBookingEventHandler(
                    collector = collector
                )
            )
    }

}
