/*
 * Callback that logs a proof-of-delivery view, then opens the proof_of_delivery route with the
 * order id as its parameter.
 */
package xyz.be.delivery.ui.placing

import xyz.be.delivery.getEvent

class ProofOfDeliveryAction(
    private val activity: PlaceOrderActivity
) : () -> Unit{

    override fun invoke() {
        val bundle = HashMap<String, Any?>()
        bundle["order_id"] = activity.orderId
        activity.tracking.trackViewPod(activity.orderId.toString(), activity)
        // A null getEvent() skips navigation, but tracking has already fired by then.
        getEvent()?.openRoute(context = activity , route = "proof_of_delivery",params = bundle)
    }

}
