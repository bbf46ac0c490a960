/*
 * Looks up a delivery request by id in a state flow's current value. Receivers search the data
 * list, and the sender matches only its single entry. Any non-Data state yields null.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import kotlinx.coroutines.flow.StateFlow
import xyz.be.model.DeliveryRequest

fun StateFlow<ReceiverState>.getReceiverRequestById(id: String): DeliveryRequest? {
    return findReceiverRequest(id)
}

fun StateFlow<SenderState>.getSenderRequestById(id: String): DeliveryRequest? {
    return findSenderRequest(id)
}

private fun StateFlow<ReceiverState>.findReceiverRequest(id: String): DeliveryRequest? {
    return (value as? ReceiverState.Data)?.data?.find { it.id == id }
}

private fun StateFlow<SenderState>.findSenderRequest(id: String): DeliveryRequest? {
    return (value as? SenderState.Data)?.sender?.takeIf { it.id == id }
}
