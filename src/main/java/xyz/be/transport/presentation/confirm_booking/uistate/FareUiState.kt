/*
 * Gathers the fare confirmation screen's state into one immutable value: a loading flag,
 * bottom-sheet info that always has a value, and optional sections. Changes go through the data
 * class's copy, which yields a new state.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import xyz.be.core.data.models.BeAddress
import xyz.be.core.data.models.RideRequest
import xyz.be.core.ui.payment.getPaymentShortName
import xyz.be.core.ui.payment.resolvePaymentIcon
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.home.models.BeNowDriverInfo
import xyz.be.customer.home.models.Region
import xyz.be.customer.home.models.TrendType
import xyz.be.customer.newHome.model.FareRegisterBeOne
import xyz.be.customer.newHome.model.FareTab
import xyz.be.customer.newHome.model.FareUnPaidDebtInfo
import xyz.be.customer.newHome.model.InsuranceConfig
import xyz.be.customer.utils.Utils
import xyz.be.transport.domain.entity.UnpaidTripsEntity

/**
 * A bare FareUiState() has isLoadingFare false, a default FareBottomSheetInfo, and every other
 * section null until set.
 */
data class FareUiState(
    val isLoadingFare: Boolean = false,
    val bottomSheetInfo: FareBottomSheetInfo = FareBottomSheetInfo(),
    val addressInfo: FareAddressInfo? = null,
    val bookForOtherInfo: FareBookForOtherInfo? = null,
    val beFarSettingInfo: FareBeFarSettingInfo? = null,
    val insuranceInfo: FareInsuranceInfo? = null,
    val cancelFeeInfo: FareCancelFeeInfo? = null,
    val vehiclePricesInfo: FareVehiclePricesInfo? = null,
    val beOneInfo: FareBeOneInfo? = null,
    val paymentInfo: FarePaymentInfo? = null,
    val scheduleInfo: FareScheduleInfo? = null,
    val promotionInfo: FarePromotionInfo? = null,
    val moreOptionInfo: FareMoreOptionInfo? = null,
    val beNowInfo: FareBeNowInfo? = null,
    val confirmBookInfo: FareConfirmBookInfo? = null,
    val beNowDriverInfo: FareBeNowDriverInfo? = null
)

/*
 * Builds the display-ready state for the ride confirmation screen from a RideRequest, the chosen
 * Region and a few app-wide configs. Each public create function turns one screen section into a
 * Fare*Info value, reading strings and drawables from the Context. The three private format
 * helpers are shared by the driver card and the vehicle price list, so both compute fares the same
 * way. Nothing is cached or mutated between calls, but several functions read global user data and
 * configs through Data, so results follow whatever those hold at call time.
 */
/**
 * Uses the stack-coupon fare unless the user changed the coupon. If the region has no fare for
 * that choice, it returns an empty string instead of a formatted zero.
 */
private fun formatVehicleFare(rideRequest: RideRequest, region: Region): String {
    val isChanged = rideRequest.isChangedStackCoupon()
    val useStackCoupon = !isChanged
    val vehicleFareWithStackCoupon = region.getVehicleFare(useStackCoupon)
    return if (vehicleFareWithStackCoupon != null) Utils.formatCurrencyValueInRideHistory(region.getCurrency(), vehicleFareWithStackCoupon) else ""
}

/**
 * The best Be One fare is used only when the region has a bestFare and the stack coupon still
 * applies. Otherwise the plain Be One fare is used. A missing fareBeOne formats as 0.0 rather than
 * an empty string.
 */
private fun formatBeOneFare(rideRequest: RideRequest, region: Region): String {
    val isChanged = rideRequest.isChangedStackCoupon()
    val useStackCoupon = !isChanged
    val hasBestFare = region.bestFare != null
    val beOneFare = region.fareBeOne?.fareWithBeOne ?: 0.0
    val bestBeOneFare = region.fareBeOne?.bestFareWithBeOne ?: 0.0
    val beOneFareWithStackCoupon = if (hasBestFare && useStackCoupon) bestBeOneFare else beOneFare
    return Utils.formatCurrencyValueInRideHistory(region.getCurrency(), beOneFareWithStackCoupon)
}

/**
 * Produces the struck-through original price, or an empty string when there is nothing to strike
 * through.
 */
