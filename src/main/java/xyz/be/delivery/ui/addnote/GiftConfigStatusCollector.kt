/*
 * Drains the trip view model's gift config status flow without reacting to any value. The
 * collector is a stateless singleton, so every collection reuses one instance.
 */
package xyz.be.delivery.ui.addnote

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftConfigStatus

internal object GiftConfigStatusCollector : FlowCollector<GiftConfigStatus> {
    override suspend fun emit(value: GiftConfigStatus) {
        onGiftConfigStatus(value)
    }

    private fun onGiftConfigStatus(status: GiftConfigStatus) {
        // The status is collected but not acted on.
    }
}
