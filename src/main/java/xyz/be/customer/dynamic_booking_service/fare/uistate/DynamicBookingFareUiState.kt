/*
 * Maps fare API responses, the booking screen config and the user's entered inputs into the
 * display models of the fare screen. Private helpers turn a Region's fare values into price
 * strings, and toFareVehiclePricesInfo places those strings into vehicle lists grouped by tab.
 * toFareContent reads the "fare" and "dynamic" screens from the config and renders each input
 * component marked to show in fare as a text or image entry. The remaining mappers build option,
 * payment, promotion, error and trip results from plain values, fixed drawables and string
 * resources. None of them holds state, so they can be called in any order.
 */
package xyz.be.customer.dynamic_booking_service.fare.uistate

import android.content.Context
import xyz.be.core.ui.payment.getPaymentShortName
import xyz.be.core.ui.payment.resolvePaymentIcon
import xyz.be.customer.R
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent
import xyz.be.customer.home.models.Region
import xyz.be.customer.home.models.TrendType
import xyz.be.customer.newHome.model.FareResponse
import xyz.be.customer.newHome.model.FareTab
import xyz.be.customer.utils.Utils
import xyz.be.data.remote.dto.DynamicBookingConfigResponse
import xyz.be.data.remote.dto.DynamicBookingRequestTripResponse
import xyz.be.model.user.wallet.newpayment.PaymentOption

/**
 * Builds the displayed price for one vehicle, passing the negation of isChangeCoupon to the Region
 * getters. It returns a range only when both values exist, differ and the max is non-zero. For
 * example, fare 0.0 with max 50.0 gives the zero-fare text, then " - ", then the formatted 50.0.
 * Fare 40.0 with max 40.0, or with max 0.0, gives just the formatted 40.0. A null fare gives "-".
 */
private fun formatVehicleFare(
    isChangeCoupon: Boolean,
    region: Region
): String {
    val fare = region.getVehicleFare(!isChangeCoupon)
    val maxFare = region.getVehicleMaxFare(!isChangeCoupon)
    return when {
        fare != null && maxFare != null && fare != maxFare && maxFare != 0.0 -> {
            var min = Utils.formatFareAmount(region.getCurrency(), fare)
            // A zero lower bound uses the dedicated zero-fare formatter instead of the normal
            // amount format.
            if (fare == 0.0) min = Utils.formatZeroFare(region.getCurrency(), fare)
            "$min - ${Utils.formatFareAmount(region.getCurrency(), maxFare)}"
        }

        fare != null -> Utils.formatFare(region.getCurrency(), fare)!!
        else -> "-"
    }
}

/**
 * Returns the undiscounted price only when the rounded fare is strictly below the rounded
 * undiscounted fare. If they are equal after rounding, or either value is null, it returns an
 * empty string.
 */
private fun formatFareWithoutDiscount(
    isChangeCoupon: Boolean,
    region: Region
): String {
    val fare = region.getVehicleFare(!isChangeCoupon)
    val fareWithoutDiscount = region.getVehicleFareWithoutDiscount(!isChangeCoupon)

    return if (
        fareWithoutDiscount != null &&
        fare != null &&
        Utils.roundFare(fare) < Utils.roundFare(fareWithoutDiscount)
    ) {
        Utils.formatFare(region.getCurrency(), fareWithoutDiscount)!!
    } else {
        ""
    }
}

/**
 * A non-empty farAwayCity overrides whatever flag the server sent with OUT_OFF_SERVICE. When
 * farAwayCity is null or empty, the response's own flag passes through unchanged.
 */
internal fun FareResponse.toCalculateFareError(): CalculateFareError {
    return CalculateFareError(
        flag = if (farAwayCity.isNullOrEmpty()) {
            flag
        } else {
            ApiResponseFlags.OUT_OFF_SERVICE.flag
        },
        message = errorMessage,
    )
}

