/*
 * Places a multi-request delivery order through placeOrderV2. It first turns image paths into
 * attachment files, then passes every request's details along with contact, address, payment,
 * instalment and coin values, most of them given defaults when null.
 */
package xyz.be.delivery.ui.main

import xyz.be.core.data.session.CachedData
import xyz.be.core.ui.maps.shortenAddress
import xyz.be.core.util.booleanToInt
import xyz.be.core.util.intOrZero
import xyz.be.core.util.longOrZero
import xyz.be.customer.utils.Utils
import xyz.be.data.remote.dto.PlaceOrderResponseV2
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.revamp.booking.model.SpendCoinState
import xyz.be.model.DeliveryRequest
import xyz.be.model.delivery.BusinessTripNote
import xyz.be.model.remote.response.ResponseFlags
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.utils.Result

suspend fun PadBookingModel.placeMultiOrder(
    imagePaths: ArrayList<String>?,
    paymentOption: PaymentOption,
    allRequests: ArrayList<DeliveryRequest>,
    firstRequest: DeliveryRequest,
    firstRequest1: DeliveryRequest,
    formCount: Int?,
    tripNote: BusinessTripNote?,
    flag: Int?,
    accountId: Long?,
    accountId1: Long?,
    promoId: Long?,
    tipElementFlag: String,
    businessId: Long,
    scheduleId: Long?
): Result<PlaceOrderResponseV2> {

    // Paths starting with http are downloaded and all others are compressed; mapNotNull leaves out
    // any path whose result is null.
    val files = imagePaths?.mapNotNull {
        if(it.startsWith("http"))
            downLoadImage.downloadImage(it)
        else
            imageCompression.compressToFile(it)?.file
    }

    val emiOption = paymentOption.tenor

    // Notes come from firstRequest1 and the other contact fields from firstRequest. accountId1
    // fills the positional account slot, and accountId becomes ticketId, zero when null. A null or
    // empty address name falls back to the shortened address. A flag matching the service-overlap
    // warning sets the first overlap argument to 1, one matching the ignore warning sets the
    // second, and any other flag leaves both null.
    return generalRepository.placeOrderV2(
        allRequests.map { this.toAllDetailsRequest(it) },
        firstRequest.phoneNo ?: "",
        "1",
        paymentOption.paymentMethod.toString(),
        firstRequest.name ?: "",
        firstRequest1.notes,
        firstRequest.address,
        firstRequest.addressName.takeIf { it.orEmpty().isNotEmpty() } ?: shortenAddress(
            firstRequest.address
        ),
        firstRequest.addressLabelV2,
        firstRequest.latitude,
        firstRequest.longitude,
        accountId1,
        promoId,
        tipElementFlag,
        formCount.intOrZero(),
        businessId,
        tripNote?.tripCode,
        tripNote?.purpose,
        if (flag == ResponseFlags.SERVICE_OVERLAP_WARNING.flag) 1 else null,
        if (flag == ResponseFlags.IGNORE_OVERLAP_WARNING.flag) 1 else null,
        checkPlusEligible().booleanToInt(),
        (serviceTypeData.value ?: PadServiceType.NORMAL).id,
        selfPayState = CachedData.getInstance().hasSelfPayToggle("PAD"),
        ticketId = accountId.longOrZero(),
        paymentGatewayId = paymentOption.cardId,
        specialInstruction = tripPurposeCode,
        travelMode = toggleConfig,
        floor = firstRequest.floor.orEmpty(),
        attachments = files.orEmpty(),
        scheduleId = scheduleId,
        emiTitle = emiOption?.name.orEmpty(),
        selectedEmiCode = emiOption?.code.orEmpty(),
        selectedEmiPeriod = emiOption?.number.intOrZero(),
        selectedEmiAmount = emiOption?.amountPayable.orEmpty(),
        termsAndPolicies = Utils.termsAndPolicies(),
        insuredValue = selectedInsurancePrice,
        spendCoin = if (addInfoVisibleFlow.value) {
            // When addInfoVisibleFlow is false, spendCoin is null; otherwise it is the registered
            // coin state's spendCoin, or 0 for any other state.
            val coinState = deliveryIdLive.value
            if (coinState is SpendCoinState.Registered) coinState.data.spendCoin else 0
        } else null,
    )

}
