/*
 * Bundles per-section info objects into one immutable data class, so updates make new copies that
 * compare by value.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

import android.content.Context
import xyz.be.core.data.models.RideRequest
import xyz.be.core.ui.payment.getPaidByStringRes
import xyz.be.core.ui.payment.resolvePaymentIcon
import xyz.be.customer.R
import xyz.be.customer.home.models.Region
import xyz.be.customer.home.models.TrendType
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.utils.Utils

data class FindingDriverUiState(
    val sheetInfo: FindingDriverSheetInfo = FindingDriverSheetInfo(false),
    val alertMessageInfo: FindingDriverAlertMessageInfo? = null,
    val topInfo: FindingDriverTopInfo? = null,
    val progressInfo: FindingDriverProgressInfo? = null,
    val waitingInfo: FindingDriverWaitingInfo? = null,
    val priorityInfo: FindingDriverPriorityInfo? = null,
    val bounceInfo: FindingDriverBounceInfo? = null,
    val addressInfo: FindingDriverAddressInfo? = null,
    val priceUpdateInfo: FindingDriverPriceUpdateInfo? = null,
    val paymentInfo: FindingDriverPaymentInfo? = null,
    val cancelInfo: FindingDriverCancelInfo? = null,
)

/*
 * Maps a ride request, its selected region and any bounce-dispatch result to the display models of
 * the finding-driver screen: addresses, alerts, bounce vehicle rows, cancel option, payment and
 * fare text, pool note and top status line. The private fare formatters read the same discount
 * flag, which is the inverse of isChangedStackCoupon. They treat a scheduledTime of 0.0 as an
 * immediate ride, which decides the currency formatter and whether ranges or pre-discount fares
 * appear. Each public builder is a standalone mapping, except updateFindingDriverPaymentInfo,
 * which patches an existing payment state with new fare numbers.
 */
/**
 * Gives a single fare for immediate rides, or when a bound is missing, both bounds are equal or
 * the max is 0.0. It gives "min - max" only for a scheduled ride with two distinct bounds, and "-"
 * when there is no minimum. Example: a scheduled ride with min 50 and max 70 gives the two
 * formatted values joined by " - ".
 */
private fun formatFareRange(rideRequest: RideRequest, region: Region): String {
    val isDiscounted = !rideRequest.isChangedStackCoupon()

    val minFare = region.getVehicleFare(isDiscounted)
    val maxFare = region.getVehicleMaxFare(isDiscounted)

    return if (rideRequest.scheduledTime == 0.0 || minFare == null || maxFare == null || minFare == maxFare || maxFare == 0.0) {
        if (minFare != null) {
            // Immediate rides use the ride-history formatter and scheduled ones the fare
            // formatter, even for a single value.
            if (rideRequest.scheduledTime == 0.0)
                Utils.formatCurrencyValueInRideHistory(region.getCurrency(), minFare)
            else
                Utils.formatFareCurrency(region.getCurrency(), minFare)
        } else {
            "-"
        }
    } else {
        // A zero minimum inside a range goes through formatStrikeFare instead of the plain fare
        // format.
        val min = Utils.formatFareCurrency(region.getCurrency(), minFare).let { if (minFare == 0.0) Utils.formatZeroFare(region.getCurrency(), minFare.toDouble()) else it }
        val max = Utils.formatFareCurrency(region.getCurrency(), maxFare)
        "$min - $max"
    }
}

/**
 * Uses the BeOne best fare only when the region has a bestFare and the stacked coupon is
 * unchanged, otherwise the plain BeOne fare. A missing fareBeOne is formatted as 0.0, not as empty
 * text.
 */
private fun formatBestFare(rideRequest: RideRequest, region: Region): String {
    val isDiscountedApplied = !rideRequest.isChangedStackCoupon()
    val isExistedBestFare = region.bestFare != null

    val beOneData = region.fareBeOne
    val discountedFare = beOneData?.fareWithBeOne ?: 0.0
    val discountedBestFare = beOneData?.bestFareWithBeOne ?: 0.0

    val result = if (isExistedBestFare && isDiscountedApplied) {
        discountedBestFare
    } else {
        discountedFare
    }

    return Utils.formatCurrencyValueInRideHistory(region.getCurrency(), result)
}

/**
 * Returns the pre-discount fare only for immediate rides where the discounted fare is strictly
 * lower, else "". Example: fare 40 and without-discount 50 gives the formatted 50, while 50 and 50
 * gives "".
 */
private fun formatFareWithoutDiscount(rideRequest: RideRequest, region: Region): String {
    val isDiscountedApplied = !rideRequest.isChangedStackCoupon()
    val fare = region.getVehicleFare(isDiscountedApplied)
    val fareWithoutDiscount = region.getVehicleFareWithoutDiscount(isDiscountedApplied)
    return if (rideRequest.scheduledTime == 0.0 && fareWithoutDiscount != null && fare != null && (Utils.roundFare(fare) < Utils.roundFare(fareWithoutDiscount))) {
        Utils.formatCurrencyValueInRideHistory(region.getCurrency(), fareWithoutDiscount)
    } else ""
}

