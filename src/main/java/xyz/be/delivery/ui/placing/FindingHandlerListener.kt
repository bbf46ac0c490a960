/*
 * Reacts to view actions by logging a tracking event that says the cancel-delivery button was
 * viewed, only when action 3 arrives. All other actions are ignored.
 */
package xyz.be.delivery.ui.placing

import android.view.View
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.delivery.getEvent

class FindingHandlerListener(private val activity: PlaceOrderActivity) : (View, Int) -> Unit {

    override fun invoke(view: View, action: Int) {
        when (action) {
            // Only state 3 logs the cancel button being viewed
            3 -> {
                // getEvent may return null, and the location may be missing. Each missing
                // coordinate then falls back to 0, so with no location the string is "0,0".
                val event = getEvent()
                val currentLocation = event?.currentLocation
                // The source comes from the activity's view model.
                activity.eventTracking.trackEventWithParams(
                    IDeliveryTracking.EventName.ITEM_VIEW,
                    hashMapOf(
                        IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_cancel_delivery",
                        IDeliveryTracking.EventParam.DISPLAY_NAME.value to "Huỷ đơn hàng",
                        "source" to activity.viewModel.source().toString(),
                        "user_current_location" to "${currentLocation?.latitude ?: 0},${currentLocation?.longitude ?: 0}",
                        "index" to "N/A"
                    )
                )
            }
        }
    }
}
