/*
 * Provides number formatting and order helpers. They format decimals and thousands, round prices
 * into units of 50,000 and map service ids to service codes. They also give predicates on
 * OrderHistoryObjectV2 for service kind and batch, scheduled and tracking state, and these return
 * false on a null receiver. isValidDeliveryRequest checks the contact and address fields, and for
 * non-senders it also needs a selected weight and category.
 */
package xyz.be.delivery.util

import kotlin.math.round
import xyz.be.delivery.PadServiceType
import xyz.be.model.DeliveryPriceInformation
import xyz.be.model.DeliveryRequest
import xyz.be.model.delivery.SubmitKey
import xyz.be.model.remote.response.OrderHistoryObjectV2
import xyz.be.model.type.EngagementStatus

fun Double.formatDecimal(digits: Int): String {
    // Uses the default locale, so the decimal separator may be a comma. For example,
    // 3.14159.formatDecimal(2) gives "3.14" in an English locale.
    return String.format("%.${digits}f", this)
}

fun OrderHistoryObjectV2.getDriverIdString(): String {
    return this.vehicleInfo?.driverId?.toString() ?: ""
}

fun DeliveryPriceInformation.toPriceUnits(): Int {
    // kotlin.math.round rounds halves to even. For example, 125,000 / 50,000 = 2.5 rounds to 2,
    // and 175,000 gives 3.5, which rounds to 4.
    return round((this.totalPrice / 50_000.0)).toInt()
}

fun OrderHistoryObjectV2.toChargeUnits(): Int {
    // A null deliveryCharges counts as 0 and gives 0 units; otherwise it is rounded the same way
    // as toPriceUnits.
    return round((this.deliveryCharges ?: 0).toDouble() / 50_000).toInt()
}

fun OrderHistoryObjectV2.getPaymentModeString(): String {
    return paymentMode.toString()
}

/**
 * Any id not listed here, including unknown services, maps to 5.
 */
fun Int.toServiceCode(): Int {
    return when (this) {
        PadServiceType.NORMAL.id -> 2
        PadServiceType.SMART_LOGISTICS.id -> 4
        PadServiceType.PLUS.id -> 99
        PadServiceType.SAME_DAY.id -> 100
        else -> 5
    }
}

fun OrderHistoryObjectV2?.isTrackable(): Boolean {
    // On a null receiver both checks are false, so the result is false.
    return this.isNormalOrPlus() || this?.isLiveTracking == true
}

fun OrderHistoryObjectV2?.isScheduledOrBatch(): Boolean {
    return this?.isSchedule == true || this.isBatchOrder()
}

fun OrderHistoryObjectV2?.isSmartLogistics(): Boolean {
    return this?.service == PadServiceType.SMART_LOGISTICS.id
}

fun OrderHistoryObjectV2?.isNormalOrPlus(): Boolean {
    return this?.service == PadServiceType.NORMAL.id || this?.service == PadServiceType.PLUS.id
}

fun OrderHistoryObjectV2?.isBatchOrder(): Boolean {
    // On a null receiver the isBatchMode check is false, so the result is false.
    return !((this?.service == PadServiceType.NORMAL.id) || (this?.service == PadServiceType.PLUS.id)) && this?.isBatchMode == true
}

fun OrderHistoryObjectV2?.isSmartLogistics2(): Boolean {
    return this?.service == PadServiceType.SMART_LOGISTICS_2.id
}

fun OrderHistoryObjectV2?.isBatchRequested(): Boolean {
    return isBatchOrder() && this?.status == EngagementStatus.REQUESTED.value
}

fun Double.formatThousands(): String {
    // For example, 25,400.0 becomes 25.4 and formats as "25k", and 25,600.0 formats as "26k",
    // following formatDecimal(0).
    return "${(this / 1000).formatDecimal(0)}k"
}

fun DeliveryRequest.isValidDeliveryRequest(): Boolean {
    // Finds the first selected value in the commodity group whose submit_key is the weight key. It
    // is null if the list, the group or a selection is missing.
    val packageInformationWeight =
        this.commodityClassification?.firstOrNull { it.submit_key == SubmitKey.WEIGHT.key }?.values?.firstOrNull { it.selected }
    val packageInformationCategory =
        this.commodityClassification?.firstOrNull { it.submit_key == SubmitKey.CATEGORY.key }?.values?.firstOrNull { it.selected }
    // A request needs a non-empty name and phone and hasAddress true. The category and weight
    // selections are required only when isSender is false, so a sender with no commodity
    // selections is still valid.
    return !(this.name.isNullOrEmpty() || this.phoneNo.isNullOrEmpty() || !this.hasAddress || ((packageInformationCategory == null || packageInformationWeight == null) && !isSender))
}