private fun formatFareWithoutDiscount(rideRequest: RideRequest, region: Region): String {
    val isChanged = rideRequest.isChangedStackCoupon()
    val useStackCoupon = !isChanged

    val vehicleFareWithStackCoupon = region.getVehicleFare(useStackCoupon)
    val vehicleFareWithoutDiscount = region.getVehicleFareWithoutDiscount(useStackCoupon)

    // Only immediate rides show it, since scheduledTime 0.0 means "now". Both fares must exist,
    // and the discounted one must be strictly lower after rounding. Example: 45,000 against 50,000
    // returns "50,000". Two fares that round to the same amount return "".
    return if (rideRequest.scheduledTime == 0.0 &&
        vehicleFareWithoutDiscount != null &&
        vehicleFareWithStackCoupon != null &&
        Utils.roundAmount(vehicleFareWithStackCoupon) < Utils.roundAmount(vehicleFareWithoutDiscount)
    ) {
        Utils.formatCurrencyValueInRideHistory(region.getCurrency(), vehicleFareWithoutDiscount)
    } else {
        ""
    }
}

/**
 * Builds the pickup, stop and drop-off lines, and decides whether the user may add another stop.
 */
fun createAddressInfo(
    context: Context,
    rideRequest: RideRequest,
    selectedRegion: Region?,
): FareAddressInfo {
    val pickupAddress = rideRequest.getPickUpBeAddress().labelName
    val dropOffAddress = rideRequest.getDropOffBeAddress().labelName

    val stopPoints = rideRequest.stopPoints
    val hasStopPoints = stopPoints.isNotEmpty()

    // No stops gives an empty label, one stop shows that stop's own label, and several show a
    // count formatted into the resource string.
    val stopPointLabel = when {
        stopPoints.size == 1 -> BeAddress(
            stopPoints.first().addressName,
            stopPoints.first().address
        ).labelName

        stopPoints.size > 1 -> context.getString(R.string.no_stop_points).format(
            stopPoints.size.toString()
        )

        else -> ""
    }

    val allowMultipleDest = selectedRegion?.allowMultipleDest == true
    val currentMaxDropOffs = Data.getConfigs()?.maxDropOffs ?: 0
    // The configured drop-off maximum is reduced by one to get the stop-point limit, with a floor
    // of 1. A config of 4 allows 3 stops, while a missing config, 0 or 1 still allows 1.
    val maxStopPoints = if (currentMaxDropOffs < 2) 1 else currentMaxDropOffs - 1

    // Both the region flag and the remaining room are required. With a limit of 3 and 3 stops
    // already added, this is false.
    val canAddStopPoints = allowMultipleDest && stopPoints.size < maxStopPoints

    return FareAddressInfo(
        pickUpAddressName = pickupAddress,
        dropOffAddressName = dropOffAddress,
        hasStopPoints = hasStopPoints,
        stopPointsAddressName = stopPointLabel,
        enableAddStopPoint = canAddStopPoints,
    )
}

/**
 * Describes the one-way or round-trip toggle: its icon, label, return-time hint and first-use
 * tooltip.
 */
fun createBeFarSettingInfo(
    context: Context,
    rideRequest: RideRequest,
    selectedRegion: Region,
    beFarSettingTooltipDisplayedCount: Int,
): FareBeFarSettingInfo {
    val supportRoundTrip = selectedRegion.supportRoundTrip
    // Both times are truncated to Int before the check, so values under 1 still count as one-way.
    val isOneWay = rideRequest.waitingTime.toInt() == 0 &&
            rideRequest.comingBackTime.toInt() == 0

    val roundTripIconRes = if (isOneWay)
        R.drawable.be_ics_picon_arrows__oneway24
    else
        R.drawable.be_ics_picon_arrows__twoway24

    val typeLabel = if (isOneWay)
        context.getString(R.string.one_way)
    else
        context.getString(R.string.round_trip)

    // For round trips a return time takes precedence over a waiting time. If neither is positive,
    // the user is prompted to pick one.
    val bottomText = if (isOneWay) ""
    else if (rideRequest.comingBackTime > 0)
        context.getString(R.string.leave_at_).format(
            Utils.formatTime(rideRequest.comingBackTime, true, true, null)
        )
    else if (rideRequest.waitingTime > 0)
        context.getString(R.string.wait_).format(
            Utils.formatTime(rideRequest.waitingTime, false, false, null)
        )
    else
        context.getString(R.string.pick_your_return_time)

    // The tooltip appears only while the displayed count is zero or less; each trip type has its
    // own text.
    val shouldShowTooltipWhenRideRequestTypeIsOneWay = isOneWay &&
            beFarSettingTooltipDisplayedCount <= 0

    val shouldShowTooltipWhenRideRequestTypeIsRoundTrip = !isOneWay &&
            beFarSettingTooltipDisplayedCount <= 0

    val beFarSettingTooltipText = when {
        shouldShowTooltipWhenRideRequestTypeIsOneWay -> context.getString(R.string.be_far_setting_one_way_tooltip)
        shouldShowTooltipWhenRideRequestTypeIsRoundTrip -> context.getString(R.string.be_far_setting_tow_way_tooltip)
        else -> ""
    }

    return FareBeFarSettingInfo(
        isEnable = supportRoundTrip,
        isRoundTrip = !isOneWay,
        settingIconRes = roundTripIconRes,
        labelService = typeLabel,
        labelWaitingTime = bottomText,
        tooltipContent = beFarSettingTooltipText,
    )
}

