/*
 * Returns a handler that logs a select tracking event for the other-goods-type input and then asks
 * the model to show that input for the given request.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.model.DeliveryRequest

private fun AddStopInfoScreenItemType(
    model: AddStopInfoModel
): (DeliveryRequest) -> Unit {
    return { d: DeliveryRequest ->
        BeAppTracking.trackEvent(
            "select",
            mapOf(
                "screen_name" to IDeliveryTracking.ScreenName.pad_delivery_details.value,
                "component_id" to "input_item_type_other",
                "display_name" to "Chi tiết loại hàng hoá",
            )
        )
        // Tracking runs before this call, so the event is already logged whatever the model call
        // does.
        model.onShowGoodsTypeOtherInput(d)
    }
}
