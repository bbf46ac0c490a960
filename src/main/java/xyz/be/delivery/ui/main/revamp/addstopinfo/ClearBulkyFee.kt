/*
 * Returns the stop with bulky marking and bulky allowance both turned off.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

public fun clearBulkyFee(stop: DeliveryRequest): DeliveryRequest {
    return stop.withBulkyFee(
        hasBulkyFee = false,
        keepBulkyFee = false
    )
}
