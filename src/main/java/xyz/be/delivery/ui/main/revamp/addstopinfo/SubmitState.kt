/*
 * Submission state: either Waiting, or Ready holding the sender request and its delivery requests.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

sealed interface SubmitState {
    object Waiting : SubmitState

    data class Ready(
        val sender: DeliveryRequest,
        val deliveries: List<DeliveryRequest>,
    ) : SubmitState
}