fun toFindingDriverAddressInfo(rideRequest: RideRequest): FindingDriverAddressInfo {
    val pickup = rideRequest.getPickUpBeAddress()
    val dropoff = rideRequest.getDropOffBeAddress()
    val stops = rideRequest.convertStopPointsTobeAddresses()

    return FindingDriverAddressInfo(
        pickUpAddress = FindingDriverAddressInfo.Address(
            addressName = pickup.labelName,
            addressFull = pickup.labelAddress,
        ),
        stopPointAddresses = stops.map { stop ->
            FindingDriverAddressInfo.Address(
                addressName = stop.labelName,
                addressFull = stop.labelAddress,
            )
        },
        dropOffAddress = FindingDriverAddressInfo.Address(
            addressName = dropoff.labelName,
            addressFull = dropoff.labelAddress,
        ),
    )
}

fun toOfflineTripAlertInfo(findingRegion: Region?): FindingDriverAlertMessageInfo {
    val msg = findingRegion?.popupWarningOfflineTrip.orEmpty()
    return FindingDriverAlertMessageInfo(
        isShow = msg.isNotEmpty(),
        alertIconRes = R.drawable.be_ics_picon_user_interface_security_1_24,
        alertMessage = msg,
    )
}

fun toBounceAlertInfo(bounceDispatchFareResult: BounceDispatchFareResult): FindingDriverAlertMessageInfo {
    val msg = bounceDispatchFareResult.noticeMessage
    return FindingDriverAlertMessageInfo(
        isShow = msg.isNotEmpty(),
        alertIconRes = R.drawable.be_ics_picon_shopping_wallet24,
        alertMessage = msg,
    )
}

fun toFindingDriverBounceInfo(
    bounceDispatchFareResult: BounceDispatchFareResult,
    rideRequest: RideRequest,
): FindingDriverBounceInfo {
    // Builds one row per bounce vehicle, in bounceVehicles order, with fares formatted by the same
    // rules as the payment section.
    val items = bounceDispatchFareResult.bounceVehicles.map { region ->
        val vehicleType = region.vehicleType
        val imageUrl = region.images.confirmBookingIcon.orEmpty()
        val vehicleName = region.regionName
        val description = region.metaData?.description.orEmpty()
        val routeName = region.fixedRouteData?.routeName.orEmpty()
        val fareRange = formatFareRange(rideRequest, region)
        val fareWithoutDiscount = formatFareWithoutDiscount(rideRequest, region)
        // Trend NONE means no arrow, so priceUpDown is false and the icon resource is 0.
        val priceUpDown = region.getPriceTrend() != TrendType.NONE
        val priceIconRes = when (region.getPriceTrend()) {
            TrendType.UP -> R.drawable.ic_surge_up
            TrendType.DOWN -> R.drawable.ic_surge_down
            TrendType.NONE -> 0
        }

        FindingDriverBounceInfo.BounceVehicle(
            vehicleType,
            imageUrl,
            vehicleName,
            description,
            routeName,
            fareRange,
            fareWithoutDiscount,
            priceUpDown,
            priceIconRes
        )
    }

    return FindingDriverBounceInfo(
        bounceVehicles = items,
        selectedVehicles = emptyList(),
        selectAllText = bounceDispatchFareResult.selectAllText,
    )
}

/**
 * The ride can be cancelled only once a non-empty sessionId exists.
 */
fun toFindingDriverCancelInfo(context: Context, rideRequest: RideRequest): FindingDriverCancelInfo {
    return FindingDriverCancelInfo(
        isCancellable = !rideRequest.sessionId.isNullOrEmpty(),
        cancelText = context.getString(R.string.cancel_the_ride)
    )
}

/**
 * Every other field of oldState is kept. A negative value clears its text, while 0 is still
 * formatted.
 */
fun updateFindingDriverPaymentInfo(
    fareValue: Long,
    originalFareValue: Long,
    oldState: FindingDriverPaymentInfo,
    findingRegion: Region?,
): FindingDriverPaymentInfo {
    return oldState.copy(
        fare = if (fareValue < 0) {
            ""
        } else {
            Utils.formatCurrencyValueInRideHistory(findingRegion?.getCurrency(), fareValue.toDouble())
        },
        originalFare = if (originalFareValue < 0) {
            ""
        } else {
            Utils.formatCurrencyValueInRideHistory(findingRegion?.getCurrency(), originalFareValue.toDouble())
        },
    )
}

