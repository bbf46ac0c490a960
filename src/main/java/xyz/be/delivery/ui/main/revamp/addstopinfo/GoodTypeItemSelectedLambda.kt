/*
 * Passes each delivery request to withBulkyFee with both boolean flags false.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

internal object GoodTypeItemSelectedLambda : (DeliveryRequest) -> DeliveryRequest {
    override fun invoke(it: DeliveryRequest) = it.withBulkyFee(false, false)
}