/**
 * Null region or tab lists become empty lists, so consumers never see null.
 */
internal fun FareResponse.toCalculateFareResult(): CalculateFareResult {
    return CalculateFareResult(
        regions = regions.orEmpty(),
        tabs = tabs.orEmpty(),
    )
}

/**
 * Returns null when the config, the input list, the screens or a screen of type "fare" is missing.
 * A missing "dynamic" screen only blanks the header subtitle.
 */
internal fun toFareContent(
    context: Context,
    config: DynamicBookingConfigResponse?,
    inputComponents: List<InputInfoComponent>?,
): FareContent? {
    if (config == null) return null
    if (inputComponents == null) return null
    val screens = config.screens ?: return null
    val fareScreen =
        screens.firstOrNull { it.screenType == "fare" } ?: return null
    val dynamicScreen =
        screens.firstOrNull { it.screenType == "dynamic" }
    val fareConfig = fareScreen.fareConfig
    val locationInput = FareLocationInfo(
        inputComponents.filterIsInstance<InputInfoComponent.LocationInput>()
    )

    // Build fare input info
    val inputFareComponents = ArrayList<FareInputInfo.FareInputComponent>()
    // Inside both loops, config names the current input component and shadows the config
    // parameter. Components not marked isShowInFare are skipped, and types without a branch here
    // add nothing.
    for (config in inputComponents) {
        when (config) {
            is InputInfoComponent.DatePicker -> {
                if (!config.showInFare) continue
                inputFareComponents.add(
                    FareInputInfo.FareInputComponent.TextBaseInput("${config.label}: ${config.displayValue}")
                )
            }

            is InputInfoComponent.DateTimePicker -> {
                if (!config.showInFare) continue
                inputFareComponents.add(
                    FareInputInfo.FareInputComponent.TextBaseInput("${config.label}: ${config.displayValue}")
                )
            }

            is InputInfoComponent.MultipleSelection -> {
                if (!config.showInFare) continue
                // Splits on ";" and drops blank items. For example, "A; ;B" becomes "Label:\n •
                // A\n • B", while a value with no items gives just "Label:" with no trailing
                // newline.
                val input = buildString {
                    val list = config.displayValue.split(";")
                        .map { it.trim() }
                        .filter { it.isNotEmpty() }
                    if (list.isEmpty()) {
                        append("${config.label}:")
                    } else {
                        append("${config.label}:\n")
                    }
                    list.forEachIndexed { index, item ->
                        if (index != list.lastIndex) {
                            append(" • $item\n")
                        } else {
                            append(" • $item")
                        }
                    }
                }
                inputFareComponents.add(FareInputInfo.FareInputComponent.TextBaseInput(input))
            }

            is InputInfoComponent.SingleSelection -> {
                if (!config.showInFare) continue
                // An empty single selection shows only the label with a colon, with no bullet
                // line.
                val input = if (config.displayValue.isNotEmpty()) {
                    "${config.label}:\n • ${config.displayValue}"
                } else {
                    "${config.label}:"
                }
                inputFareComponents.add(
                    FareInputInfo.FareInputComponent.TextBaseInput(input)
                )
            }
            is InputInfoComponent.TextInput -> {
                if (!config.showInFare) continue
                inputFareComponents.add(
                    FareInputInfo.FareInputComponent.TextBaseInput("${config.label}: ${config.displayValue}")
                )
            }
            is InputInfoComponent.TimePicker -> {
                if (!config.showInFare) continue
                inputFareComponents.add(
                    FareInputInfo.FareInputComponent.TextBaseInput("${config.label}: ${config.displayValue}")
                )
            }

            else -> {}
        }
    }
    // Image uploaders are handled in a second pass, so every image entry comes after all text
    // entries, whatever its position in the input list. An uploader with no submitted value falls
    // back to a label-only text entry.
    for (config in inputComponents) {
        if (config !is InputInfoComponent.ImageUploader) continue
        if (!config.showInFare) continue
        val imageBase64 = config.submitValue
        if (imageBase64 != null) {
            inputFareComponents.add(
                FareInputInfo.FareInputComponent.ImageInput(imageBase64.imageUrl)
            )
        } else {
            inputFareComponents.add(
                FareInputInfo.FareInputComponent.TextBaseInput("${config.label}:")
            )
        }
    }
    val fareInputInfo = FareInputInfo(inputFareComponents)
    // Any text missing from the fare config becomes an empty string. The information title always
    // comes from a string resource.
    return FareContent(
        title = fareConfig?.title ?: "",
        description = fareConfig?.description ?: "",
        stepInputText = dynamicScreen?.dynamicConfig?.subTitle ?: "",
        stepConfirmText = fareConfig?.subTitle ?: "",
        btnText = fareConfig?.btnText ?: "",
        infoText = context.getString(R.string.dynamic_booking_information),
        informMessageContent = fareConfig?.informMessageContent ?: "",
        informText = fareConfig?.informText ?: "",
        informNoteText = fareConfig?.informNoteText ?: "",
        locationInfo = locationInput,
        inputInfo = fareInputInfo
    )
}

