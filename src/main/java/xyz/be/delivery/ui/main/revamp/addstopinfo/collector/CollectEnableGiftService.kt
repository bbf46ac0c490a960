/*
 * Passes each successful EnableGiftService value from the pad booking model on to the add-stop
 * model.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.collector

import kotlinx.coroutines.CoroutineScope
import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.EnableGiftService

internal suspend fun CoroutineScope.collectEnableGiftService(
    collector: AddStopStartedLifecycleAwareCollector
) {
    collector.padBookingModel.enableGiftServiceFlow().collect { enableGiftService ->
        if (enableGiftService is EnableGiftService.Success) {
            collector.addStopModel.bindEnableGiftService(enableGiftService)
        }
    }
}