/**
 * Maps the driver offered by Be Now, plus the fare, into the driver confirmation card.
 */
fun createBeNowDriverInfo(
    context: Context,
    beNowDriverInfo: BeNowDriverInfo,
    rideRequest: RideRequest,
    currentRegion: Region,
    isAppliedBeOneFare: Boolean,
): FareBeNowDriverInfo {
    // Only spaces are percent-encoded here; other characters in the URL are left as they are.
    val avatarUrl = beNowDriverInfo.driverAvatarUrl.replace(" ", "%20")
    val driverName = beNowDriverInfo.driverName
    // Rounds to one decimal in the device locale, so 4.86 becomes "4.9", or "4,9" in locales that
    // use a decimal comma.
    val rating = String.format(Locale.getDefault(), "%.1f", beNowDriverInfo.rating)
    val driverProImage = beNowDriverInfo.driverProImage
    val vehicleIcon = currentRegion.images.confirmBookingIcon.orEmpty()
    val licensePlate = beNowDriverInfo.vehicleNumber

    // Produces "Brand Model", and appends " • Color" only when a colour is present.
    val vehicleNameAndColorDesc = StringBuilder().let {
        it.append(beNowDriverInfo.vehicleBrandName).append(" ")
            .append(beNowDriverInfo.vehicleModel)
        if (beNowDriverInfo.vehicleColor.isNotEmpty()) it.append(" • ")
            .append(beNowDriverInfo.vehicleColor)
        it.toString()
    }

    // The Be One fare is shown when it has been applied. Otherwise the stack-coupon vehicle fare
    // is used, matching the helpers used in the price list.
    val fareText = when {
        isAppliedBeOneFare -> formatBeOneFare(rideRequest, currentRegion)
        else -> formatVehicleFare(rideRequest, currentRegion)
    }

    val fareWithoutDiscount = formatFareWithoutDiscount(rideRequest, currentRegion)

    // The button label resources are assigned here exactly as written, and each one feeds the
    // field of the same name below.
    val confirmBtnText = context.getString(R.string.btn_cancel_connect_be_now)
    val cancelBtnText = context.getString(R.string.btn_confirm_be_now)

    return FareBeNowDriverInfo(
        driverImageUrl = avatarUrl,
        driverName = driverName,
        driverRating = rating,
        driverProImageUrl = driverProImage,
        vehicleImageUrl = vehicleIcon,
        vehiclePlate = licensePlate,
        vehicleName = vehicleNameAndColorDesc,
        fare = fareText,
        oldFare = fareWithoutDiscount,
        cancelText = confirmBtnText,
        acceptText = cancelBtnText,
    )
}

/**
 * Decides whether the Be Now button is offered for the current request.
 */
fun createBeNowInfo(
    context: Context,
    rideRequest: RideRequest,
    selectedRegion: Region,
): FareBeNowInfo {
    // Is false when user data or its settings list is absent. It needs an entry matching this
    // vehicle type whose beNowEnable is exactly true.
    val beNowEnabledByVehicleType = Data.getUserData()?.beNowSettingsModels?.any {
        it.vehicleType == selectedRegion.vehicleType && it.beNowEnable == true
    } == true

    // Be Now is also excluded when booking for another rider or when a scheduled time is set.
    val beNowAllowed = beNowEnabledByVehicleType &&
            rideRequest.rider == null &&
            rideRequest.scheduledTime == 0.0

    val beNowButtonLabel = context.getString(R.string.be_now)

    return FareBeNowInfo(
        isEnable = beNowAllowed,
        beNowText = beNowButtonLabel,
    )
}