/**
 * Builds one tab and one price group per usable fare tab. Because each tab and its group are added
 * together, tabsInfo and groupsInfo stay index-aligned.
 */
internal fun toFareVehiclePricesInfo(
    context: Context,
    tabs: List<FareTab>,
    regions: List<Region>,
    currentRegion: Region,
    isChangeCoupon: Boolean,
): FareVehiclePricesInfo {
    val vehicleTabInfos = ArrayList<FareVehiclePricesInfo.VehicleTabInfo>()
    val vehicleGroupInfos = ArrayList<FareVehiclePricesInfo.VehicleGroupInfo>()
    for (tab in tabs) {
        val id = tab.id?.toInt() ?: -1
        val name = tab.name ?: ""
        val types = tab.vehicleTypes.orEmpty()
        // Skips tabs with a missing id, a blank name or no vehicle types.
        if (id == -1 || name.isEmpty() || types.isEmpty()) continue
        val vehicleTabTitle = FareVehiclePricesInfo.VehicleGroupTitleInfo(
            groupId = id,
            groupTitle = name
        )
        val infos = ArrayList<FareVehiclePricesInfo.VehiclePriceInfo>()
        for (type in types) {
            // Uses the first region whose vehicleType matches the tab entry and skips types with
            // no match. For example, a tab listing types 1 and 5 when only type 1 has a region
            // yields one price entry. A vehicle type listed in two tabs appears in both groups.
            val data = regions.firstOrNull { it.vehicleType == type.toInt() }
                ?: continue
            val vehicleType = data.vehicleType
            val image = data.images.confirmBookingIcon.orEmpty()
            val regionName = data.regionName
            val description = data.metaData?.description.orEmpty()
            val infoTitle = data.getInfoTitle().orEmpty()
            val infoText = data.getInfoText().orEmpty()
            // The info affordance needs both a title and a text; either one alone does not enable
            // it.
            val hasInfo = infoTitle.isNotEmpty() && infoText.isNotEmpty()
            val label = data.metaData?.label.orEmpty()
            // A missing maximumSeat shows as 0 seats.
            val seat = data.maximumSeat?.toInt() ?: 0
            val price = formatVehicleFare(isChangeCoupon, data)
            val priceWithoutDiscount = formatFareWithoutDiscount(isChangeCoupon, data)
            val priceTrendVisible = data.getPriceTrend() != TrendType.NONE
            // NONE maps to drawable 0 and is also hidden by priceTrendVisible.
            val priceTrendImage = when (data.getPriceTrend()) {
                TrendType.NONE -> 0
                TrendType.UP -> R.drawable.ic_surge_up
                TrendType.DOWN -> R.drawable.ic_surge_down
            }
            val info = FareVehiclePricesInfo.VehiclePriceInfo(
                vehicleId = vehicleType,
                vehicleImageUrl = image,
                vehicleName = regionName,
                vehicleDescription = description,
                isShowVehicleInfo = hasInfo,
                vehicleLabel = label,
                vehicleMaximumSeat = seat,
                vehicleFare = price,
                vehicleOldFare = priceWithoutDiscount,
                isShowVehicleSurge = priceTrendVisible,
                vehicleSurgeImageRes = priceTrendImage
            )
            infos.add(info)
        }
        // A tab whose vehicle types all lacked a region is dropped entirely rather than shown
        // empty.
        if (infos.isNotEmpty()) {
            vehicleTabInfos.add(
                FareVehiclePricesInfo.VehicleTabInfo(
                    tabId = id,
                    tabName = name
                )
            )
            vehicleGroupInfos.add(
                FareVehiclePricesInfo.VehicleGroupInfo(
                    groupTitle = vehicleTabTitle,
                    vehiclePrices = infos
                )
            )
        }
    }
    // selectedVehicleType comes from currentRegion even when that vehicle is in no group. The
    // no-service texts are always filled, whether or not any group was built.
    return FareVehiclePricesInfo(
        tabs = vehicleTabInfos,
        groups = vehicleGroupInfos,
        originSelectVehicleType = currentRegion.vehicleType,
        titleNoVehicle = context.getString(R.string.dynamic_booking_no_vehicle_title),
        subtitleNoVehicle = context.getString(R.string.dynamic_booking_no_vehicle_subtitle)
    )
}

