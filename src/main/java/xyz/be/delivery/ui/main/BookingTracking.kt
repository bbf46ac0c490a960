/*
 * Sends delivery booking analytics events through an IDeliveryTracking fetched from the supplier
 * on every call. The pickup-address view event is deduplicated by a per-instance set of keys, so
 * it fires at most once per BookingTracking. Charge-failure dialog views and button taps are sent
 * every time they are reported.
 */
package xyz.be.delivery.ui.main

import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.model.DeliveryRequest

internal class BookingTracking(
    private val eventTracking: () -> IDeliveryTracking
) {
    /**
     * Keys of one-shot events already sent; entries are only ever added, so a key blocks its event
     * for the rest of this instance's life.
     */
    private val trackedKeys = mutableSetOf<String>()

    // The sender location event is sent at most once per instance
    private val senderLocationKey = "tracking-sender-loc"

    /**
     * The when must be exhaustive, so a new failure type will not compile until it gets a dialog
     * component here.
     */
    private fun PopupPaymentChargeFailType.toComponentView(): IDeliveryTracking.ComponentView {
        return when (this) {
            PopupPaymentChargeFailType.TYPE_1 -> IDeliveryTracking.ComponentView.DIALOG_CHARGE_FAILED_SYSTEM_ERROR
            PopupPaymentChargeFailType.TYPE_2 -> IDeliveryTracking.ComponentView.DIALOG_CHARGE_FAILED
            PopupPaymentChargeFailType.TYPE_3 -> IDeliveryTracking.ComponentView.DIALOG_CHARGE_FAILED_BALANCE
        }
    }

    fun trackSenderLocation(latlng: String, sender: DeliveryRequest?) {
        if (trackedKeys.contains(senderLocationKey)) return
        // A null sender or empty source returns before the key is recorded, so a later call that
        // has a source can still send the event.
        if (sender?.source.isNullOrEmpty()) return

        eventTracking().trackEventWithParams(
            IDeliveryTracking.EventName.ITEM_VIEW, hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "input_pickup_address",
                IDeliveryTracking.EventParam.USER_CURRENT_LOCATION.value to latlng,
                IDeliveryTracking.EventParam.SERVICE_ID.value to "p_DL",
                "source" to sender?.source.orEmpty(),
                "item_id" to "N/A"
            )
        )

        // The key is recorded only after sending, so deduplication starts with the next call.
        trackedKeys.add(senderLocationKey)
    }

    fun trackChargeFailed(type: PopupPaymentChargeFailType) {
        eventTracking().trackComponentView(type.toComponentView())
    }

    fun trackChargeFailedAction(
        retry: Boolean = false,
        changePayment: Boolean = false,
        ok: Boolean = false
    ) {
        eventTracking().trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to when {
                    retry -> "button_charge_failed_retry_payment"
                    changePayment -> "button_charge_failed_change_other_payment"
                    ok -> "button_charge_fail_understood"
                    else -> "button_charge_failed_close"
                }
            )
        )
    }
}