/**
 * Combines the Be One registration prompt and the Be One fare option. Each is null when its source
 * is not enabled.
 */
fun createBeOneInfo(
    selectedRegion: Region,
    registerBeOne: FareRegisterBeOne?,
    hasBeOneApplied: Boolean,
): FareBeOneInfo {
    val hasRegisterBeOne = registerBeOne?.isEnable == true
    val registerInfo = if (hasRegisterBeOne) FareBeOneInfo.RegisterInfo(
        icon = registerBeOne?.icon ?: "",
        content = registerBeOne?.content ?: "",
        deepLink = registerBeOne?.deepLink ?: "",
    ) else null
    // hasDiscount compares the spendCoin amount, or 0.0 when it is missing, against zero.
    val fareInfo = if (selectedRegion.fareBeOne?.isEnable == true) FareBeOneInfo.FareInfo(
        isEnable = selectedRegion.fareBeOne?.spendCoin ?: 0.0 > 0,
        icon = selectedRegion.fareBeOne?.icon ?: "",
        content = selectedRegion.fareBeOne?.content ?: "",
        isApplied = hasBeOneApplied,
    ) else null

    return FareBeOneInfo(
        isRegister = hasRegisterBeOne,
        registerInfo = registerInfo,
        fareInfo = fareInfo,
    )
}

/**
 * Builds the "book for someone else" chip, which shows the rider's name once both a name and a
 * phone number are set.
 */
fun createBookForOtherInfo(
    context: Context,
    rideRequest: RideRequest,
    selectedRegion: Region,
    bookForOtherTooltipDisplayedCount: Int,
): FareBookForOtherInfo {
    val allowBookForOthers = selectedRegion.allowBookForOthers

    val hasRider =
        !rideRequest.rider?.name.isNullOrEmpty() && !rideRequest.rider?.phoneNo.isNullOrEmpty()
    val riderText = if (hasRider) rideRequest.rider?.name.orEmpty()
    else context.getString(R.string.for_other)

    // This tooltip allows a displayed count of up to 1, which is one more showing than the
    // round-trip tooltip allows, and it is hidden once a rider is set.
    val shouldShowTooltip = bookForOtherTooltipDisplayedCount <= 1 && !hasRider
    val tooltipText = if (shouldShowTooltip) context.getString(R.string.book_for_other_tooltip_label)
    else ""

    return FareBookForOtherInfo(
        isEnable = allowBookForOthers,
        hasRiderInfo = hasRider,
        labelBookForOther = riderText,
        toolTipContent = tooltipText,
    )
}

/**
 * Lists the unpaid cancelled trips behind an outstanding cancellation fee, with their labels.
 */
fun createCancelFeeDetailInfo(
    context: Context,
    unpaidTrips: UnpaidTripsEntity
): FareCancelFeeDetailInfo {
    return FareCancelFeeDetailInfo(
        description = context.getString(R.string.cancel_fee_description),
        cancelFeeLabel = context.getString(R.string.cancel_fee_label),
        cancelFee = Utils.formatCurrencyValueInRideHistory("", unpaidTrips.feeAmount),
        cancelTrips = unpaidTrips.unpaidTrips.map { trip ->
            // Format dateTime from timestamp (trip.cancelTime is in seconds)
            val dateTime = try {
                // Converts seconds to milliseconds, so 1,700,000,000 becomes 1,700,000,000,000 ms
                // before formatting.
                val timestampMillis = trip.cancelTime * 1000
                val date = Date(timestampMillis)
                // A new formatter is created per trip, in the device locale and the default time
                // zone.
                val formatter = SimpleDateFormat(
                    "dd/MM/yyyy • HH:mm",
                    Locale.getDefault()
                )
                formatter.format(date)
            } catch (e: Exception) {
                ""
            }

            FareCancelFeeDetailInfo.CancelTrip(
                tripId = String.format(context.getString(R.string.cancel_fee_trip_id_label), trip.engagementId),
                cancelTime = dateTime,
                pickUpAddress = trip.pickUpAddress,
                dropOffAddress = trip.dropOffAddress,
            )
        },
        confirmLabel = context.getString(R.string.cancel_fee_confirm_label),
    )
}

/**
 * Shows the unpaid-debt note only when the region reports a positive total debt and debt info was
 * supplied.
 */
