/*
 * Pairs a delivery request with its stop list to form the state for a ready-to-submit multi-stop
 * form.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.delivery.ui.main.revamp.addstopinfo.SubmitState
import xyz.be.model.DeliveryRequest

// Builds the SubmitState.Ready for EditDeliFormViewModel's multi-stop collector
internal class MultiStopCollector() {
    /**
     * Both values pass through unchanged; nothing is checked here.
     */
    suspend operator fun invoke(it: DeliveryRequest, list: List<DeliveryRequest>) =
        SubmitState.Ready(it, list)
}
