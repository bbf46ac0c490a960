/*
 * Handles a tap on a special service's info icon for the collector: a gift with its information
 * opens the gift intro through a ShowGiftInfo event, which AddStopBookingEventHandler shows. The
 * other services carry no intro here.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.collector

import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingDetailEvent
import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceUIStatus

class AddStopFirstFlowBody(
    private val collector: AddStopStartedLifecycleAwareCollector
) : suspend (SpecialServiceUIStatus) -> Unit {

    override suspend fun invoke(value: SpecialServiceUIStatus) {
        if (value is SpecialServiceUIStatus.Gift) {
            value.information?.let { collector.addStopModel.detailEvents.emit(BookingDetailEvent.ShowGiftInfo(it)) }
        }
    }
}
