/*
 * Builds the plain-text booking share message and sends route-optimization analytics events.
 * buildShareText loads localized labels and derives an extra-info list from the recipient's
 * selected weight, selected categories and COD amount. It then appends an address block chosen by
 * screen name, followed by the common distance, service type, price, footer and link lines.
 * formatDistance and serviceTypeLabel render two of those lines. The three route-optimize
 * functions report the bottom sheet being shown and the optimize or not-optimize choice.
 */
@file:JvmName("BookingTrackingKt")

package xyz.be.delivery.ui.main

import android.content.Context
import java.text.DecimalFormat
import kotlin.math.roundToInt
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.core.util.Utils
import xyz.be.customer.R
import xyz.be.delivery.PadServiceType
import xyz.be.model.delivery.SubmitKey

internal fun Context.buildShareText(
    info: BookingShareInfo,
    screenName: String,
): StringBuilder {
    val textShareHead = getString(R.string.pad_booking_share_head)
    val textFrom = getString(R.string.pad_booking_share_from)
    val textTo = getString(R.string.pad_booking_share_to)
    val textSender = getString(R.string.title_pad_sender)
    val textReceiver = getString(R.string.title_pad_receiver)
    val textType = getString(R.string.pad_booking_share_type)
    val textDistance = getString(R.string.pad_booking_share_distance)
    val textPrice = getString(R.string.pad_booking_share_price)
    val textShareFoot = getString(R.string.pad_booking_share_foot)
    val textLink = getString(R.string.pad_booking_share_link)
    val textAddInfo = getString(R.string.title_add_info)

    // Takes the first selected value of the weight group; this is null if the group is absent or
    // nothing in it is selected.
    val goodItem = info.recipient.commodityClassification
        ?.find { it.submit_key == SubmitKey.WEIGHT.key }
        ?.values
        ?.find { it.selected }
    // Keeps every selected value in the category group; these are joined with commas into one
    // entry.
    val categories = info.recipient.commodityClassification
        ?.find { it.submit_key == SubmitKey.CATEGORY.key }
        ?.values?.filter { it.selected }
    val infoAddList = arrayListOf<String>()
    goodItem?.value?.let { infoAddList.add(it) }
    if (!categories.isNullOrEmpty()) {
        infoAddList.add(categories.joinToString(",") {
            it.value
        })
    }
    // COD is truncated to Int, and only a positive amount adds an entry through Utils.x, so zero
    // or negative COD is omitted.
    info.recipient.cod.let { if (it.toInt() > 0) infoAddList.add(Utils.formatVnd(it.toInt())) }
    val btnText = StringBuilder(textShareHead)
    // The price text depends on the schedule, offer charge, coin and manual flags passed through
    // here.
    val shareStatePaymentHtText = info.price.formatDeliveryCharge(
        info.isBookingSchedule,
        info.deliveryChargesForOffer,
        info.isSpendCoinEnabled,
        info.isManual
    )
    // Any other screen name adds no address block, so the text goes straight from the head to the
    // distance line.
    when (screenName) {
        IDeliveryTracking.ScreenName.pad_check_fare.value -> {
            btnText.append("\n\n${textFrom}: ${info.sender.address}")
            btnText.append("\n\n${textTo}: ${info.recipient.address}")
        }

        // Only the confirm screen adds names, phone numbers and extra info; if infoAddList is
        // empty, its label is followed by nothing.
        IDeliveryTracking.ScreenName.pad_confirm_booking.value -> {
            btnText.append("\n\n${textSender}: ${info.sender.name} | ${info.sender.phoneNo} | ${info.sender.address}")
            btnText.append("\n\n${textReceiver}: ${info.recipient.name} | ${info.recipient.phoneNo} | ${info.recipient.address}")
            btnText.append("\n\n${textAddInfo}: ${infoAddList.joinToString(" | ")}")
        }
    }
    // Because forceKm is true, the distance always uses the one-decimal km format; for example,
    // 2.46 becomes "2.5 km".
    btnText.append("\n\n${textDistance}: ${formatDistance(info.distance, true)}")
        .append("\n\n${textType}: ${info.type.serviceTypeLabel(this)}")
        .append("\n\n${textPrice}: $shareStatePaymentHtText")
        .append("\n\n${textShareFoot}")
        .append("\n\n${textLink}:")
    // The link goes on its own line, directly under its label.
    btnText.append("\n${info.link}")
    return btnText
}

// Metres below 1 km unless kilometres are forced
private fun formatDistance(distance: Double, forceKm: Boolean): String =
    if (!forceKm && distance < 1000.0) {
        "${distance.roundToInt()} m"
    } else {
        // "#.#" drops a trailing zero and rounds half-even, so 3.0 gives "3 km" and 3.25 gives
        // "3.2 km".
        DecimalFormat("#.#").format(distance) + " km"
    }

/**
 * Only NORMAL gets the pad_booking_share_fast label; every other service type gets
 * pad_booking_share_2h.
 */
fun PadServiceType.serviceTypeLabel(context: Context): String =
    if (this == PadServiceType.NORMAL) {
        context.getString(R.string.pad_booking_share_fast)
    } else {
        context.getString(R.string.pad_booking_share_2h)
    }

/**
 * Reports the route-optimize bottom sheet being shown, with name sent as display_name.
 */
internal fun trackRouteOptimizeView(screenName: String, name: String) {
    BeAppTracking.trackEvent("component_view", mapOf(
        "screen_name" to screenName,
        "component_id" to "bottom_sheet_route_optimize",
        "display_name" to name
    ))
}

/**
 * Both select events share the bottom-sheet item_id and differ only in component_id: optimize
 * here, not_optimize below.
 */
internal fun trackRouteOptimizeSelect(screenName: String, name: String) {
    BeAppTracking.trackEvent("select", mapOf(
        "screen_name" to screenName,
        "component_id" to "optimize",
        "display_name" to name,
        "item_id" to "bottom_sheet_route_optimize"
    ))
}

internal fun trackRouteNotOptimizeSelect(screenName: String, name: String) {
    BeAppTracking.trackEvent("select", mapOf(
        "screen_name" to screenName,
        "component_id" to "not_optimize",
        "display_name" to name,
        "item_id" to "bottom_sheet_route_optimize"
    ))
}
