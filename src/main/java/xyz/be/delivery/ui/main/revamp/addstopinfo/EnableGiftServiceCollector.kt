/*
 * Receives gift-service enable results for the add-stop fragment, and only Success values reach
 * the model's onEnableGiftSuccess; every other result is ignored.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.EnableGiftService

internal class EnableGiftServiceCollector(
    private val fragment: AddStopInfoFragment,
) : FlowCollector<EnableGiftService> {
    override suspend fun emit(value: EnableGiftService) {
        if (value is EnableGiftService.Success) {
            fragment.addStopInfoModel.onEnableGiftSuccess(value)
        }
    }
}
