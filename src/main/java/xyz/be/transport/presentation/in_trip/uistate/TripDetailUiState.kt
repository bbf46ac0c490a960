/*
 * Groups the trip-detail UI state into one immutable value made of independent optional sections,
 * each with its own info type, so a change produces a new state value instead of editing the old
 * one.
 */
package xyz.be.transport.presentation.in_trip.uistate

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import xyz.be.core.config.RemoteConfig
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.core.data.models.BeAddress
import xyz.be.core.data.models.SearchResult
import xyz.be.core.ui.payment.getPaidByStringRes
import xyz.be.core.ui.payment.resolvePaymentIcon
import xyz.be.core.util.Utils as CoreUtils
import xyz.be.customer.Data
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.customer.datastructure.enums.beFarStep
import xyz.be.customer.home.models.Region
import xyz.be.customer.newHome.model.BookingStatus
import xyz.be.customer.newHome.model.RideData
import xyz.be.customer.newHome.model.SpeedAction
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.utils.DateOperations
import xyz.be.customer.utils.MapUtils
import xyz.be.customer.utils.Utils
import xyz.be.model.type.EngagementStatus
import xyz.be.transport.domain.entity.BannerByZoneEntity
import xyz.be.transport.domain.entity.InTripDriverLocationEntity
import xyz.be.transport.domain.entity.InTripPromoteSubscriptionEntity
import xyz.be.transport.domain.entity.InTripRidePathEntity
import xyz.be.transport.domain.entity.InTripTipEntity
import xyz.be.transport.domain.entity.MarkerBannersEntity
import xyz.be.transport.domain.entity.PreferRestaurantEntity
import xyz.be.transport.domain.entity.TripDirectionEntity

/**
 * Every section defaults to null, so TripDetailUiState() has no sections set. copy(someInfo = x)
 * replaces one section and keeps the others. Data-class equality compares all twenty-four
 * sections.
 */
data class TripDetailUiState(
    val bottomSheetInfo: TripDetailBottomSheetInfo? = null,
    val toolBarInfo: TripDetailToolBarInfo? = null,
    val topActionInfo: TripDetailTopActionInfo? = null,
    val offlineAlertInfo: TripDetailOfflineAlertInfo? = null,
    val driverStatusInfo: TripDetailDriverStatusInfo? = null,
    val findingAnotherCustomerInfo: TripDetailFindingAnotherCustomerInfo? = null,
    val guidelineInfo: TripDetailGuidelineInfo? = null,
    val driverInfo: TripDetailDriverInfo? = null,
    val vehicleUpgradeInfo: TripDetailVehicleUpgradeInfo? = null,
    val dailyCommuteSuggestInfo: TripDetailDailyCommuteSuggestInfo? = null,
    val ratingInfo: TripDetailRatingInfo? = null,
    val tipInfo: TripDetailTipInfo? = null,
    val subscriptionInfo: TripDetailSubscriptionInfo? = null,
    val subscriptionAddOnInfo: TripDetailSubscriptionAddOnInfo? = null,
    val preferRestaurantInfo: TripDetailPreferRestaurantInfo? = null,
    val priceUpdateInformMessageInfo: TripDetailPriceUpdateInformMessageInfo? = null,
    val paymentInfo: TripDetailPaymentInfo? = null,
    val rideInfo: TripDetailRideInfo? = null,
    val eInvoiceInfo: TripDetailEInvoiceInfo? = null,
    val insuranceInfo: TripDetailInsuranceInfo? = null,
    val contractInfo: TripDetailContractInfo? = null,
    val serviceNoteInfo: TripDetailServiceNoteInfo? = null,
    val bannerInfo: TripDetailBannerInfo? = null,
    val cancelInfo: TripDetailCancelInfo? = null,
)

/*
 * Turns a ride snapshot (RideData) plus a few side results into the in-trip detail screen state,
 * and maps domain entities into small result and info objects for that screen. buildUiState is the
 * entry point: it copies the previous TripDetailUiState and replaces each section with a freshly
 * built info object. A few sections read values back from the old state so that UI-only flags such
 * as bottom-sheet collapse, toolbar alpha, the offline-alert flag and the unread-chat marker
 * survive a rebuild. Each builder resolves its text from Android string resources through the
 * given Context, so it must run where resources are available. The remaining top-level functions
 * (rating, guideline, banners, tips, subscriptions, drop-off change, restaurants) are called
 * separately and are not part of buildUiState.
 */
/**
 * Rebuilds every ride-driven section of the screen from this RideData; because it uses copy on
 * oldState, any field not passed here keeps the value it had in oldState. driverLocationResult may
 * be null, and then driver status falls back to the ride's own eta.
 */
fun RideData.buildUiState(
    context: Context,
    oldState: TripDetailUiState,
    driverLocationResult: TripDriverLocationResult?
): TripDetailUiState {
    return oldState.copy(
        bottomSheetInfo = buildBottomSheetInfo(oldState),
        toolBarInfo = buildToolBarInfo(context, oldState),
        topActionInfo = buildTopActionInfo(context),
        offlineAlertInfo = buildOfflineAlertInfo(oldState),
        driverStatusInfo = buildDriverStatusInfo(context, driverLocationResult),
        findingAnotherCustomerInfo = buildFindingAnotherCustomerInfo(),
        driverInfo = buildDriverInfo(oldState),
        dailyCommuteSuggestInfo = buildDailyCommuteSuggestInfo(context),
        subscriptionAddOnInfo = buildSubscriptionAddOnInfo(context),
        priceUpdateInformMessageInfo = buildPriceUpdateInformMessageInfo(),
        paymentInfo = buildPaymentInfo(context),
        rideInfo = buildRideInfo(context),
        eInvoiceInfo = buildEInvoiceInfo(context),
        insuranceInfo = buildInsuranceInfo(context),
        contractInfo = buildContractInfo(context),
        serviceNoteInfo = buildServiceNoteInfo(),
        cancelInfo = buildCancelInfo(context)
    )
}

/**
 * The cancel button is enabled only while the trip is ACCEPTED or ARRIVED and the backend also
 * reports cancelTripAvailable; STARTED or later trips can never be cancelled from here.
 */
private fun RideData.buildCancelInfo(context: Context): TripDetailCancelInfo {
    val isTripCanCancelByCustomer =
        status == EngagementStatus.ACCEPTED || status == EngagementStatus.ARRIVED
    val isEnableCancelTrip = cancelTripAvailable && isTripCanCancelByCustomer
    // Finding another driver needs all three conditions: the ride is not isBeNow, a findNewDriver
    // value is present and the remote flag is on; if any one of them fails, the button stays
    // hidden.
    val isEnableFindingAnotherDriverBtn = !isBeNow && findNewDriver != null && RemoteConfig.isFeatureTen
    // String resources
    val cancelRideTitle = context.getString(R.string.cancel_ride_txt)
    val strFindNewDriver = context.getString(R.string.find_new_driver)
    // The two tag strings are fixed identifiers attached to the buttons and do not depend on ride
    // data.
    return TripDetailCancelInfo(
        isCancelEnable = isEnableCancelTrip,
        cancelTitle = cancelRideTitle,
        shouldShowFindNewDriver = isEnableFindingAnotherDriverBtn,
        findNewDriverTitle = strFindNewDriver,
        findNewDriverBtnTestTag = "btnFindNewDriver",
        cancelRideBtnTestTag = "btnCancelRide"
    )
}

/**
 * A null service note becomes an empty string, so the view always gets a non-null value.
 */
private fun RideData.buildServiceNoteInfo(): TripDetailServiceNoteInfo {
    return TripDetailServiceNoteInfo(
        text = serviceNote.orEmpty()
    )
}

private fun RideData.buildContractInfo(
    context: Context
): TripDetailContractInfo {
    // A null enableTransportContract counts as disabled.
    val isEnableContract = enableTransportContract ?: false
    val contractTitle = context.getString(R.string.contract)
    return TripDetailContractInfo(
        isEnableContract = isEnableContract,
        contractTitle = contractTitle
    )
}

