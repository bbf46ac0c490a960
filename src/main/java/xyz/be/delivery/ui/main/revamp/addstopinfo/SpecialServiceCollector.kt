/*
 * Handles a tap on a special service's info icon: a gift with its information opens the gift intro,
 * through the same ShowGiftInfo event that the fragment's detail-event observers show. The other
 * services carry no intro here.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceUIStatus

class SpecialServiceCollector(
    private val fragment: AddStopInfoFragment
) : suspend (SpecialServiceUIStatus) -> Unit {

    override suspend fun invoke(value: SpecialServiceUIStatus) {
        if (value is SpecialServiceUIStatus.Gift) {
            value.information?.let { fragment.addStopInfoModel.detailEvents.emit(BookingDetailEvent.ShowGiftInfo(it)) }
        }
    }
}
