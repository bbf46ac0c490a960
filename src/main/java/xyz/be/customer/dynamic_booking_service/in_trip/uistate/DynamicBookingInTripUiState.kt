/*
 * Turns the dynamic-booking trip responses into the in-trip screen's UI state and into flat result
 * models used by the trip logic and the map. Every nullable response field is replaced by a
 * default (empty string, 0, 0.0, false or an empty list), so the outputs never carry nulls from
 * the response. toInTripUiState is the only mapper that depends on the previous state: it keeps
 * the chat-unread flag, bottom sheet and toolbar from it. It therefore needs the current state
 * passed in on each refresh. The other mappers are pure functions of their response.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.uistate

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import xyz.be.core.ui.payment.getPaidByStringRes
import xyz.be.core.ui.payment.resolvePaymentIcon
import xyz.be.customer.R
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.InTripUiState.ContentSectionInfo
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.InTripUiState.ContractInfo
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.InTripUiState.PartnerInfo
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.InTripUiState.PaymentInfo
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.InTripUiState.StatusInfo
import xyz.be.customer.newHome.utils.AppData
import xyz.be.data.remote.dto.DirectionResponse
import xyz.be.data.remote.dto.DriverLocationResponse
import xyz.be.data.remote.dto.DynamicBookingTripInfoResponse
import xyz.be.data.remote.dto.OnGoingRidePathResponse
import xyz.be.transport.presentation.ultis.map_utils.PolyUtil
import xyz.be.utils.extype.BeLocation

/**
 * Builds each section separately (status, partner, content, payment, contract) and then assembles
 * them, with Android string resources resolved through the given context.
 */
