/*
 * Extension functions that log SELECT events for invoice actions. Each one builds a new parameter
 * map keyed by a component id and passes it straight to trackEventWithParams. The calls are
 * independent of one another, so they need no order and share no state.
 */
package xyz.be.delivery.ui.placing

import android.content.Context
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.IDeliveryTracking.EventName
import xyz.be.core.tracking.IDeliveryTracking.EventParam
import xyz.be.customer.R

/**
 * hasInvoice chooses both the component id and the display string. For example, true gives
 * "access_invoice_edit" with change_invoice_request. The other three keys are always sent as
 * "N/A".
 */
fun IDeliveryTracking.trackInvoiceAccess(context: Context, hasInvoice: Boolean) {
    trackEventWithParams(
        EventName.SELECT,
        hashMapOf(
            EventParam.COMPONENT_ID.value to if (hasInvoice) "access_invoice_edit" else "access_invoice_request",
            EventParam.DISPLAY_NAME.value to context.getString(if (hasInvoice) R.string.change_invoice_request else R.string.invoice_request),
            "source" to "N/A",
            "item_id" to "N/A",
            "index" to "N/A"
        )
    )
}

/**
 * Pairs with trackOptOutInvoice; the two differ only in component id and send no other keys.
 */
fun IDeliveryTracking.trackOptInInvoice() {
    trackEventWithParams(
        EventName.SELECT,
        hashMapOf(
            EventParam.COMPONENT_ID.value to "opt_in_invoice"
        )
    )
}

fun IDeliveryTracking.trackOptOutInvoice() {
    trackEventWithParams(
        EventName.SELECT,
        hashMapOf(
            EventParam.COMPONENT_ID.value to "opt_out_invoice"
        )
    )
}

/**
 * Pairs with trackOffRequestInvoiceForFollowingTrip, which sends the "off_" component id for the
 * reverse toggle.
 */
fun IDeliveryTracking.trackRequestInvoiceForFollowingTrip() {
    trackEventWithParams(
        EventName.SELECT,
        hashMapOf(
            EventParam.COMPONENT_ID.value to "request_invoice_for_following_trip"
        )
    )
}

fun IDeliveryTracking.trackOffRequestInvoiceForFollowingTrip() {
    trackEventWithParams(
        EventName.SELECT,
        hashMapOf(
            EventParam.COMPONENT_ID.value to "off_request_invoice_for_following_trip"
        )
    )
}

internal fun PlaceOrderActivity.deliveryTracking() = eventTracking