fun createCancelFeeInfo(
    selectedRegion: Region,
    fareUnPaidDebtInfo: FareUnPaidDebtInfo?
): FareCancelFeeInfo {
    // This reads as ((totalDebtAmount or 0.0) > 0) && info != null. Kotlin's elvis operator binds
    // tighter than the comparison.
    val hasCancelFee = selectedRegion.totalDebtAmount ?: 0.0 > 0 && fareUnPaidDebtInfo != null
    return FareCancelFeeInfo(
        text = if (hasCancelFee) fareUnPaidDebtInfo?.note.orEmpty() else ""
    )
}

/**
 * Chooses the main booking button text and any subscription booking fares.
 */
fun createConfirmBookInfo(
    context: Context,
    rideRequest: RideRequest,
    selectedRegion: Region,
): FareConfirmBookInfo {
    val isUsingSubscription = selectedRegion.regionFare?.isUsingSubscription == true
    // An immediate ride with a subscription uses the combined book-and-buy label, and one without
    // names the region. A scheduled ride shows its time, for example "08:30, 14/02".
    val bookRideButtonText = when {
        rideRequest.scheduledTime == 0.0 && isUsingSubscription -> context.getString(R.string.btn_book_ride_and_buy_subscription)
        rideRequest.scheduledTime == 0.0 && !isUsingSubscription -> context.getString(R.string.btn_book_ride)
            .format(selectedRegion.regionName)

        else -> context
            .getString(R.string.schedule_).format(
                Utils.formatDate(
                    Date(rideRequest.scheduledTime.toLong() * 1000),
                    "HH:mm, dd/MM"
                )
            )
    }
    // Both subscription fares are formatted only when the region uses a subscription. Missing
    // amounts format as 0.0 and non-subscription regions get "".
    val bookingFare =
        if (isUsingSubscription) Utils.formatCurrencyValueInRideHistory(
            selectedRegion.getCurrency(),
            selectedRegion.regionFare?.bookingFare ?: 0.0
        ) else ""
    val bookingBeOneFare = if (isUsingSubscription) Utils.formatCurrencyValueInRideHistory(
        selectedRegion.getCurrency(),
        selectedRegion.fareBeOne?.bookingFareWithBeOne ?: 0.0
    ) else ""

    return FareConfirmBookInfo(
        hasSubscription = isUsingSubscription,
        confirmText = bookRideButtonText,
        confirmSubText = bookingFare,
        confirmSubTextWithBeOne = bookingBeOneFare,
    )
}

/**
 * Builds the trip insurance row, with one branch for regions where insurance is enabled and one
 * where it is not.
 */
fun createInsuranceInfo(
    context: Context,
    insuranceConfig: InsuranceConfig,
    isCheckedInsurance: Boolean,
): FareInsuranceInfo {
    if (insuranceConfig.enable == true) {
        // A fee of zero or less means the row is never reported as checked, even when
        // isCheckedInsurance is true.
        val hasCheckedPaidInsurance = (insuranceConfig.fee ?: 0.0) > 0 && isCheckedInsurance
        // The config's information text wins in both cases. Only the fallback string depends on
        // whether paid insurance is checked.
        val declarationInfo = if (hasCheckedPaidInsurance) insuranceConfig.information
            ?: context.getString(R.string.trip_insurance_maximum_coverage) else insuranceConfig.information
            ?: context.getString(R.string.trip_insurance_enhance_protection)
        val declarationInfoIcon = if (hasCheckedPaidInsurance) R.drawable.be_ics_picon_userinterface_insurance24
        else R.drawable.be_ics_picon_userinterface_sos24
        val optInLabel = context.getString(R.string.trip_insurance_opt_in_now)
        val expandLessIcon = R.drawable.be_ics_picon_arrows_chevron_right24
        return FareInsuranceInfo(
            isEnable = true,
            isSelected = hasCheckedPaidInsurance,
            insuranceIconRes = declarationInfoIcon,
            insuranceText = declarationInfo,
            insuranceActionLabel = optInLabel,
            insuranceActionIconRes = expandLessIcon,
        )
    } else {
        // When insurance is unavailable, the config's instruction text is shown, with a fixed
        // fallback, and the row is always unchecked.
        val declarationInfo =
            insuranceConfig.instruction ?: context.getString(R.string.trip_insurance_not_available)
        val declarationInfoIcon = R.drawable.be_ics_picon_userinterface_sos24
        val optInLabel = context.getString(R.string.trip_insurance_opt_in_now)
        val expandLessIcon = R.drawable.be_ics_picon_arrows_chevron_right24
        return FareInsuranceInfo(
            isEnable = false,
            isSelected = false,
            insuranceIconRes = declarationInfoIcon,
            insuranceText = declarationInfo,
            insuranceActionLabel = optInLabel,
            insuranceActionIconRes = expandLessIcon,
        )
    }
}