private fun RideData.buildInsuranceInfo(
    context: Context
): TripDetailInsuranceInfo {
    val insuranceCertUrl = insuranceCertUrl
    // The insurance row shows only when the certificate URL is non-null and non-empty; a blank
    // title from insuranceUI falls back to the default string resource.
    val isHasInsurance = insuranceCertUrl?.isNotEmpty() == true
    val insuranceTitle = insuranceUI?.title.orEmpty().ifEmpty {
        context.getString(R.string.trip_insurance_certificate)
    }
    return TripDetailInsuranceInfo(
        isEnableInsurance = isHasInsurance,
        insuranceTitle = insuranceTitle
    )
}

private fun RideData.buildEInvoiceInfo(
    context: Context
): TripDetailEInvoiceInfo {
    // A null allowAttachInvoiceIntrip disables the e-invoice request.
    val isEnableRequestEInvoice = allowAttachInvoiceIntrip ?: false
    val eInvoiceTitle = context.getString(R.string.intrip_invoice_title)
    // requestEInvoiced equal to 1 means an invoice was already requested, so the action reads
    // "change"; any other value, including null, reads "request".
    val eInvoiceActionTitle = when (requestEInvoiced) {
        1 -> context.getString(R.string.intrip_change_invoice)
        else -> context.getString(R.string.intrip_request_invoice)
    }
    return TripDetailEInvoiceInfo(
        isEnableEInvoice = isEnableRequestEInvoice,
        invoiceTitle = eInvoiceTitle,
        invoiceRequestMessage = eInvoiceActionTitle
    )
}

/**
 * Builds the ride section in one of three shapes: round trip (beFar data), pooling or normal.
 * Exactly one of normalTripInfo, beFarRoundTripInfo and poolingTripInfo is non-null, except in the
 * round-trip fallbacks, where all three are null.
 */
