/*
 * Returns the stop with its SMS fee option turned off.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

public fun clearSmsFee(stop: DeliveryRequest): DeliveryRequest {
    return stop.withSmsFee(hasSMSFee = false)
}
