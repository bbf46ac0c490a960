/*
 * Passes isBulkyPackage = true and keepBulkyFee = false to withBulkyFee; this is the update used
 * when a weight choice newly makes a receiver bulky.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

internal object MarkBulkyPackage :
    Function1<DeliveryRequest, DeliveryRequest> {
    override fun invoke(it: DeliveryRequest): DeliveryRequest {
        return it.withBulkyFee(
            hasBulkyFee = true,
            keepBulkyFee = false
        )
    }
}