fun RideData.buildRideInfo(
    context: Context
): TripDetailRideInfo {
    val tripType = bookingEnums()
    // Round trips need both beFar and its step; if either is missing, the result is flagged as a
    // round trip but carries no detail, so the view must handle a round trip with null
    // beFarRoundTripInfo.
    if (tripType == BeBookingEnums.ROUND_TRIP) {
        val beFar = beFar ?: return TripDetailRideInfo(
            isBeFarRoundTrip = true,
            isPoolTrip = false,
            normalTripInfo = null,
            beFarRoundTripInfo = null,
            poolTripInfo = null
        )
        val step = beFar.step ?: return TripDetailRideInfo(
            isBeFarRoundTrip = true,
            isPoolTrip = false,
            normalTripInfo = null,
            beFarRoundTripInfo = null,
            poolTripInfo = null
        )
        // Static data
        val strTripId = engagementId.orEmpty()
        val strTravelId = "${context.getString(R.string.label_trip_id)}: $strTripId"
        val goingWayTitle = context.getString(R.string.go_way)
        // The start time comes from acceptTime. If formatting returns the input unchanged,
        // acceptTime is treated as a bare time, and engagementDate (dd-MM-yyyy) is converted to
        // MM-dd-yyyy and put in front of it; for example a bare acceptTime "08:30" gets that date
        // plus " 08:30" added.
        val parseDate = DateOperations.formatDateTime(acceptTime, "MM-dd-yyyy HH:mm")
        val dateStart = if (parseDate == acceptTime) {
            if (engagementDate.isNullOrEmpty()) parseDate else Utils.formatDate(
                Utils.parseDate(engagementDate, "dd-MM-yyyy"),
                "MM-dd-yyyy"
            ) + " " + acceptTime
        } else {
            parseDate
        }
        // If the combined string still fails to parse, the current time is shown instead of
        // leaving the date blank.
        val add = Utils.parseDate(dateStart, "MM-dd-yyyy HH:mm") ?: Date()
        // The result has the shape "dd/MM/yyyy • HH:mm".
        val goingWayDate = String.format(
            "%1\$s %2\$s %3\$s",
            Utils.formatDate(add, "dd/MM/yyyy"),
            "•",
            Utils.formatDate(add, "HH:mm")
        )
        val txtGoingWayDistance = context.getString(R.string.distance)
        // The distance is formatted by Utils.formatDistance from its string form and then suffixed
        // with the km resource, using the default locale.
        val goingWayDistance = String.format(
            Locale.getDefault(),
            "%1\$s %2\$s",
            Utils.formatDistance(beFar.goingForthRideDistance.toString() + ""),
            context.getString(R.string.km)
        )
        val goingWayRideTimeTitle = context.getString(R.string.ride_estimated_time)
        val goingForthRideTime = beFar.goingForthRideTime
        var goingWayRideTime = ""
        // A ride time of -1 or less means unknown and leaves the text empty. DecimalFormat("#")
        // rounds to a whole number, so 12.6 gives "13 mins" and 1.0 gives "1 min"; the plural unit
        // is used only when the value is greater than 1.0.
        if (goingForthRideTime > -1.0) {
            val unit = if (goingForthRideTime > 1.0) R.string.mins else R.string.min
            goingWayRideTime = DecimalFormat("#").format(
                goingForthRideTime
            ) + " " + context.getString(unit)
        }
        // Each beFar address is reduced to its label name and label address for display, the same
        // way normal trips do it.
        val goingWayPickup = beFar.getPickupAddressGoWay().let {
            TripDetailRideInfo.Address(
                addressName = it.labelName,
                addressFull = it.labelAddress
            )
        }
        val goingWayDestination = beFar.getDropOffAddressGoWay().let {
            TripDetailRideInfo.Address(
                addressName = it.labelName,
                addressFull = it.labelAddress
            )
        }
        val goingWayTripInfo = TripDetailRideInfo.BeFarRoundTripInfo.GoWayInfo(
            title = goingWayTitle,
            createTime = goingWayDate,
            totalDistanceTitle = txtGoingWayDistance,
            totalDistance = goingWayDistance,
            rideTimeTitle = goingWayRideTimeTitle,
            rideTime = goingWayRideTime,
            pickUp = goingWayPickup,
            dropOff = goingWayDestination,
            canChangePickUp = canChangePickupLocation,
            changePickUpTitle = context.getString(R.string.change)
        )
        val returningWayTitle = context.getString(R.string.return_way)
        // The return leg uses goingBackStartTime with no engagementDate fallback; a null start
        // time becomes an empty string, and a failed parse falls back to the current time.
        val returningDate = DateOperations.formatDateTime(
            beFar.goingBackStartTime.orEmpty(),
            "MM-dd-yyyy HH:mm"
        )
        val returningWayDate = Utils.parseDate(returningDate, "MM-dd-yyyy HH:mm") ?: Date()
        val returningWayDateTime = Utils.formatDate(
            returningWayDate,
            "dd/MM/yyyy"
        ) + " " +
                "•" + " " +
                Utils.formatDate(
                    returningWayDate,
                    "HH:mm"
                )
        val returningWayDistanceTitle = context.getString(R.string.distance)
        val returningWayDistance = String.format(
            Locale.getDefault(),
            "%1\$s %2\$s",
            Utils.formatDistance(beFar.goingBackRideDistance.toString() + ""),
            context.getString(R.string.km)
        )
        val returningWayPickup = beFar.getPickUpAddressReturnWay().let {
            TripDetailRideInfo.Address(
                addressName = it.labelName,
                addressFull = it.labelAddress
            )
        }
        val returningWayDestination = beFar.getDropOffAddressReturnWay().let {
            TripDetailRideInfo.Address(
                addressName = it.labelName,
                addressFull = it.labelAddress
            )
        }
        val waitingTitle = context.getString(R.string.return_waiting_time)
        var estimateWaitingTime = ""
        var actualWaitingTime = ""
        var driverActualWaitingTime = ""
        // Waiting texts depend on the round-trip step: before and during the outbound leg only the
        // estimate is shown, while waiting both the estimate and the time elapsed so far are
        // shown, and on the way back the driver-reported wait is shown. Any other step leaves all
        // three texts empty.
        when (step) {
            beFarStep.INIT, beFarStep.IN_GOING_FORTH_TRIP -> {
                val waitingTime = beFar.waitingTime ?: 0.0
                // A waiting time of zero or less, or a null one, shows no estimate.
                if (waitingTime > 0.0) {
                    estimateWaitingTime = String.format(
                        context.getString(R.string.estimate_wating_time),
                        Utils.formatDuration(waitingTime, false, false, null)
                    )
                }
            }

            beFarStep.WAITING_FOR_COMEBACK -> {
                val waitingTime = beFar.waitingTime ?: 0.0
                if (waitingTime > 0.0) {
                    estimateWaitingTime = String.format(
                        context.getString(R.string.estimate_wating_time),
                        Utils.formatDuration(waitingTime, false, false, null)
                    )
                }
                val goingForthEndTime = beFar.goingForthEndTime
                // The elapsed wait is measured from goingForthEndTime to now, in seconds; without
                // an end time, the actual waiting text stays empty.
                if (goingForthEndTime != null) {
                    val millis = DateOperations.parseTimeMillis(
                        DateOperations.normalizeDateTime(
                            goingForthEndTime
                        )
                    )
                    val currentTime = Date()
                    // Dividing the millisecond difference by 1000 gives whole seconds, for example
                    // 1,500,000 ms gives 1500 s, which is then handed to formatDuration.
                    val dif = (currentTime.time - millis) / 1000
                    actualWaitingTime = String.format(
                        context.getString(R.string.actual_wating_time),
                        Utils.formatDuration(dif.toDouble(), false, true, null)
                    )
                }
            }

            beFarStep.IN_GOING_BACK_TRIP -> {
                val actualWaitingTimeFromDriver = beFar.actualWaitingTime
                // Only a positive wait reported by the driver is shown.
                if (actualWaitingTimeFromDriver > 0.0) {
                    driverActualWaitingTime = String.format(
                        context.getString(R.string.driver_actual_waiting_time),
                        Utils.formatDuration(actualWaitingTimeFromDriver, false, false, null)
                    )
                }
            }

            else -> Unit
        }
        val returningWayTripInfo = TripDetailRideInfo.BeFarRoundTripInfo.ReturnWayInfo(
            title = returningWayTitle,
            createTime = returningWayDateTime,
            totalDistanceTitle = returningWayDistanceTitle,
            totalDistance = returningWayDistance,
            pickUp = returningWayPickup,
            dropOff = returningWayDestination,
            waitingTimeTitle = waitingTitle,
            estimateWaitingTime = estimateWaitingTime,
            actualWaitingTime = actualWaitingTime,
            driverWaitingTime = driverActualWaitingTime
        )
        // Round-trip results carry vehicleName as the car text, without the fixed-route name that
        // normal and pooling trips append.
        return TripDetailRideInfo(
            isBeFarRoundTrip = true,
            isPoolTrip = false,
            normalTripInfo = null,
            beFarRoundTripInfo = TripDetailRideInfo.BeFarRoundTripInfo(
                tripId = strTravelId,
                vehicleName = vehicleName,
                goWayInfo = goingWayTripInfo,
                returnWayInfo = returningWayTripInfo
            ),
            poolTripInfo = null
        )
    } else {
        // Static data for both pooling and normal
        val strTripId = engagementId.orEmpty()
        val strTravelId = "${context.getString(R.string.label_trip_id)}: $strTripId"
        // A non-empty fixed route name is appended after the vehicle name with a space; otherwise
        // the vehicle name is used alone.
        val strCarBrand = fixedRouteData?.routeName.orEmpty().let { routeName ->
            if (routeName.isEmpty()) vehicleName else "$vehicleName $routeName"
        }
        // The "booked for" text appears only when a rider name exists; pooling trips do not use
        // it.
        val strBookForOther = rider?.name.orEmpty().let { name ->
            if (name.isEmpty()) ""
            else "${context.getString(R.string.label_book_for_other)} $name"
        }
        val strRideDistance = context.getString(R.string.distance)
        val ride_time = context.getString(R.string.ride_estimated_time)
        val changePickUpLocation = context.getString(R.string.change)
        val changeDropOffLocation = context.getString(R.string.change)
        val titleChangeDropOffDescription =
            context.getString(R.string.intrip_change_des_description)
        // Calculate
        val parseDate = DateOperations.formatDateTime(acceptTime, "MM-dd-yyyy HH:mm")
        val dateStart = if (parseDate == acceptTime) {
            if (engagementDate.isNullOrEmpty()) parseDate else Utils.formatDate(
                Utils.parseDate(engagementDate, "dd-MM-yyyy"),
                "MM-dd-yyyy"
            ) + " " + acceptTime
        } else {
            parseDate
        }
        val add = Utils.parseDate(dateStart, "MM-dd-yyyy HH:mm") ?: Date()
        val strDateTime = String.format(
            "%1\$s %2\$s %3\$s",
            Utils.formatDate(add, "dd/MM/yyyy"),
            "•",
            Utils.formatDate(add, "HH:mm")
        )
        val distRideInfo = String.format(
            Locale.getDefault(),
            "%1\$s %2\$s",
            Utils.formatDistance(distance.toString() + ""),
            context.getString(R.string.km)
        )
        // Same rounding and unit rule as the outbound leg: a rideTime of -1 or less gives an empty
        // string.
        val ride_time_data = if (rideTime > -1.0) {
            val unit = if (rideTime > 1.0) R.string.mins else R.string.min
            DecimalFormat("#").format(rideTime) +
                    " " + context.getString(unit)
        } else {
            ""
        }
        val pickupInfo = pickUpAddress.let {
            TripDetailRideInfo.Address(
                addressName = it.labelName,
                addressFull = it.labelAddress
            )
        }
        val desInfo = dropOffAddress.let {
            TripDetailRideInfo.Address(
                addressName = it.labelName,
                addressFull = it.labelAddress
            )
        }
        // Stop points are wrapped in BeAddress so that their label name and label address are
        // derived the same way as for pickup and drop-off.
        val stopPoint = getStopPoint().map {
            val beAddress = BeAddress(
                it.name,
                it.address
            )
            TripDetailRideInfo.Address(
                addressName = beAddress.labelName,
                addressFull = beAddress.labelAddress
            )
        }
        // isTripStarted is true only for STARTED, not for later statuses.
        val isStarted = status == EngagementStatus.STARTED
        val isEnableChangePickupLocation = canChangePickupLocation
        val isEnableChangeDesinationLocation = allowChangeDestination
        // Pooling is chosen only when isPoolTrip is exactly true; null counts as a normal trip.
        // Pooling results carry routePoints instead of stop points.
        if (isPoolTrip == true) {
            val poolingTripInfo = TripDetailRideInfo.PoolTripInfo(
                tripId = strTravelId,
                vehicleName = strCarBrand,
                createTime = strDateTime,
                totalDistanceTitle = strRideDistance,
                totalDistance = distRideInfo,
                rideTimeTitle = ride_time,
                rideTime = ride_time_data,
                pickUp = pickupInfo,
                dropOff = desInfo,
                routePoints = routePoints.orEmpty().filterNotNull(),
                canChangePickUp = isEnableChangePickupLocation,
                canChangeDropOff = isEnableChangeDesinationLocation,
                isChangeDropOffEnable = isEnableChangeDesinationLocation && !isStarted,
                changePickUpTitle = changePickUpLocation,
                changeDropOffTitle = changeDropOffLocation
            )
            return TripDetailRideInfo(
                isBeFarRoundTrip = false,
                isPoolTrip = true,
                normalTripInfo = null,
                beFarRoundTripInfo = null,
                poolTripInfo = poolingTripInfo
            )
        } else {
            // For normal trips the separate drop-off change action is further blocked once the
            // trip has started, while isEnableChangeDesinationLocation still reflects the raw
            // backend flag.
            val isEnableChangeDropOff = allowChangeDestination && !isStarted
            val normalTripInfo = TripDetailRideInfo.NormalTripInfo(
                tripId = strTravelId,
                vehicleName = strCarBrand,
                createTime = strDateTime,
                riderName = strBookForOther,
                totalDistanceTitle = strRideDistance,
                totalDistance = distRideInfo,
                rideTimeTitle = ride_time,
                rideTime = ride_time_data,
                pickUp = pickupInfo,
                dropOff = desInfo,
                stopPoints = stopPoint,
                canChangePickUp = isEnableChangePickupLocation,
                canChangeDropOff = isEnableChangeDesinationLocation,
                isShowChangeDropOffDescription = isStarted,
                changePickUpTitle = changePickUpLocation,
                changeDropOffTitle = changeDropOffLocation,
                isChangeDropOffEnable = isEnableChangeDropOff,
                changeDropOffDescription = titleChangeDropOffDescription
            )
            return TripDetailRideInfo(
                isBeFarRoundTrip = false,
                isPoolTrip = false,
                normalTripInfo = normalTripInfo,
                beFarRoundTripInfo = null,
                poolTripInfo = null
            )
        }
    }
}

