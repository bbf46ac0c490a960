/*
 * Sender stop state: either Empty, or one request and whether it is selected.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

sealed interface SenderState {
    object Empty: SenderState
    data class Data(
        val sender: DeliveryRequest,
        val selected: Boolean,
    ): SenderState
}
