/*
 * Returns the stop with bulky marking and bulky allowance both turned on.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

public fun setBulkyFee(stop: DeliveryRequest): DeliveryRequest {
    return stop.withBulkyFee(
        hasBulkyFee = true,
        keepBulkyFee = true
    )
}
