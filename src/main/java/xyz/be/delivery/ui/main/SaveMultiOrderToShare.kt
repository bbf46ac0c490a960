/*
 * Gathers the booking inputs and submits them as one multi-stop delivery booking through the
 * model's general repository, returning the repository's Result. It first resolves feature image
 * paths into files, then converts each request with model.buildMultiOrderRequest. Sender contact,
 * address and coordinates come from dataSharingRequest, notes from deliveryRequest, and the rest
 * from model state read at call time. The upload calls and the booking call run one after another
 * in this suspend function.
 */
package xyz.be.delivery.ui.main

import xyz.be.utils.extype.BeLocation

import xyz.be.core.data.session.CachedData
import xyz.be.core.ui.maps.shortenAddress
import xyz.be.core.util.booleanToInt
import xyz.be.core.util.intOrZero
import xyz.be.core.util.longOrZero
import xyz.be.data.remote.dto.ShareDraftOrderResponse
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.revamp.booking.model.SpendCoinState
import xyz.be.model.DeliveryRequest
import xyz.be.model.delivery.BusinessTripNote
import xyz.be.model.remote.response.ResponseFlags
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.utils.Result

suspend fun saveMultiOrderToShare(
    featuresList: List<String>?,
    model: PadBookingModel,
    requests: List<DeliveryRequest>,
    dataSharingRequest: DeliveryRequest,
    paymentOption: PaymentOption,
    deliveryRequest: DeliveryRequest,
    from: Long?,
    to: Long?,
    extraCode: String?,
    additionalServiceId: Int?,
    bookingFee: Long,
    businessTrip: BusinessTripNote?,
    scheduleOption: Int?,
    packageId: Long?,
    scanPackageId: Long?): Result<ShareDraftOrderResponse> {
    // Remote images are downloaded, local ones are compressed before upload
    val imageList = featuresList?.mapNotNull { feature ->
        if (feature.startsWith("http")) {
            // The downloaded file becomes the list entry; a null result is dropped by mapNotNull.
            model.downLoadImage.downloadImage(feature)
        } else {
            // A null compression result gives a null file, which mapNotNull also drops.
            model.imageCompression.compressToFile(feature)?.file
        }
    }
    // Each request is converted one by one, keeping the input order of stops.
    val listDeliveryRequest = requests.map { model.toAllDetailsRequest(it) }

    // Arguments are positional. A null or empty addressName falls back to the shortened address.
    // scheduleOption equal to SERVICE_OVERLAP_WARNING.flag sends (1, null), equal to
    // IGNORE_OVERLAP_WARNING.flag sends (null, 1), and anything else sends (null, null). A missing
    // service type defaults to NORMAL. The last value is null while addInfoVisibleFlow is false;
    // otherwise it is the Registered state's spendCoin, or 0 when the state is not Registered or
    // spendCoin is null.
    return model.generalRepository.createDeliveryBooking(
        listDeliveryRequest as List<BeLocation>,
        dataSharingRequest.phoneNo.orEmpty(),
        "1",
        paymentOption.paymentMethod.toString(),
        dataSharingRequest.name.orEmpty(),
        deliveryRequest.notes.orEmpty(),
        dataSharingRequest.address,
        dataSharingRequest.addressName.orEmpty().ifEmpty { shortenAddress(dataSharingRequest.address) },
        dataSharingRequest.addressLabelV2.orEmpty(),
        dataSharingRequest.latitude,
        dataSharingRequest.longitude,
        from,
        to,
        extraCode.orEmpty(),
        additionalServiceId.intOrZero(),
        bookingFee,
        businessTrip?.tripCode.orEmpty(),
        businessTrip?.purpose.orEmpty(),
        if (scheduleOption == ResponseFlags.SERVICE_OVERLAP_WARNING.flag) 1 else null,
        if (scheduleOption == ResponseFlags.IGNORE_OVERLAP_WARNING.flag) 1 else null,
        model.checkPlusEligible().booleanToInt(),
        (model.serviceTypeData.value ?: PadServiceType.NORMAL).id,
        CachedData.getInstance().hasSelfPayToggle("PAD"),
        packageId.longOrZero(),
        paymentOption.cardId,
        model.draftOrderCode.orEmpty(),
        model.lastCount,
        dataSharingRequest.floor.orEmpty(),
        imageList.orEmpty() as List<BeLocation>,
        scanPackageId,
        model.selectedInsurancePrice,
        if (model.addInfoVisibleFlow.value) {
            (model.currentSendCoin.value as? SpendCoinState.Registered)?.data?.spendCoin ?: 0
        } else {
            null
        }
    ) as Result<ShareDraftOrderResponse>
}
