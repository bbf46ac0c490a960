/*
 * Function object that maps any DeliveryRequest to request.reset(), for callers that take a
 * request transform.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

internal object ResetRequestLambda : (DeliveryRequest) -> DeliveryRequest {
    override fun invoke(request: DeliveryRequest): DeliveryRequest =
        resetRequest(request)
}
