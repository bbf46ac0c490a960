/*
 * Function object that maps a delivery request to the result of calling withDoor2DoorFee(true) on
 * it.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

internal object AddDoor2DoorMapping: (DeliveryRequest) -> DeliveryRequest {

    override fun invoke(request: DeliveryRequest): DeliveryRequest =
        request.withDoor2DoorFee(true)
}
