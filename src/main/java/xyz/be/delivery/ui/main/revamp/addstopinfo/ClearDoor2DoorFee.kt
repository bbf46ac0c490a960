/*
 * Returns the stop with its door-to-door option turned off.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

public fun clearDoor2DoorFee(stop: DeliveryRequest): DeliveryRequest {
    return stop.withDoor2DoorFee(hasDoor2DoorFee = false)
}
