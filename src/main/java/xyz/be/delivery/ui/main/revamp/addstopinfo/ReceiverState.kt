/*
 * Receiver stop state: either Empty, or the requests plus a selection flag per string key.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

sealed interface ReceiverState {
    object Empty : ReceiverState
    data class Data(
        val data: List<DeliveryRequest>,
        val selected: Map<String, Boolean>,
    ) : ReceiverState {
        fun receivers() = data
    }
}