/**
 * Builds the payment section by looking up the ride's payment option in AppData, then choosing its
 * title, its icon and the formatted fare.
 */
private fun RideData.buildPaymentInfo(
    context: Context
): TripDetailPaymentInfo {
    val paymentTitle = context.getString(R.string.payment)
    // requestEInvoiced equal to 1 turns on the invoice notice in the payment block.
    val haveInvoice = requestEInvoiced == 1
    val haveInvoiceMessage = context.getString(R.string.txt_pad_have_invoice)
    val paymentOption = paymentOption
    // The option's payment-method id is the key used both for AppData.findPaymentOption and for the
    // shared string and icon helpers.
    val paymentOptionValue = paymentOption.getOrdinal()
    val defaultPaymentOption = AppData.instance.findPaymentOption(paymentOptionValue)
    // The option's own paidMessage is preferred; if it is empty, the generic "paid by" string for
    // that ordinal is used. An option AppData does not know gives an empty title.
    val paymentMethodTitle = if (defaultPaymentOption != null) {
        defaultPaymentOption.paidMessage.orEmpty().let { tilte ->
            if (tilte.isNotEmpty()) return@let tilte
            context.getString(
                getPaidByStringRes(paymentOptionValue)
            )
        }
    } else {
        ""
    }
    var paymentMethodImageUrl = ""
    var paymentMethodImgRes = 0
    // At most one of the image URL and the drawable resource is set: a remote image is used unless
    // the ordinal is 13, which always gets the default card drawable. With no image URL, the icon
    // comes from resolvePaymentIcon. An unknown option leaves both empty (URL "" and resource 0).
    if (defaultPaymentOption != null) {
        val imageUrl = defaultPaymentOption.image.orEmpty()
        if (imageUrl.isNotEmpty()) {
            if (paymentOptionValue != 13) {
                paymentMethodImageUrl = imageUrl
            } else {
                paymentMethodImgRes = R.drawable.ic_payment_card_default
            }
        } else {
            paymentMethodImgRes = resolvePaymentIcon(paymentOptionValue)
        }
    }
    val finalFare = Utils.formatCurrencyValueInRideHistory(currency, getCustomerFare())
    // Fare details
    val fareDetails = getTripFares().map { rideFare ->
        TripDetailPaymentInfo.TripFare(
            name = rideFare.key,
            value = rideFare.value
        )
    }
    return TripDetailPaymentInfo(
        paymentTitle = paymentTitle,
        hasInvoice = haveInvoice,
        invoiceMessage = haveInvoiceMessage,
        paidPaymentMessage = paymentMethodTitle,
        paidPaymentIconUrl = paymentMethodImageUrl,
        paidPaymentIconRes = paymentMethodImgRes,
        finalFare = finalFare,
        fares = fareDetails
    )
}

/**
 * Each subscription field falls back on its own when subscription is null: ids become 0, text
 * becomes empty, the coupon list becomes empty and prices are formatted from 0.0.
 */
fun RideData.buildSubscriptionAddOnInfo(
    context: Context
): TripDetailSubscriptionAddOnInfo {
    val title = context.getString(R.string.subscription_add_on)
    val detailsText = context.getString(R.string.subscription_add_on_detail)
    val subscriptionId = subscription?.subscriptionId ?: 0L
    // Map coupons
    val coupons = subscription?.coupons?.map { couponData ->
        TripDetailSubscriptionAddOnInfo.Coupon(
            couponId = couponData.couponId ?: 0L,
            title = couponData.title.orEmpty(),
            amount = couponData.amount ?: 0L
        )
    }.orEmpty()
    val subscriptionTitle = subscription?.title.orEmpty()
    val subscriptionPrice = Utils.formatCurrencyValueInRideHistory(currency, subscription?.price ?: 0.0)
    val subscriptionOriginPrice = Utils.formatCurrencyValueInRideHistory(currency, subscription?.originalPrice ?: 0.0)
    val subscriptionBannerImageUrl = subscription?.iconUrl.orEmpty()
    // A missing order id becomes the string "0", not an empty string.
    val callId = (subscription?.subscriptionOrderId ?: 0L).toString()
    return TripDetailSubscriptionAddOnInfo(
        subscriptionAddOnText = title,
        detailText = detailsText,
        subscriptionId = subscriptionId,
        coupons = coupons,
        title = subscriptionTitle,
        price = subscriptionPrice,
        originalPrice = subscriptionOriginPrice,
        iconUrl = subscriptionBannerImageUrl,
        subscriptionOrderId = callId
    )
}

/**
 * The price-update message is tied to pooling: it shows whenever isPoolTrip is true, even when
 * poolTripNote is empty.
 */
private fun RideData.buildPriceUpdateInformMessageInfo(): TripDetailPriceUpdateInformMessageInfo {
    return TripDetailPriceUpdateInformMessageInfo(
        isShow = isPoolTrip ?: false,
        poolTripNote = poolTripNote.orEmpty()
    )
}

private fun RideData.buildDriverInfo(
    oldState: TripDetailUiState
): TripDetailDriverInfo {
    val driverInfo = getDriverInfo()
    // The rating defaults to "5.0". If the driver rating is null or not a number, toFloat throws,
    // the exception is swallowed and the default stays. Otherwise "#.0" keeps one decimal, so 4.56
    // gives "4.6", and a locale decimal comma is turned into a dot.
    var rating = "5.0"
    try {
        rating =
            DecimalFormat("#.0").format(driverInfo?.rating.orEmpty().toFloat())
                .replace(",", ".")
    } catch (
        ignored: Exception
    ) {
    }
    // The unread-chat flag is carried over from the previous state, so rebuilding from new ride
    // data does not clear it.
    val hasNewChatMessage = oldState.driverInfo?.hasNewChatMessage ?: false
    // A missing speedConfig and SpeedAction.DISABLE both map to DISABLE; the action row itself
    // shows only when speedConfig is non-null.
    val speedConfigAction = when (speedConfig?.speedAction) {
        null -> TripDetailDriverInfo.SpeedConfigAction.DISABLE
        SpeedAction.DISABLE -> TripDetailDriverInfo.SpeedConfigAction.DISABLE
        SpeedAction.ADD -> TripDetailDriverInfo.SpeedConfigAction.ADD
        SpeedAction.EDIT -> TripDetailDriverInfo.SpeedConfigAction.EDIT
    }
    // Free call is offered only when it is available and the driver is not in a perfect ride.
    return TripDetailDriverInfo(
        id = driverInfo?.userId.orEmpty(),
        avatar = driverInfo?.userImage.orEmpty(),
        name = driverInfo?.userName.orEmpty(),
        rating = rating,
        isPro = driverInfo?.isProDriver ?: false,
        vehicleNo = driverInfo?.carNumber.orEmpty(),
        vehicleBrand = driverInfo?.getVehicleBrand().orEmpty(),
        vehicleModel = driverInfo?.getVehicleModel().orEmpty(),
        vehicleColor = driverInfo?.getVehicleColor().orEmpty(),
        taxiBrand = driverInfo?.getTaxiBrand().orEmpty(),
        isShowAchievement = driverInfo?.isShowAchievement ?: false,
        isChatEnable = chatEnabled,
        hasNewChatMessage = hasNewChatMessage,
        isFreeCallEnable = freeCallAvailable && !driverInPerfectRide,
        isShowSpeedConfig = speedConfig != null,
        speedConfigAction = speedConfigAction,
        speedConfigDescription = speedConfig?.speedDescription.orEmpty(),
        note = this.note.orEmpty()
    )
}

