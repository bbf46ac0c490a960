/*
 * Sends in-trip SELECT events through a tracker that is resolved anew on every call. Calls through
 * trackEvent get a "value" = 1 entry, with caller keys merged on top. trackViewPod and
 * trackGiftCardLabel call the tracker directly, so they never send "value". The two change-dropoff
 * events share one component id and differ only in their display string.
 */
package xyz.be.delivery.ui.placing

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.IDeliveryTracking.EventName
import xyz.be.core.tracking.IDeliveryTracking.EventParam
import xyz.be.customer.R

@StabilityInferred(parameters = 1)
class PadInTripTracking(private val block: () -> IDeliveryTracking) {

    // Adds "value" = 1 to the event params unless ignore is set
    private fun trackEvent(event: EventName, map: HashMap<String, Any>, ignore: Boolean = false) {
        val newMap = hashMapOf<String, Any>()
        if (!ignore) {
            newMap.putAll(
                hashMapOf(
                    "value" to 1
                )
            )
        }
        // Because the caller's map is merged last, its keys win. For example, a map holding
        // "value" to 5 sends 5, not 1.
        newMap.putAll(map)
        getTracking().trackEventWithParams(
            event,
            newMap
        )
    }

    /**
     * The lambda runs each time, so every event uses whatever tracker block returns at that
     * moment.
     */
    fun getTracking() = block()

    /**
     * The order id is sent as the source. item_id and index are fixed at "N/A".
     */
    fun trackViewPod(orderId: String, context: Context) {
        getTracking().trackEventWithParams(
            EventName.SELECT,
            hashMapOf(
                EventParam.COMPONENT_ID.value to "view_pod",
                EventParam.DISPLAY_NAME.value to context.getString(R.string.text_view_proof_label),
                EventParam.SOURCE.value to orderId,
                "item_id" to "N/A",
                "index" to "N/A"
            )
        )

    }

    fun trackChangeDropoff(placeOrderActivity: PlaceOrderActivity) {
        val hashMap: HashMap<String, Any> = hashMapOf(
            EventParam.COMPONENT_ID.value to "btn_change_dropoff",
            EventParam.DISPLAY_NAME.value to placeOrderActivity.getString(R.string.text_edit_change_dest)
        )
        trackEvent(
            EventName.SELECT,
            hashMap,
            false
        )
    }

    /**
     * Same component id as trackChangeDropoff. Only the v2 display string tells the two apart in
     * the data.
     */
    fun trackChangeDropoffV2(placeOrderActivity: PlaceOrderActivity) {
        val hashMap: HashMap<String, Any> = hashMapOf(
            EventParam.COMPONENT_ID.value to "btn_change_dropoff",
            EventParam.DISPLAY_NAME.value to placeOrderActivity.getString(R.string.text_edit_change_dest_v2)
        )
        trackEvent(
            EventName.SELECT,
            hashMap,
            false
        )
    }

    /**
     * No display name is sent, and item_id and index are "N/A".
     */
    fun trackGiftCardLabel() {
        getTracking().trackEventWithParams(
            EventName.SELECT,
            hashMapOf(
                EventParam.COMPONENT_ID.value to "label_gift_card",
                "item_id" to "N/A",
                "index" to "N/A"
            )
        )
    }
}
