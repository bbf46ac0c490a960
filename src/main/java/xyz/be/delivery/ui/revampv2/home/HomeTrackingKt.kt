/*
 * Top-level functions that send home-screen select events through BeAppTracking, each tagged with
 * the pad_home screen name and needing no HomeTracking instance. Because of the JvmName, Java
 * callers see them as static methods of HomeTrackingKt.
 */
@file:JvmName("HomeTrackingKt")

package xyz.be.delivery.ui.revampv2.home

import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.delivery.ui.revampv2.home.ui.event.SuggestDropOffEvent

fun trackSenderAddressInput() {
    BeAppTracking.trackEvent(
        IDeliveryTracking.EventName.SELECT.value, hashMapOf(
            "screen_name" to IDeliveryTracking.ScreenName.pad_home.value,
            IDeliveryTracking.EventParam.COMPONENT_ID.value to "sender_address_input",
        )
    )
}

fun trackRecipientAddressInput() {
    BeAppTracking.trackEvent(
        IDeliveryTracking.EventName.SELECT.value, hashMapOf(
            "screen_name" to IDeliveryTracking.ScreenName.pad_home.value,
            IDeliveryTracking.EventParam.COMPONENT_ID.value to "recipient_address_input",
        )
    )
}

/**
 * Unlike its neighbours, this passes the event name and keys as literal strings in a read-only
 * map.
 */
fun trackOrderDetailSelect() {
    BeAppTracking.trackEvent(
        "select", mapOf(
            "screen_name" to IDeliveryTracking.ScreenName.pad_home.value,
            "component_id" to "order_detail"
        )
    )
}

/**
 * Builds the same parameters as HomeTracking.trackSuggestDropOffSelect, with the chip position
 * sent one-based.
 */
fun trackDropOffSuggestion(dropOff: SuggestDropOffEvent) {
    BeAppTracking.trackEvent(
        IDeliveryTracking.EventName.SELECT.value, hashMapOf(
            "screen_name" to IDeliveryTracking.ScreenName.pad_home.value,
            IDeliveryTracking.EventParam.COMPONENT_ID.value to "chip_recommend_dropoff",
            IDeliveryTracking.EventParam.DISPLAY_NAME.value to dropOff.config.name,
            IDeliveryTracking.EventParam.ITEM_ID.value to "N/A",
            IDeliveryTracking.EventParam.INDEX.value to "${dropOff.index + 1}",
            IDeliveryTracking.EventParam.SOURCE.value to "default"
        )
    )
}