private fun RideData.buildOfflineAlertInfo(
    oldState: TripDetailUiState
): TripDetailOfflineAlertInfo {
    // On the first build there is no previous alert info, so the offline alert starts as visible;
    // afterwards the previous flag is kept.
    val isShowOfflineAlert = oldState.offlineAlertInfo?.isShow ?: true
    val offlineAlertMessage = popupWarningOfflineTrip.orEmpty()
    return TripDetailOfflineAlertInfo(
        isShow = isShowOfflineAlert,
        message = offlineAlertMessage
    )
}

private fun buildToolBarInfo(
    context: Context,
    oldState: TripDetailUiState
): TripDetailToolBarInfo {
    // The toolbar alphas are kept from the previous state and default to fully collapsed-visible
    // (1) and expanded-hidden (0).
    val tooBarCollapsedAlpha = oldState.toolBarInfo?.toolBarCollapsedAlpha ?: 1f
    val toolBarExpandedAlpha = oldState.toolBarInfo?.toolBarExpandedAlpha ?: 0f
    val title = context.getString(R.string.ride_details)
    return TripDetailToolBarInfo(
        toolBarCollapsedAlpha = tooBarCollapsedAlpha,
        toolBarExpandedAlpha = toolBarExpandedAlpha,
        toolBarExpandedTitle = title
    )
}

private fun RideData.buildDailyCommuteSuggestInfo(
    context: Context,
): TripDetailDailyCommuteSuggestInfo {
    val isEnableDailyCommuteSuggestion = enableDailyCommute ?: false
    val dailyCommuteSuggestionTitle = context.getString(R.string.intrip_daily_commute_suggest_title)
    val dailyCommuteSuggestionDescription = context.getString(R.string.intrip_daily_commute_suggest_description)
    val dailyCommuteSuggestionExploreTitle = context.getString(R.string.intrip_daily_commute_suggest_explore)
    val pickupName = pickUpAddress.labelName
    val pickupAddress = pickUpAddress.labelAddress
    val dropOffName = dropOffAddress.labelName
    val dropOffAddress = dropOffAddress.labelAddress
    // The time text is built from the same acceptTime and engagementDate fallback used for the
    // ride section.
    val parseDate = DateOperations.formatDateTime(acceptTime, "MM-dd-yyyy HH:mm")
    val dateStart = if (parseDate == acceptTime) {
        if (engagementDate.isNullOrEmpty()) parseDate else Utils.formatDate(
            Utils.parseDate(engagementDate, "dd-MM-yyyy"),
            "MM-dd-yyyy"
        ) + " " + acceptTime
    } else {
        parseDate
    }
    // Calculate
    val acceptTime = Utils.parseDate(dateStart, "MM-dd-yyyy HH:mm") ?: Date()
    // The quoted h is a literal, so 08:30 is shown as "08h30", followed by " • " and the
    // suggestion prefix.
    val dayText = Utils.formatDate(acceptTime, "HH'h'mm")
    val prefix = context.getString(R.string.intrip_daily_commute_day_suggest)
    val dateSuggestion = String.format(
        "%1\$s %2\$s %3\$s",
        dayText,
        "•",
        prefix
    )
    return TripDetailDailyCommuteSuggestInfo(
        isShown = isEnableDailyCommuteSuggestion,
        title = dailyCommuteSuggestionTitle,
        subtitle = dailyCommuteSuggestionDescription,
        buttonText = dailyCommuteSuggestionExploreTitle,
        pickUpTime = pickupName,
        pickUpLocation = pickupAddress,
        dropOffTime = dropOffName,
        dropOffLocation = dropOffAddress,
        createTime = dateSuggestion,
    )
}

private fun RideData.buildTopActionInfo(
    context: Context
): TripDetailTopActionInfo {
    // The top action shares the enableDailyCommute flag with the daily-commute suggestion block,
    // so both show or hide together.
    val enableDailyCommuteSuggestion = enableDailyCommute ?: false
    val dailyCommuteText = context.getString(R.string.intrip_top_action_title_daily_commute)
    return TripDetailTopActionInfo(
        isEnable = enableDailyCommuteSuggestion,
        title = dailyCommuteText,
        iconRes = R.drawable.ic_daily_commute_suggestion
    )
}

/**
 * Computes the headline and sub-line for the driver status by engagement status. Statuses other
 * than ACCEPTED, ARRIVED and STARTED return empty texts. isDriverReached is true only for ARRIVED.
 */