fun DynamicBookingTripInfoResponse.toInTripUiState(
    context: Context,
    oldUiState: InTripUiState
): InTripUiState {
    val eta: Int = this.eta ?: 0
    // The ETA variant is used only when the server sets displayEta and eta is positive; a null eta
    // counts as 0. For example, title "Arriving in" with eta 5 gives "Arriving in 5 mins", and eta
    // 1 uses the singular resource.
    val statusEtaUiState = if(status?.displayEta == true && eta > 0) {
        val statusEtaTitle = statusEta?.title ?: ""
        val statusEtaSubTitle = statusEta?.subTitle ?: ""
        val title = statusEtaTitle + " " + if(eta == 1) {
            "$eta ${context.getString(R.string.min)}"
        }else {
            "$eta ${context.getString(R.string.mins)}"
        }
        StatusInfo(title, statusEtaSubTitle)
    }else {
        // A null status gives an empty title and subtitle.
        val statusTitle = status?.title ?: ""
        val statusSubTitle = status?.subTitle ?: ""
        StatusInfo(statusTitle, statusSubTitle)
    }

    // Inside with, this is the nullable partner, so a missing partner yields a PartnerInfo filled
    // entirely with defaults. hasNewChatMessage is not read from the response but copied from
    // oldUiState, so a refresh does not clear the unread indicator.
    val partnerUiState = with(partner){
        PartnerInfo(
            title = this?.title ?: "",
            subtitle = this?.subtitle ?: "",
            isEnableFreeCall = this?.isEnableFreeCall ?: false,
            isEnableChat = this?.isEnableChat ?: false,
            id = this?.id ?: 0,
            name = this?.name ?: "",
            ratingNumber = this?.ratingNumber ?: "",
            avatarUrl = this?.avatarUrl ?: "",
            phoneNumber = this?.phoneNumber ?: "",
            hasNewChatMessage = oldUiState.partnerInfo?.hasNewChatMessage ?: false
        )
    }

    // The contentList-to-Location mapping here matches the one in toTripInfoResult, so changes to
    // one should be mirrored in the other. Contents are split by type: "image_uploader" entries
    // feed imageUrlList and all others feed formContentList.
    val contentSectionUiState = with(contentSection) {
        ContentSectionInfo(
            title = this?.title ?: "",
            subLabel1 = this?.subLabel1 ?: "",
            subLabel2 = this?.subLabel2 ?: "",
            data1 = this?.data1 ?: "",
            label1 = this?.label1 ?: "",
            data2 = this?.data2 ?: "",
            label2 = this?.label2 ?: "",
            locations = this?.contentList?.filterNotNull()?.map {
                ContentSectionInfo.Location(
                    label = it.label ?: "",
                    iconUrl = it.iconUrl ?: "",
                    address = it.content ?: "",
                    addressName = it.contentName ?: "",
                    iconMarker = it.iconMarker ?: "",
                    latitude = it.latitude ?: 0.0,
                    longitude = it.longitude ?: 0.0,
                    isVisited = it.isVisited ?: false
                )
            } ?: listOf(),
            attributesIconRes = R.drawable.be_ics_picon_userinterface_info_alt24,
            attributesLabel = context.getString(R.string.dynamic_booking_information),
            textAttributes = this?.attributes?.contents?.filterNotNull()?.filter { it.type != "image_uploader" }
                ?.map {
                // Multiple values are joined with "; ", e.g. name "Size" with values ["S", "M"]
                // gives "Size: S; M". A missing name or value list becomes an empty part around
                // the colon.
                val name = it.name ?: ""
                val value = it.value?.joinToString(separator = "; ") ?: ""
                "$name: $value"
            }?.filter { it.isNotEmpty() } ?: listOf(),
            imageAttributes = this?.attributes?.contents?.filterNotNull()?.filter { it.type == "image_uploader" }
                ?.map {
                    // Only the first value of each image-uploader entry is kept. Entries whose
                    // value list is null or empty produce "" and are then dropped by the filter.
                    it.value?.getOrNull(0)?.toString() ?: ""
                }?.filter { it.isNotEmpty() } ?: listOf()
        )
    }

    val paymentSectionUiState = with(paymentSection) {
        var iconUrl = ""
        var paymentIconRes = 0
        var paidByMessage = ""

        // A missing preferredPaymentMode falls back to id 1 for the lookup. If AppData has no
        // option for the id, all three vars keep their initial empty or zero values.
        val paymentMethodId = this?.paymentMethod?.preferredPaymentMode ?: 1
        val paymentMethodOption = AppData.instance.findPaymentOption(paymentMethodId)

        // Exactly one of iconUrl and paymentIconRes ends up set. A remote image URL is preferred,
        // and resolvePaymentIcon is used only when the option has no image.
        if (paymentMethodOption != null) {
            val optionIconUrl = paymentMethodOption.image
            if (!optionIconUrl.isNullOrEmpty()) {
                // For id 13 the local card drawable replaces the option's remote image, even
                // though an image URL exists.
                if (paymentMethodId == 13) {
                    paymentIconRes = R.drawable.ic_payment_card_default
                } else {
                    iconUrl = optionIconUrl
                }
            } else {
                // Fallback to local drawable based on payment method ID
                paymentIconRes = resolvePaymentIcon(paymentMethodId)
            }

            // Resolve paidByMessage: use the option's paid message, else the local string for the payment method
            paidByMessage = paymentMethodOption.paidMessage.let { paidMsg ->
                if (!paidMsg.isNullOrEmpty()) paidMsg
                else context.getString(getPaidByStringRes(paymentMethodId))
            }
        }

        PaymentInfo(
            title = this?.title ?: "",
            paymentIconUrl = iconUrl,
            paymentIconRes = paymentIconRes,
            finalFare = paidByMessage,
            paymentMethodName = this?.paymentMethod?.value ?: "",
            fares = this?.paymentLines?.filterNotNull()?.map {
                // Missing label or amount become empty strings; amounts stay as server-formatted
                // text.
                PaymentInfo.Fare(
                    label = it.label ?: "",
                    amount = it.amount ?: ""
                )
            } ?: listOf()
        )
    }

    // A null isEnableContract disables the contract sign action.
    val contractUiState = ContractInfo(
        isEnableContract = isEnableContract ?: false,
        contractTitle = context.getString(R.string.dynamic_booking_contract)
    )

    // The cancel button shows if either cancel flag is true. The bottom sheet and toolbar are
    // taken unchanged from oldUiState.
    return InTripUiState(
        screenTitle = screenTitle ?: "",
        statusInfo = statusEtaUiState,
        partnerInfo = partnerUiState,
        contentSectionInfo = contentSectionUiState,
        paymentInfo = paymentSectionUiState,
        contractInfo = contractUiState,
        btnHelp = btnHelp ?: "",
        btnCancel = btnCancel ?: "",
        isEnableCancel = allowCancelRequest == true || allowCancelRide == true,
        bottomSheetInfo = oldUiState.bottomSheetInfo,
        toolBarInfo = oldUiState.toolBarInfo
    )
}
/**
 * Only the first route is used; each of its separated polylines is decoded into its own Path of
 * BeLocation points. A missing direction, route or polyline list gives an empty pathList, and a
 * null points string is passed to the decoder as "".
 */
