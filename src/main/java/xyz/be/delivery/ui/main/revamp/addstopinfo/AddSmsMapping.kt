/*
 * Function object that maps a delivery request to the result of calling withSmsFee(true) on it.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

internal object AddSmsMapping : (DeliveryRequest) -> DeliveryRequest {
    override fun invoke(request: DeliveryRequest): DeliveryRequest =
        request.withSmsFee(true)
}
