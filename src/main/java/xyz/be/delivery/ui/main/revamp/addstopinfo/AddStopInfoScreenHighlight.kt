/*
 * Returns a callback that passes a delivery request and its highlight flag straight to
 * model.onHighlight.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

private fun AddStopInfoScreenHighlight(
    model: AddStopInfoModel
): (DeliveryRequest, Boolean) -> Unit {
    return { d: DeliveryRequest, highlight: Boolean -> model.onHighlight(d, highlight) }
}
