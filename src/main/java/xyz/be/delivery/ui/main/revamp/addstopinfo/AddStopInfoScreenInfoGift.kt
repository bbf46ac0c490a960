/*
 * Returns a callback that passes a delivery request and its special-service status unchanged to
 * the model's onInfoGift.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceUIStatus
import xyz.be.model.DeliveryRequest

private fun AddStopInfoScreenInfoGift(
    model: AddStopInfoModel
): (DeliveryRequest, SpecialServiceUIStatus) -> Unit {
    return {deliveryRequest, status -> model.onInfoGift(deliveryRequest, status)}
}
