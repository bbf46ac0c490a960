/*
 * Sends analytics for the change-destination confirmation panel. It logs one screen view and three
 * button taps, each a SELECT event keyed by component id with "N/A" item and index.
 */
package xyz.be.delivery.ui.placing.component

import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.customer.R
import xyz.be.delivery.ui.placing.PlaceOrderActivity

class ConfirmChangeDestTracking(private val block: () -> IDeliveryTracking) {

    /**
     * The getter calls block on every access, so each event goes to whatever instance the lambda
     * returns at that moment.
     */
    val tracking: IDeliveryTracking
        get() = block()

    fun trackViewShown() {
        // The screen name comes from a new ConfirmChangeDestView.
        tracking.trackingScreenViewByName(ConfirmChangeDestView().name, ConfirmChangeDestTracking::class.java)
    }

    fun trackCallDriverClick() {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT, hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_call_driver",
                "item_id" to "N/A",
                "index" to "N/A"
            )
        )
    }

    /**
     * The display name is read from the activity's string resources, so the logged label is the
     * localized button text. The call-driver event sends no display name.
     */
    fun trackCancelClick(activity: PlaceOrderActivity) {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT, hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_cancel",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to
                        activity.getString(R.string.action_change_dest_confirm_cancel),
                "item_id" to "N/A",
                "index" to "N/A"
            )
        )
    }

    fun trackContinueClick(activity: PlaceOrderActivity) {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT, hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_continue",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to
                        activity.getString(R.string.action_change_dest_confirm_continute),
                "item_id" to "N/A",
                "index" to "N/A"
            )
        )
    }
}