fun toFindingDriverPaymentInfo(
    context: Context,
    rideRequest: RideRequest,
    findingRegion: Region?,
    isAppliedBeOne: Boolean,
    isBuySubscription: Boolean,
): FindingDriverPaymentInfo {
    // The method's backend id (getOrdinal) serves as the payment id for the option lookup, the icon
    // and the paid-by string.
    val paymentOptionId = rideRequest.getPaymentOption().getOrdinal()
    val selectedPayment = rideRequest.getSelectedPaymentOption()
        ?: AppData.findPaymentOption(paymentOptionId)

    val paymentImage = selectedPayment?.image.orEmpty()
    val iconRes = resolvePaymentIcon(paymentOptionId)
    // An empty paidMessage falls back to the generic paid-by string for this id.
    val message = selectedPayment?.paidMessage
        ?.takeIf { it.isNotEmpty() }
        ?: context.getString(getPaidByStringRes(paymentOptionId))

    // The original fare is blank for scheduled rides and subscription purchases. With BeOne it
    // shows the undiscounted fare, falling back to the regular fare range when there is none.
    val fareOriginal = if (rideRequest.scheduledTime != 0.0 || isBuySubscription) {
        ""
    } else if (isAppliedBeOne) {
        findingRegion
            ?.let { formatFareWithoutDiscount(rideRequest, it) }
            .orEmpty()
            .ifEmpty {
                findingRegion?.let { formatFareRange(rideRequest, it) }.orEmpty()
            }
    } else {
        findingRegion?.let { formatFareWithoutDiscount(rideRequest, it) }.orEmpty()
    }

    // The main fare is blank when scheduled; otherwise it is the subscription booking fare (0.0 if
    // regionFare or bookingFare is absent), then the BeOne price, then the normal range.
    val fareDiscounted = if (rideRequest.scheduledTime != 0.0) {
        ""
    } else if (isBuySubscription) {
        findingRegion?.let { Utils.formatCurrencyValueInRideHistory(it.getCurrency(), it.regionFare?.bookingFare ?: 0.0) }.orEmpty()
    } else if (isAppliedBeOne) {
        findingRegion?.let { formatBestFare(rideRequest, it) }.orEmpty()
    } else {
        findingRegion?.let { formatFareRange(rideRequest, it) }.orEmpty()
    }

    return FindingDriverPaymentInfo(
        paymentIconUrl = paymentImage,
        paymentIconRes = iconRes,
        paymentText = message,
        originalFare = fareOriginal,
        fare = fareDiscounted,
    )
}

fun toFindingDriverPriceUpdateInfo(
    isPoolTrip: Boolean,
    poolTripNote: String,
): FindingDriverPriceUpdateInfo {
    return FindingDriverPriceUpdateInfo(
        isShow = isPoolTrip,
        poolTripNote = poolTripNote,
    )
}

/**
 * Status text priority is the pool status, then a count message when more than one vehicle was
 * dispatched, then waitingPaymentText if non-empty, else the connecting or finding string chosen
 * by isBeNow.
 */
fun toFindingDriverTopInfo(
    context: Context,
    rideRequest: RideRequest,
    findingRegion: Region?,
    waitingPaymentText: String,
    fixedRouteName: String?,
    isPoolTrip: Boolean,
    poolTripStatus: String,
    bounceDispatchFareResult: BounceDispatchFareResult?,
): FindingDriverTopInfo {
    var newFindingText: String

    val dispatchedVehicles = bounceDispatchFareResult?.dispatchedVehicles.orEmpty()
    // joinToString separates entries with ", ", so two vehicles give "A, B". Each entry is the
    // vehicle name followed by its route name after a space, or the name alone, depending on the
    // check on routeName.
    val vehiclesName = dispatchedVehicles
        .joinToString { it ->
            if (!it.routeName.isNullOrEmpty())
                "${it.vehicleName} ${it.routeName}"
            else
                it.vehicleName.orEmpty()
        }

    if (isPoolTrip) {
        newFindingText = poolTripStatus
    } else {
        if (dispatchedVehicles.size > 1) {
            newFindingText = context.getString(R.string.finding_a_driver_bounce_vehicles).format(dispatchedVehicles.size)
        } else {
            if (rideRequest.isBeNow) {
                newFindingText = if (waitingPaymentText.isEmpty()) {
                    context.getString(R.string.connecting_driver)
                } else {
                    waitingPaymentText
                }
            } else {
                newFindingText = if (waitingPaymentText.isEmpty()) {
                    context.getString(R.string.finding_a_driver)
                } else {
                    waitingPaymentText
                }
            }
        }
    }
    // Dispatched vehicle names take precedence over the region and fixed route name.
    if (vehiclesName.isNotEmpty()) {
        return FindingDriverTopInfo(findingText = newFindingText, vehicleName = vehiclesName)
    }

    val regionName = findingRegion?.regionName.orEmpty()
    // The fixed route name is appended after a space, so region "X" with route "R" gives "X R".
    val routeName = regionName + fixedRouteName.takeIf {
        !it.isNullOrEmpty()
    }?.let { " $fixedRouteName" }.orEmpty()
    val newRegionName = routeName.ifEmpty {
        regionName
    }
    return FindingDriverTopInfo(findingText = newFindingText, vehicleName = newRegionName)
}
