/*
 * Reports analytics for the confirm-change-drop-off popup: a component view when it shows, and a
 * SELECT event naming the pressed button, with its localized label and "N/A" item and index. The
 * tracker comes from a supplied function rather than a held instance.
 */
package xyz.be.delivery.ui.placing.component

import androidx.compose.runtime.internal.StabilityInferred
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.customer.R
import xyz.be.delivery.ui.placing.PlaceOrderActivity

@StabilityInferred(parameters = 1)
class SubmitChangeDestTracking(
    private val block: () -> IDeliveryTracking
) {
    /**
     * Invokes block on every read, so each track call uses whatever tracker the function returns
     * at that moment.
     */
    val tracker get() = block()

    fun trackPopupView() {
        tracker.trackComponentView(IDeliveryTracking.ComponentView.POPUP_CONFIRM_CHANGE_DROPOFF)
    }

    fun trackConfirmChangeDest(activity: PlaceOrderActivity) {
        // The display name comes from the activity's string resources, so it follows the current
        // locale.
        tracker.trackEventWithParams(
            eventName = IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_confirm_change_dropoff",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to activity.getString(R.string.btn_primary_popup_confirm_change_dest),
                "item_id" to "N/A",
                "index" to "N/A",
            ),
        )
    }

    fun trackCancelChangeDest(activity: PlaceOrderActivity) {
        tracker.trackEventWithParams(
            eventName = IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_cancel_change_dropoff",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to activity.getString(R.string.btn_second_popup_confirm_change_dest),
                "item_id" to "N/A",
                "index" to "N/A",
            ),
        )
    }
}