fun RideData.buildDriverStatusInfo(
    context: Context,
    driverLocationResult: TripDriverLocationResult?
): TripDetailDriverStatusInfo {
    val isDriverReached = status == EngagementStatus.ARRIVED
    var driverStatusTitle = ""
    var driverStatusSubTitle = ""
    when (status) {
        EngagementStatus.ACCEPTED -> {
            // A scheduled booking shows its pickup window as "from - to" in HH:mm, unless its
            // status is one of the two on-demand states; those fall through to the live ETA
            // display.
            if (isScheduledBooking == true && scheduledBookingStatus != BookingStatus.ON_DEMAND_ASSIGNED && scheduledBookingStatus != BookingStatus.ON_DEMAND_REQUESTED) {
                val strTimeRange =
                    DateOperations.formatDateTime(scheduledBookingPickupFrom, "HH:mm") +
                            " - " +
                            DateOperations.formatDateTime(scheduledBookingPickupTo, "HH:mm")
                // A scheduled booking whose status is ACCEPTED uses the "got driver" wording;
                // other scheduled statuses use the "driver accepted" wording.
                driverStatusTitle = if (scheduledBookingStatus == BookingStatus.ACCEPTED) {
                    String.format(
                        context.getString(R.string.schedule_trip_got_driver_title),
                        strTimeRange
                    )
                } else {
                    String.format(
                        context.getString(R.string.schedule_trip_driver_accept_title),
                        strTimeRange
                    )
                }
                val arrivalTimeReal = String.format(
                    context.getString(R.string.schedule_trip_pickup),
                    pickUpAddress.shortName
                )
                driverStatusSubTitle = arrivalTimeReal
            } else {
                // The ETA from the latest driver-location result is preferred over the eta stored
                // on the ride.
                val arrivalTime = driverLocationResult?.eta ?: eta

                // For a positive ETA, the minute text is picked by plural (for example 5 gives the
                // "mins" form and 1 gives the "min" form) and then placed inside
                // perfect_ride_title. An ETA of zero or less shows the generic "arriving" text.
                if (arrivalTime > 0) {
                    var strTimeDisplay: String
                    var strTime: String
                    if (arrivalTime > 1) {
                        strTime = context.getString(R.string.mins_value)
                        strTimeDisplay = String.format(strTime, arrivalTime)
                    } else {
                        strTime = context.getString(R.string.min_value)
                        strTimeDisplay = String.format(strTime, arrivalTime)
                    }
                    strTime = context.getString(R.string.perfect_ride_title)
                    strTimeDisplay = String.format(strTime, strTimeDisplay)
                    driverStatusTitle = strTimeDisplay
                } else {
                    val title = context.getString(R.string.driver_is_arriving)
                    driverStatusTitle = title
                }

                // Sub-line priority: perfect ride first, then pooling, then the default "heading
                // to pickup" text.
                if (driverInPerfectRide) {
                    val title = context.getString(R.string.driver_accept_perfect_ride)
                    driverStatusSubTitle = title
                } else if (isPoolTrip == true) {
                    // For pooling, an in-progress pickup of another rider (isOwner false) shows
                    // the pooling sub-title; otherwise the default pickup text is used.
                    val strTime =
                        routePoints?.firstOrNull { it?.isPickup == true && it.isOwner == false }
                    if (strTime?.inProgress == true) {
                        val title = context.getString(R.string.driver_accept_pool_sub_title)
                        driverStatusSubTitle = title
                    } else {
                        val title = String.format(
                            context.getString(R.string.driver_accept_sub_title),
                            pickUpAddress.shortName
                        )
                        driverStatusSubTitle = title
                    }
                } else {
                    val title = String.format(
                        context.getString(R.string.driver_accept_sub_title),
                        pickUpAddress.shortName
                    )
                    driverStatusSubTitle = title
                }
            }
        }

        EngagementStatus.ARRIVED -> {
            // If the arrival time cannot be converted to local time, the title drops the time and
            // just says the driver has arrived.
            val strTime = CoreUtils.utcToLocalTime(arrivedTime.orEmpty())
            driverStatusTitle =
                if (strTime == null) context.getString(R.string.driver_has_arrived) else String.format(
                    context.getString(R.string.driver_arrive_title),
                    strTime
                )
            driverStatusSubTitle = context.getString(R.string.driver_arrive_sub_title)
        }

        EngagementStatus.STARTED -> {
            // Started round trips need beFar; without it, the status texts are returned empty.
            if (bookingEnums == BeBookingEnums.ROUND_TRIP) {
                val beFar = beFar ?: return TripDetailDriverStatusInfo(
                    title = driverStatusTitle,
                    subTitle = driverStatusSubTitle,
                    isSubTitleHighlight = isDriverReached
                )
                // An etaTimestamp of 0 or a missing one switches to the no-time wording.
                val longTime: Long = beFar.etaTimestamp ?: 0L
                val time = CoreUtils.timestampToLocalTime(longTime)
                when (beFar.step) {
                    beFarStep.IN_GOING_FORTH_TRIP -> {
                        driverStatusTitle = if (longTime > 0) {
                            String.format(
                                context.getString(R.string.round_trip_arrive_in),
                                time
                            )
                        } else {
                            context.getString(R.string.on_trip_normal_no_time_title)
                        }
                        driverStatusSubTitle = String.format(
                            context.getString(R.string.round_trip_heading_to),
                            beFar.getDropOffAddressGoWay().shortName
                        )
                    }

                    beFarStep.WAITING_FOR_COMEBACK -> {
                        val currentTime = Date()
                        // The waiting title shows the time elapsed since goingForthEndTime. A
                        // missing end time becomes an empty string before it is parsed.
                        val millis =
                            DateOperations.parseTimeMillis(
                                DateOperations.normalizeDateTime(
                                    beFar.goingForthEndTime.orEmpty()
                                )
                            )
                        // The millisecond difference is converted to seconds as a Double for
                        // formatDuration.
                        val dif = (currentTime.time.toDouble() - millis) / 1000
                        driverStatusTitle = String.format(
                            context.getString(R.string.round_trip_waiting_for_return_title),
                            Utils.formatDuration(
                                dif,
                                false,
                                true,
                                null
                            )
                        )
                        driverStatusSubTitle =
                            context.getString(R.string.round_trip_waiting_for_return_sub)
                    }
                    // For end step we show the same UI as the in going back step
                    beFarStep.IN_GOING_BACK_TRIP, beFarStep.END -> {
                        driverStatusTitle = if (longTime > 0) {
                            String.format(
                                context.getString(R.string.round_trip_coming_back),
                                time
                            )
                        } else {
                            context.getString(R.string.on_trip_normal_no_time_title)
                        }
                        driverStatusSubTitle = String.format(
                            context.getString(R.string.round_trip_heading_back),
                            beFar.getDropOffAddressReturnWay().shortName
                        )
                    }

                    else -> Unit
                }
            } else {
                // For normal and pooling trips, multiple stops take priority over the single
                // drop-off display.
                val longTime = etaTimestamp ?: 0L
                val userStopPoints = getStopPoint()
                if (userStopPoints.isNotEmpty()) {
                    // The next stop is the first one whose dropTime is still 0. For example, with
                    // stops [dropped, pending], index 1 gives the title number "2".
                    val lastStopIndex = userStopPoints.indexOfFirst { it.dropTime == 0L }
                    if (lastStopIndex in 0..userStopPoints.size - 1) {
                        val stopPoint = userStopPoints[lastStopIndex]
                        val longTimeDropOff = stopPoint.etaTimestamp ?: 0L
                        driverStatusTitle = if (longTimeDropOff > 0) {
                            val dropTime = CoreUtils.timestampToLocalTime(longTimeDropOff)
                            String.format(
                                context.getString(R.string.on_trip_2nd_title),
                                (lastStopIndex + 1).toString(),
                                dropTime
                            )
                        } else {
                            String.format(
                                context.getString(R.string.on_trip_2nd_no_time_title),
                                (lastStopIndex + 1).toString()
                            )
                        }
                        driverStatusSubTitle =
                            String.format(
                                context.getString(R.string.on_trip_normal_sub_title),
                                stopPoint.shortName
                            )
                    }
                    // When every stop has been dropped, the title numbers the final drop-off as
                    // stops + 1 (two stops give "3") and the sub-line names dropOffAddress. The
                    // ETA is the ride-level etaTimestamp to the final drop-off.
                    if (lastStopIndex == -1) {
                        val longTimeDropOff = longTime
                        val numberDropoff = userStopPoints.size + 1
                        driverStatusTitle = if (longTimeDropOff > 0) {
                            val dropTime = CoreUtils.timestampToLocalTime(longTimeDropOff)
                            String.format(
                                context.getString(R.string.on_trip_2nd_title),
                                numberDropoff.toString(),
                                dropTime
                            )
                        } else {
                            String.format(
                                context.getString(R.string.on_trip_2nd_no_time_title),
                                numberDropoff.toString()
                            )
                        }
                        driverStatusSubTitle = String.format(
                            context.getString(R.string.on_trip_normal_sub_title),
                            dropOffAddress.shortName
                        )
                    }
                } else {
                    // With no stops, the title uses the ride-level ETA, or the no-time text when
                    // etaTimestamp is 0 or missing.
                    val time = CoreUtils.timestampToLocalTime(longTime)
                    driverStatusTitle = if (longTime > 0) {
                        String.format(context.getString(R.string.on_trip_normal_title), time)
                    } else {
                        context.getString(R.string.on_trip_normal_no_time_title)
                    }
                    if (isPoolTrip == true) {
                        // For pooling, the first pickup and the first drop-off belonging to
                        // another rider are checked; an in-progress pickup is checked before an
                        // in-progress drop-off, and when neither is in progress the sub-line names
                        // this ride's drop-off.
                        val pickupPoint =
                            routePoints?.firstOrNull { it?.isPickup == true && it.isOwner == false }
                        val dropOffPoint =
                            routePoints?.firstOrNull { it?.isPickup == false && it.isOwner == false }
                        val bPickupPoint = pickupPoint?.inProgress == true
                        val bDropOffPoint = dropOffPoint?.inProgress == true
                        when {
                            bPickupPoint -> {
                                driverStatusSubTitle =
                                    context.getString(R.string.driver_accept_pool_sub_title)
                            }

                            bDropOffPoint -> {
                                driverStatusSubTitle =
                                    context.getString(R.string.on_trip_pool_sub_title)
                            }

                            else -> {
                                driverStatusSubTitle =
                                    String.format(
                                        context.getString(R.string.on_trip_normal_sub_title),
                                        dropOffAddress.shortName
                                    )
                            }
                        }
                    } else {
                        driverStatusSubTitle =
                            String.format(
                                context.getString(R.string.on_trip_normal_sub_title),
                                dropOffAddress.shortName
                            )
                    }
                }
            }
        }

        else -> Unit
    }
    return TripDetailDriverStatusInfo(
        title = driverStatusTitle,
        subTitle = driverStatusSubTitle,
        isSubTitleHighlight = isDriverReached
    )
}