fun DirectionResponse.toTripDirectionResult(): TripDirectionResult {
    return (this.direction
            ?.routes
            ?.firstOrNull()
            ?.separatedPolyline?.map {
                it.points ?: ""
            } ?: emptyList())
        .map { polyline ->
            TripDirectionResult.Path(
                points = PolyUtil.decode(polyline).map {
                    BeLocation(latitude = it.latitude, longitude = it.longitude)
                }
            )
        }.let { trackMapPath ->
            TripDirectionResult(paths = trackMapPath)
        }
}

/**
 * Missing fields become 0 and 0.0, so a response without coordinates maps to latitude 0.0,
 * longitude 0.0.
 */
fun DriverLocationResponse.toTripDriverLocationResult(): TripDriverLocationResult {
    return TripDriverLocationResult(
        eta = this.eta ?: 0,
        latitude = latitude ?: 0.0,
        longitude = longitude ?: 0.0
    )
}

/**
 * A missing preferredPaymentMode defaults to 0 here, unlike the 1 used for the payment lookup in
 * toInTripUiState. A missing driver gives driverLatLng (0.0, 0.0) and an empty marker icon.
 */
fun DynamicBookingTripInfoResponse.toTripInfoResult(): TripInfoResult {
    return TripInfoResult(
        serviceGroupId = this.serviceGroupId ?: 0,
        sessionId = this.sessionId ?: "",
        engagementId = this.engagementId ?: "",
        vehicleType = this.vehicleType ?: 0,
        statusVersion = this.statusVersion ?: "",
        partnerId = this.partner?.id ?: 0,
        partnerName = this.partner?.name ?: "",
        partnerPhoneNo = this.partner?.phoneNumber ?: "",
        partnerAvatarUrl = this.partner?.avatarUrl ?: "",
        isShowMap = this.isShowMap ?: false,
        backgroundUrl = this.background?.backgroundImageUrl ?: "",
        contentUrl = this.background?.contentImageUrl ?: "",
        allowCancelRequest = this.allowCancelRequest ?: false,
        allowCancelRide = this.allowCancelRide ?: false,
        isTimeout = this.isTimeout ?: false,
        isCancelled = this.isCancelled ?: false,
        isEnded = this.isEnded ?: false,
        message = this.message ?: "",
        displayEta = this.status?.displayEta ?: false,
        statusEtaTitle = this.statusEta?.title ?: "",
        paymentMethod = this.paymentSection?.paymentMethod?.preferredPaymentMode
            ?: 0,
        locations = this.contentSection?.contentList?.filterNotNull()?.map {
            ContentSectionInfo.Location(
                label = it.label ?: "",
                iconUrl = it.iconUrl ?: "",
                address = it.content ?: "",
                addressName = it.contentName ?: "",
                iconMarker = it.iconMarker ?: "",
                latitude = it.latitude ?: 0.0,
                longitude = it.longitude ?: 0.0,
                isVisited = it.isVisited ?: false
            )
        } ?: listOf(),
        displayFullRoutePoints = this.displayFullRoutePoints ?: false,
        driverLocation = LatLng(
            this.driver?.latitude ?: 0.0,
            this.driver?.longitude ?: 0.0
        ),
        driverMarkerIcon = this.driver?.markerIcon ?: ""
    )
}

/**
 * Each ride path keeps its id and its destination coordinates, and the resulting list is stored in
 * ridePathIndex. A null ridePaths gives an empty list.
 */
fun OnGoingRidePathResponse.toTripOnGoingRidePathResult(): TripOnGoingRidePathResult {
    return TripOnGoingRidePathResult(
        ridePaths = ridePaths?.map { ridePath ->
            TripOnGoingRidePathResult.RidePath(
                id = ridePath.id ?: 0L,
                destinationLatitude = ridePath.destinationLatitude ?: 0.0,
                destinationLongitude = ridePath.destinationLongitude ?: 0.0
            )
        } ?: listOf()
    )
}