/**
 * Reports whether any extra option is set, which switches the more-options icon to a check mark.
 */
fun createMoreOptionInfo(
    rideRequest: RideRequest,
    selectedConfigSpeed: Int,
): FareMoreOptionInfo {
    val hasNote = rideRequest.note.isNullOrEmpty().not()
    // Reads as (pretipAmount or 0) > 0, so a null tip counts as no tip.
    val hasPretip = rideRequest.pretipAmount ?: 0L > 0
    val hasExportInvoiceInformation = rideRequest.isExportInvoiceInformation
    val hasRideConfig = selectedConfigSpeed > 0

    val displayMoreOptionIcon = if (hasNote || hasPretip || hasExportInvoiceInformation || hasRideConfig) {
        R.drawable.be_ics_picon_user_interface_c_check24
    } else {
        R.drawable.be_ics_picon_userinterface_more_horiz24
    }

    return FareMoreOptionInfo(
        hasUpdateOption = hasNote || hasPretip || hasExportInvoiceInformation || hasRideConfig,
        moreOptionIconRes = displayMoreOptionIcon,
    )
}

/**
 * Describes the selected payment method, or cash, for the payment chip.
 */
fun createPaymentInfo(
    context: Context,
    rideRequest: RideRequest,
    currentRegion: Region,
): FarePaymentInfo {
    val selectedPaymentMethod = rideRequest.getSelectedPaymentOrCash()
    val isAllowedSelectedPaymentMethod = currentRegion.isAllowedPaymentMethod

    // A method the region does not allow gets no image and a warning icon.
    val iconRes = if (isAllowedSelectedPaymentMethod) selectedPaymentMethod.image.orEmpty() else ""
    // Payment method code 36 takes its label from the tenor name. Other codes use the display
    // name, falling back to the method's short name when that is empty.
    val payTypeLabel = when (selectedPaymentMethod.paymentMethod) {
        36 -> selectedPaymentMethod.tenor?.name.orEmpty()
        else -> selectedPaymentMethod.displayName.ifEmpty {
            context.getPaymentShortName(selectedPaymentMethod.paymentMethod).toString()
        }
    }
    val iconPayment = if (isAllowedSelectedPaymentMethod) {
        resolvePaymentIcon(
            selectedPaymentMethod.paymentMethod,
        )
    } else {
        R.drawable.ic_warning24
    }

    // Despite the field name, this holds a drawable resource id, not a boolean.
    val isExpandedPaymentLandingPage = R.drawable.be_ics_picon_arrows_expand_less24

    return FarePaymentInfo(
        paymentIconUrl = iconRes,
        paymentIconRes = iconPayment,
        paymentText = payTypeLabel,
        paymentIconActionRes = isExpandedPaymentLandingPage,
    )
}

/**
 * Passes the promotion inputs through, with isUsingSubscription fixed at false.
 */
fun createPromotionInfo(
    isBlockSelectPromotion: Boolean,
    isUseFreeRideToBook: Boolean,
    phoneContactPromotionLabel: String,
    promotionTotal: Int,
): FarePromotionInfo {
    return FarePromotionInfo(
        hasPromotion = isBlockSelectPromotion,
        hasSubscription = false,
        isPromotionValid = isUseFreeRideToBook,
        promotionText = phoneContactPromotionLabel,
        promotionValidCount = promotionTotal,
    )
}

/**
 * Returns fixed values for the subscription case: promotion selection blocked, subscription on and
 * a total of 0. The argument named isBlockSelectPromotion is passed through as
 * isUseFreeRideToBook.
 */
fun createValidPromotionInfo(
    isBlockSelectPromotion: Boolean,
    phoneContactPromotionLabel: String,
): FarePromotionInfo {
    return FarePromotionInfo(
        hasPromotion = true,
        hasSubscription = true,
        isPromotionValid = isBlockSelectPromotion,
        promotionText = phoneContactPromotionLabel,
        promotionValidCount = 0,
    )
}

/**
 * Builds the schedule chip, showing the scheduled time or a generic "schedule" label for immediate
 * rides.
 */