/**
 * Enables in-trip rating only when the ride allows it and the driver is within the configured
 * distance of the drop-off.
 */
fun RideData.buildRatingInfo(
    context: Context,
    onGoingRidePathResult: TripOnGoingRidePathResult?
): TripDetailRatingInfo {
    // Distance from the latest known driver position to the drop-off point
    val distanceToDropOff = if (onGoingRidePathResult != null && onGoingRidePathResult.ridePaths.isNotEmpty()) {
        // Points are sorted by id (ids grow along the path) so that the newest point is used as the
        // driver's latest position, whatever order the server sent them in.
        val sortedRidePaths = onGoingRidePathResult.ridePaths.sortedBy { it.id }
        val lastLocation = LatLng(sortedRidePaths.last().destinationLatitude, sortedRidePaths.last().destinationLongitude)
        MapUtils.distanceMeters(lastLocation, LatLng(opDropLatitude, opDropLongitude))
    } else {
        // Without path points, the driver's position on the ride is used instead; missing
        // coordinates become 0.0.
        val driverLocation = LatLng(getDriverInfo()?.latitude ?: 0.0, getDriverInfo()?.longitude ?: 0.0)
        MapUtils.distanceMeters(driverLocation, LatLng(opDropLatitude, opDropLongitude))
    }
    // With no config, maxDistance is -1; since a distance is never negative, rating is then always
    // disabled.
    val maxDistance = Data.getConfigs()?.maxDistanceDriverToDropOffAllowRating ?: -1L
    val isEnableRating = allowRatingInTrip == true && distanceToDropOff < maxDistance
    val ratingTitle = context.getString(R.string.trans_intrip_rating_driver_title)
    val ratingDescription = context.getString(R.string.trans_intrip_rating_driver_description)
    return TripDetailRatingInfo(
        isEnableRating,
        ratingTitle,
        ratingDescription
    )
}

fun RideData.buildVehicleUpgradeInfo(): TripDetailVehicleUpgradeInfo {
    // A missing vehicleUpgrade gives not upgraded, an empty message and a banner duration of 0.
    return TripDetailVehicleUpgradeInfo(
        isShow = vehicleUpgrade?.isUpgraded ?: false,
        message = vehicleUpgrade?.message.orEmpty(),
        bannerDurationSeconds = vehicleUpgrade?.bannerDurationSeconds ?: 0
    )
}

private fun RideData.buildFindingAnotherCustomerInfo(): TripDetailFindingAnotherCustomerInfo {
    // Finding another customer shows only for pooling trips, with empty status and icon text when
    // they are absent.
    return TripDetailFindingAnotherCustomerInfo(
        isShow = isPoolTrip ?: false,
        stackingStatus = poolTripStackingStatus.orEmpty(),
        stackingIconUrl = poolTripStackingIcon.orEmpty()
    )
}

private fun buildBottomSheetInfo(
    oldState: TripDetailUiState
): TripDetailBottomSheetInfo {
    // The collapse state is kept across rebuilds and starts collapsed.
    return TripDetailBottomSheetInfo(
        isCollapse = oldState.bottomSheetInfo?.isCollapse ?: true
    )
}

fun buildGuidelineInfo(
    context: Context,
    rideData: RideData,
    isShowDirectionGuide: Boolean,
    placeIdForTracking: String
): TripDetailGuidelineInfo? {
    // The direction guide is returned only before pickup (ACCEPTED or ARRIVED) and only when the
    // caller asks for it; otherwise the result is null. placeIdForTracking is passed through
    // unchanged.
    if (rideData.status == EngagementStatus.ACCEPTED || rideData.status == EngagementStatus.ARRIVED) {
        if (isShowDirectionGuide) {
            return TripDetailGuidelineInfo(
                firstText = context.getString(R.string.in_trip_direction_label),
                secondText = rideData.pickUpAddress.labelName,
                id = placeIdForTracking
            )
        }
    }
    return null
}

/**
 * Keeps each route segment's points, in the same order.
 */
fun TripDirectionEntity.toDirectionResult(): TripDirectionResult {
    return TripDirectionResult(
        paths = subPolylines.map {
            TripDirectionResult.Path(
                points = it.polyline.map { location -> LatLng(location.latitude, location.longitude) }
            )
        }
    )
}

/**
 * Copies the ETA and coordinates; buildDriverStatusInfo reads this eta first.
 */
fun InTripDriverLocationEntity.toDriverLocationResult(): TripDriverLocationResult {
    return TripDriverLocationResult(
        eta = eta,
        latitude = latitude,
        longitude = longitude
    )
}

fun MarkerBannersEntity.toMarkerBannerResult(): TripMarkerBannerResult {
    // Exactly two banner slots are always produced; missing entries become a non-customized banner
    // with an empty URL and an empty deeplink, so a list with one or no banners is handled.
    return TripMarkerBannerResult(
        pickUpBanner = TripMarkerBannerResult.Banner(
            isCustomize = banners.getOrNull(0)?.isCustomize ?: false,
            imageUrl = banners.getOrNull(0)?.bannerUrl.orEmpty(),
            deeplink = banners.getOrNull(0)?.deeplink.orEmpty()
        ),
        dropOffBanner = TripMarkerBannerResult.Banner(
            isCustomize = banners.getOrNull(1)?.isCustomize ?: false,
            imageUrl = banners.getOrNull(1)?.bannerUrl.orEmpty(),
            deeplink = banners.getOrNull(1)?.deeplink.orEmpty()
        )
    )
}

/**
 * Keeps the order as received; buildRatingInfo does its own sorting by id.
 */
fun InTripRidePathEntity.toOnGoingRidePathResult(): TripOnGoingRidePathResult {
    return TripOnGoingRidePathResult(
        ridePaths.map {
            TripOnGoingRidePathResult.RidePath(
                it.id,
                it.desLatitude,
                it.desLongitude
            )
        }
    )
}

fun BannerByZoneEntity.buildBannerInfo(): TripDetailBannerInfo {
    return TripDetailBannerInfo(
        banners = this.banners.map { bannerEntity ->
            TripDetailBannerInfo.Banner(
                adId = bannerEntity.adId,
                imageUrl = bannerEntity.imageLink[CoreUtils.getLanguage(MyApplication.getAppContext())] ?: "",
                deeplink = bannerEntity.deepLink,
                zoneId = bannerEntity.zoneId,
                id = bannerEntity.adId,
                campaignId = bannerEntity.campaignId,
                campaignName = bannerEntity.campaignName
            )
        }
    )
}

fun InTripTipEntity.toTipInfo(): TripDetailTipInfo {
    return TripDetailTipInfo(
        isTipEnable = this.isEnable,
        tipTitle = this.title,
        tipIconUrl = this.iconUrl,
        tipSubmitButtonMessage = this.submitLabel,
        tipSuggestions = this.suggestions.map { suggestion ->
            TripDetailTipInfo.Suggestion(
                id = suggestion.id,
                amount = suggestion.amount,
                amountText = Utils.formatCurrencyValueInRideHistory("", suggestion.amount.toDouble()),
                isFavorite = suggestion.isFavorite,
                favoriteIconUrl = suggestion.favoriteIconUrl
            )
        }
    )
}

fun InTripPromoteSubscriptionEntity.buildPromoteSubscriptionInfo(
    context: Context,
    rideData: RideData
): TripDetailSubscriptionInfo {
    // The promotion is shown only while the ride is STARTED; the subscription list is mapped field
    // by field in order.
    return TripDetailSubscriptionInfo(
        isShowSubscription = rideData.status == EngagementStatus.STARTED,
        subscriptionTitle = context.getString(R.string.subscription_title),
        subscriptionViewAllMessage = context.getString(R.string.subscription_see_all),
        subscriptionRegisterMessage = context.getString(R.string.subscription_item_title),
        subscriptions = this.subscriptions.map {
            TripDetailSubscriptionInfo.Subscription(
                id = it.subId,
                name = it.title,
                description = it.message,
                imageServiceUrl = it.icon
            )
        }
    )
}

/**
 * Builds the confirmation sheet for a new destination from the search result, the region fare and
 * the ride's payment option.
 */
