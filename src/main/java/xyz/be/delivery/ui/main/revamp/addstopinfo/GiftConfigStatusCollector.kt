/*
 * Receives gift config statuses for the add-stop fragment and passes only Success values to the
 * model's onGiftConfigSuccess; every other status is dropped.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftConfigStatus

internal class GiftConfigStatusCollector(
    private val fragment: AddStopInfoFragment,
) : FlowCollector<GiftConfigStatus> {
    override suspend fun emit(value: GiftConfigStatus) {
        if (value is GiftConfigStatus.Success) {
            fragment.addStopInfoModel.onGiftConfigSuccess(value)
        }
    }
}