fun createScheduleInfo(
    context: Context,
    rideRequest: RideRequest,
    selectedRegion: Region,
): FareScheduleInfo {
    val isAllowScheduledBooking = selectedRegion.scheduleConfig?.isScheduledAvailable == true
    val isBookRideNow = rideRequest.scheduledTime == 0.0
    val isBookedSchedule = !isBookRideNow
    // scheduledTime is in seconds and becomes milliseconds for the Calendar; 0.0 is the
    // immediate-ride marker.
    val scheduleText = if (!isBookRideNow) Utils.formatDate(
        Calendar.getInstance().apply { timeInMillis = rideRequest.scheduledTime.toLong() * 1000 }.time,
        "HH:mm, dd/MM"
    ) else context.getString(R.string.schedule)
    val scheduleIcon = R.drawable.be_ics_picon_user_interface_c_check24
    val scheduledIcon = R.drawable.be_ics_picon_arrows_expand_less24

    return FareScheduleInfo(
        isEnableSchedule = isAllowScheduledBooking,
        hasSchedule = isBookedSchedule,
        scheduleIconRes = scheduleIcon,
        scheduleText = scheduleText,
        scheduleIconActionRes = scheduledIcon,
    )
}

/**
 * Groups the priced vehicles into tabs by fare group, keeping the order of fareTabs. Each vehicle
 * carries its fares, badge, subscription details and guide-tooltip state.
 */
