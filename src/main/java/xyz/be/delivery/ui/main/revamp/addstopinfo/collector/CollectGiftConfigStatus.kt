/*
 * Forwards gift config status updates from the pad booking model to the add-stop model.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.collector

import kotlinx.coroutines.CoroutineScope
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftConfigStatus

internal suspend fun CoroutineScope.collectGiftConfigStatus(
    collector: AddStopStartedLifecycleAwareCollector
) {
    collector.padBookingModel.giftConfigStatusFlow().collect { giftConfigStatus ->
        if (giftConfigStatus is GiftConfigStatus.Success) {
            collector.addStopModel.bindGiftConfigSuccess(giftConfigStatus)
        }
    }
}
