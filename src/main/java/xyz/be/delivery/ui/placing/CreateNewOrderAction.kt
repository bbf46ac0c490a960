/*
 * Callback that resets the activity for a new order, then reports the button tap to tracking.
 */
package xyz.be.delivery.ui.placing

import xyz.be.core.tracking.IDeliveryTracking

class CreateNewOrderAction(
    private val activity: PlaceOrderActivity
): () -> Unit {

    override fun invoke() {
        activity.createNewOrder()
        // Tracking runs after the reset; fields with no value here are sent as the literal string
        // N/A.
        activity.sendTrackEvent(eventName = IDeliveryTracking.EventName.SELECT, param = HashMap<String, Any>().apply {
            put(IDeliveryTracking.EventParam.COMPONENT_ID.value, "btn_create_new_order")
            put(IDeliveryTracking.EventParam.DISPLAY_NAME.value, "Tạo đơn mới")
            put("source", "N/A")
            put("item_id", "N/A")
            put("index", "N/A")
        })
    }
}