fun createVehiclePricesInfo(
    context: Context,
    rideRequest: RideRequest,
    fareTabs: List<FareTab>,
    orderedRegions: List<Region>,
    selectedRegion: Region,
    tooltipDisplayedCountMap: Map<Int, Int>,
    tooltipLastTimeDisplayedMap: Map<Int, Long>,
): FareVehiclePricesInfo {
    // These two lists are filled together, so tab i and group i always refer to the same fare
    // group.
    val vehicleTabs = mutableListOf<FareVehiclePricesInfo.VehicleTabInfo>()
    val vehicleGroups = mutableListOf<FareVehiclePricesInfo.VehicleGroupInfo>()
    val selectedVehicleType = selectedRegion.vehicleType
    val bikeVehicleTypes = Data.getConfigs()?.bikeVehicleTypes.orEmpty()
    val carVehicleTypes = Data.getConfigs()?.carVehicleTypes.orEmpty()

    // A group is skipped when its id is missing (mapped to -1), its name is empty or it lists no
    // vehicle types.
    fareTabs.forEach { group ->
        val groupId = group.id?.toInt() ?: -1
        val groupName = group.name.orEmpty()
        val vehicleTypes = group.vehicleTypes.orEmpty()

        if (groupId != -1 && groupName.isNotEmpty() && vehicleTypes.isNotEmpty()) {
            val groupHeader = FareVehiclePricesInfo.VehicleGroupTitleInfo(
                groupId = groupId,
                groupTitle = groupName,
            )

            // Vehicle types with no matching region in orderedRegions are dropped. Where several
            // regions match, the first one is used.
            val prices = vehicleTypes.mapNotNull { type ->
                orderedRegions.find { it.vehicleType == type }?.let { region ->
                    val vehicleType = region.vehicleType
                    // This pool flag comes from whether location-of-interest settings exist, while
                    // poolHint below reads the region's own isPoolDispatch.
                    val isPoolDispatch = region.locationOfInterestSettingList.isNullOrEmpty()
                        .not()
                    val icon = region.images.confirmBookingIcon.orEmpty()
                    val name = region.regionName
                    val description = region.metaData?.description.orEmpty()
                    val fixedRoute = region.fixedRouteData?.routeName.orEmpty()
                    val applyMaxFareMsg = region.applyMaxFareMsg
                    val infoTitle = region.getInfoTitle().orEmpty()
                    val infoText = region.getInfoText().orEmpty()
                    val hasInfo = infoTitle.length > 0 && infoText.length > 0
                    val serviceLabel = region.metaData?.label.orEmpty()
                    val maxPassengers = region.maximumSeat ?: 0
                    // Pool regions show the hint for any positive seat count, and others only
                    // above one seat. With maximumSeat 1 the hint shows only for pool regions.
                    val poolHint =
                        if (region.isPoolDispatch) maxPassengers > 0 else maxPassengers > 1
                    val fareText = formatVehicleFare(rideRequest, region)
                    val fareWithBeOne = formatBeOneFare(rideRequest, region)
                    val discountFare = formatFareWithoutDiscount(rideRequest, region)
                    val hasPriceBadge = region.getPriceTrend() != TrendType.NONE
                    // The badge is 0, meaning no drawable, when there is no price trend.
                    val badge = when (region.getPriceTrend()) {
                        TrendType.NONE -> 0
                        TrendType.UP -> R.drawable.ic_surge_up
                        TrendType.DOWN -> R.drawable.ic_surge_down
                    }
                    val isUsingSubscription = region.regionFare?.isUsingSubscription == true
                    val additionalFeeNote = region.regionFare?.additionalFeeNote.orEmpty()
                    val subscriptionPrice = String.format(
                        context.getString(R.string.subscription_price),
                        Utils.formatCurrencyValueInRideHistory(region.getCurrency(), region.regionFare?.subscriptionPrice ?: 0.0),
                    )
                    val tooltip = region.guideline?.content.orEmpty()
                    val guidelineDisplayCount = region.guideline?.totalDisplayTime ?: 0
                    // Counts how many times this vehicle type's tooltip was shown; a type not in
                    // the map counts as 0.
                    val isTooltipDisplayed = tooltipDisplayedCountMap[vehicleType] ?: 0
                    // The tooltip stays visible while its shown count is below the configured
                    // total. For example, 2 showings against a total of 3 still shows it.
                    val isVisibleGuideTooltip =
                        tooltip.isNotBlank() && isTooltipDisplayed < guidelineDisplayCount
                    val tooltipLastTimeDisplayed = tooltipLastTimeDisplayedMap[vehicleType] ?: 0L
                    // Converts the gap from minutes to seconds, so 30 becomes 1800. The gap and
                    // the last-shown time are passed on, not applied here.
                    val gapForGuideTooltip = (region.guideline?.gapTimeMinutes ?: 0) * 60

                    val visibleTooltip = if (isVisibleGuideTooltip) tooltip else ""

                    FareVehiclePricesInfo.VehiclePriceInfo(
                        vehicleId = vehicleType,
                        isHasSuggestLocation = isPoolDispatch,
                        vehicleImageUrl = icon,
                        vehicleName = name,
                        vehicleDescription = description,
                        fixedRouteName = fixedRoute,
                        applyMaxFareMsg = applyMaxFareMsg,
                        isShowVehicleInfo = hasInfo,
                        vehicleLabel = serviceLabel,
                        isShowVehicleMaxSeat = poolHint,
                        vehicleMaximumSeat = maxPassengers,
                        vehicleFare = fareText,
                        vehicleFareWithBeOne = fareWithBeOne,
                        vehicleOldFare = discountFare,
                        isShowVehicleSurge = hasPriceBadge,
                        vehicleSurgeImageRes = badge,
                        isUsingSubscription = isUsingSubscription,
                        subscriptionTitle = additionalFeeNote,
                        subscriptionPrice = subscriptionPrice,
                        tooltipGuideLineContent = visibleTooltip,
                        tooltipGuideLineTotalShowTimes = guidelineDisplayCount,
                        tooltipLastTimeDisplayed = tooltipLastTimeDisplayed,
                        tooltipGapSeconds = gapForGuideTooltip,
                    )
                }
            }

            // Groups that end up with no priced vehicles get neither a tab nor a section.
            if (prices.isNotEmpty()) {
                vehicleTabs.add(
                    FareVehiclePricesInfo.VehicleTabInfo(
                        tabId = groupId,
                        tabName = groupName,
                    )
                )

                vehicleGroups.add(
                    FareVehiclePricesInfo.VehicleGroupInfo(
                        groupTitle = groupHeader,
                        vehiclePrices = prices,
                    )
                )
            }
        }
    }

    // The empty-state texts are always included, even when some groups were built.
    val emptyDailyTitle = context.getString(R.string.empty_vehicle_daily_title)
    val confirmBookingSubTitle =
        context.getString(R.string.empty_vehicle_confirm_booking_sub_title)
    val emptyDailyButtonLabel = context.getString(R.string.empty_vehicle_daily_button_label)

    return FareVehiclePricesInfo(
        tabs = vehicleTabs,
        groups = vehicleGroups,
        originSelectVehicleType = selectedVehicleType,
        titleNoVehicle = emptyDailyTitle,
        subtitleNoVehicle = confirmBookingSubTitle,
        labelActionNoVehicle = emptyDailyButtonLabel,
        bikeVehicleTypes = bikeVehicleTypes,
        carVehicleTypes = carVehicleTypes,
    )
}