fun buildChangeDropOffState(
    context: Context,
    searchResult: SearchResult,
    region: Region,
    rideData: RideData
): TripDetailChangeDropOffUiState {
    val title = context.getString(R.string.confirm_your_new_destination)
    val strDescription =
        context.getString(R.string.the_trip_fare_is_updated_according_to_the_new_route)
    // Name and address go through BeAddress so that the labels match how other addresses on the
    // screen are shown.
    val beAddress = BeAddress(searchResult.name.orEmpty(), searchResult.address.orEmpty())
    val pickupName = beAddress.labelName
    val fullAddress = beAddress.labelAddress
    val paymentOptionType = rideData.paymentOption.getOrdinal()
    val paymentOption = AppData.instance.findPaymentOption(paymentOptionType)
    // The switch-payment text is hidden only when the payment ordinal is 1.
    val isVisibleCancelMessage = paymentOptionType != 1
    val strRefundMessage = context.getString(R.string.The_fee_for_the_old_route_will_be_refunded)
    // The payment title and icon use the same selection rules as buildPaymentInfo: paidMessage or
    // the generic string, a remote image unless the ordinal is 13, otherwise a drawable.
    val paymentTitle = if (paymentOption != null) {
        paymentOption.paidMessage.orEmpty().let { paidMessage ->
            paidMessage.ifEmpty {
                context.getString(
                    getPaidByStringRes(paymentOptionType)
                )
            }
        }
    } else {
        ""
    }
    var imageUrl = ""
    var img = 0
    if (paymentOption != null) {
        val url = paymentOption.image.orEmpty()
        if (url.isNotEmpty()) {
            if (paymentOptionType != 13) {
                imageUrl = url
            } else {
                img = R.drawable.ic_payment_card_default
            }
        } else {
            img = resolvePaymentIcon(paymentOptionType)
        }
    }
    val currency = region.getCurrency()
    // The shown amount is the region's vehicle fare, called with false; a null fare is shown as 0.
    val price = region
        .getVehicleFare(false)
        ?.toDouble() ?: 0.0
    val finalFare = Utils.formatCurrencyValueInRideHistory(currency, price)
    return TripDetailChangeDropOffUiState(
        title = title,
        subTitle = strDescription,
        isShowRefundMessage = isVisibleCancelMessage,
        refundMessage = strRefundMessage,
        dropOffAddressName = pickupName,
        dropOffAddress = fullAddress,
        paymentMethodIconUrl = imageUrl,
        paymentMethodIconRes = img,
        paymentMethod = paymentTitle,
        finalFare = finalFare
    )
}

/**
 * Shows up to ten restaurants near the drop-off. "View all" appears only when there are more than
 * ten, and the block info only when at least three are listed, so 12 restaurants give 10 rows with
 * "view all", and 2 give no block info.
 */
fun PreferRestaurantEntity.buildPreferRestaurantInfo(context: Context): TripDetailPreferRestaurantInfo {
    val viewAllTitle = context.getString(R.string.view_all_label)
    val title = context.getString(R.string.list_resto_by_dropoff_title)
    val subTitle = context.getString(R.string.list_resto_by_dropoff_subtitle)
    val dataSource = this.restaurants.orEmpty()
    val totalRestaurants = dataSource.size
    val showViewAll = totalRestaurants > 10
    val restaurantInfoList = dataSource.map { restaurant ->
        restaurant.buildRestaurantInfo(context)
    }.take(10)
    val isShowBlockInfo = restaurantInfoList.size >= 3
    return TripDetailPreferRestaurantInfo(
        viewAllLabel = viewAllTitle,
        title = title,
        subtitle = subTitle,
        showBlockInfo = isShowBlockInfo,
        showViewAll = showViewAll,
        restaurants = restaurantInfoList
    )
}

/**
 * Derives a restaurant card's status text and display flags. A closed restaurant shows when it
 * reopens, an open one that closes within the hour shows a countdown, and otherwise there is no
 * status.
 */
fun PreferRestaurantEntity.Restaurant.buildRestaurantInfo(context: Context): TripDetailPreferRestaurantInfo.Restaurant {
    var statusText: String? = null
    val nextSlotTime = Utils.parseDate(nextSlotTime, "yyyy-MM-dd HH:mm:ss")
    // This value is the restaurant's end time, parsed with the same pattern as nextSlotTime.
    val currentTime = Utils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss")
    val restaurantStatus = status
    val closed = isClosed == true
    if (closed) {
        // A "stop" status, or a next slot that is missing or unparseable, always shows plain
        // "closed".
        if (restaurantStatus == "stop" || nextSlotTime == null) {
            statusText = context.getString(R.string.resto_closed)
        } else {
            // Both calendars are truncated to midnight so that the comparison checks only whether
            // the next slot falls on today: today shows just HH:mm, and another day shows HH:mm
            // with dd/MM/yyyy.
            val today = Calendar.getInstance()
            today.time = Date()
            today[Calendar.HOUR_OF_DAY] = 0
            today[Calendar.MINUTE] = 0
            today[Calendar.SECOND] = 0
            today[Calendar.MILLISECOND] = 0
            val nextSlot = Calendar.getInstance()
            nextSlot.time = nextSlotTime
            nextSlot[Calendar.HOUR_OF_DAY] = 0
            nextSlot[Calendar.MINUTE] = 0
            nextSlot[Calendar.SECOND] = 0
            nextSlot[Calendar.MILLISECOND] = 0
            if (today == nextSlot) {
                statusText = context.getString(
                    R.string.resto_open_at_time,
                    Utils.formatDate(nextSlotTime, "HH:mm")
                )
            } else {
                statusText = context.getString(
                    R.string.resto_open_at_date_time,
                    Utils.formatDate(nextSlotTime, "HH:mm"),
                    Utils.formatDate(nextSlotTime, "dd/MM/yyyy")
                )
            }
        }
    } else if (currentTime != null) {
        // toMinutes truncates, so 30.5 minutes left gives 30. Under 60 minutes a countdown is
        // shown, zero or negative shows "closed", and 60 or more shows no status.
        val millis = currentTime.time - Date().time
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
        if (minutes < 60) {
            statusText = if (minutes <= 0) {
                context.getString(R.string.resto_closed)
            } else context.getString(
                R.string.resto_closed_in_minutes,
                minutes.toString()
            )
        }
    }
    // Partner status is set only when classify equals 2.
    val isPartner = classify == 2
    val rate = rating ?: 0.0
    // Only a positive rating is shown; a missing rating counts as 0.
    val isShowRate = rate > 0
    val warpCampaignLabel = campaign?.tag.orEmpty()
    val isShowCampaignLabel = warpCampaignLabel.isNotEmpty()
    val iconUrl = icon.orEmpty()
    val isShowIcon = iconUrl.isNotEmpty()
    val campaignUrl = campaign?.frame.orEmpty()
    val isShowCampaignFrame = campaignUrl.isNotEmpty()
    val isShowStatus = statusText?.isNotEmpty() == true
    // A campaign label limits the title to one line with height 18; without one, the title gets
    // two lines with height 35.
    val maxLines = if (isShowCampaignLabel) 1 else 2
    val titleHeight = if (maxLines > 1) 35 else 18
    return TripDetailPreferRestaurantInfo.Restaurant(
        restaurantId = restaurantId.orEmpty(),
        name = name.orEmpty(),
        isPartner = isPartner,
        isShowRating = isShowRate,
        rating = rate,
        isShowCampaignTag = isShowCampaignLabel,
        campaignTag = warpCampaignLabel,
        image = imageCompressed.orEmpty(),
        isShowPartnerIcon = isShowIcon,
        partnerIcon = iconUrl,
        merchantId = merchantId.orEmpty(),
        isShowCampaignFrame = isShowCampaignFrame,
        campaignFrame = campaignUrl,
        isShowStatusText = isShowStatus,
        statusText = statusText.orEmpty(),
        maxLineName = maxLines,
        nameSectionHeight = titleHeight
    )
}