internal fun toFareOptionInfo(
    context: Context,
    hasUpdateOption: Boolean,
): FareOptionInfo {
    // Only hasOption varies; the icons and label are fixed.
    return FareOptionInfo(
        hasUpdateOption = hasUpdateOption,
        optionIconRes = R.drawable.be_ics_picon_user_interface_c_check24,
        optionIconActionRes = R.drawable.be_ics_picon_arrows_expand_less24,
        optionText = context.getString(R.string.options_label)
    )
}

internal fun toFarePaymentInfo(
    context: Context,
    paymentOption: PaymentOption,
    currentRegion: Region,
): FarePaymentInfo {
    // When the current region disallows the payment method, the image URL is blanked and a warning
    // icon replaces the method icon, but the title still shows the method.
    val allowed = currentRegion.isAllowedPaymentMethod
    // An empty displayName falls back to the short name resolved from the payment method.
    val displayName = paymentOption.displayName.ifEmpty {
        context.getPaymentShortName(paymentOption.paymentMethod).toString()
    }
    return FarePaymentInfo(
        paymentIconUrl = if (allowed) paymentOption.image ?: "" else "",
        paymentIconRes = if (allowed) {
            resolvePaymentIcon(paymentOption.paymentMethod)
        } else {
            R.drawable.ic_warning24
        },
        paymentText = displayName,
        paymentIconActionRes = R.drawable.be_ics_picon_arrows_expand_less24
    )
}

internal fun toFarePromotionInfo(
    hasPromotion: Boolean,
    isPromotionValid: Boolean,
    promotionText: String,
): FarePromotionInfo {
    return FarePromotionInfo(
        hasPromotion = hasPromotion,
        isPromotionValid = isPromotionValid,
        promotionIconRes = when {
            // Any promotion that is not valid shows the warning icon, including when hasPromotion
            // is false.
            isPromotionValid -> R.drawable.be_ics_picon_user_interface_c_check24
            else -> R.drawable.be_ics_picon_userinterface_warning24
        },
        promotionText = promotionText,
        promotionIconActionRes = R.drawable.be_ics_picon_arrows_expand_less24
    )
}

internal fun DynamicBookingRequestTripResponse.toRequestTripResult(): RequestTripResult {
    // A null session id becomes an empty string.
    val sessionId = sessionId ?: ""
    return RequestTripResult(sessionId)
}
