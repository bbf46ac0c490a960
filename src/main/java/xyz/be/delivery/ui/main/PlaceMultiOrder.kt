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
import xyz.be.utils.extype.BeLocation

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

    // Notes come from firstRequest1 and the other contact fields from firstRequest. promoId (a
    // Promotion's id) fills the promotion slot, accountId1 (a Coupon's account id) the coupon
    // slot, and accountId (the invoice) becomes invoiceId. A null or
    // empty address name falls back to the shortened address. A flag matching the service-overlap
    // warning sets the first overlap argument to 1, one matching the ignore warning sets the
    // second, and any other flag leaves both null.
    @Suppress("UNCHECKED_CAST")
    return generalRepository.createBooking(
        allRequests.map { this.toAllDetailsRequest(it) } as List<BeLocation>,
        firstRequest.phoneNo ?: "",
        "1",
        paymentOption.paymentMethod.toString(),
        firstRequest.name ?: "",
        firstRequest1.notes.orEmpty(),
        firstRequest.address,
        firstRequest.addressName.takeIf { it.orEmpty().isNotEmpty() } ?: shortenAddress(
            firstRequest.address
        ),
        firstRequest.addressLabelV2.orEmpty(),
        firstRequest.latitude,
        firstRequest.longitude,
        promoId,
        accountId1,
        accountId?.toString().orEmpty(),
        formCount.intOrZero(),
        businessId,
        tripNote?.tripCode.orEmpty(),
        tripNote?.purpose.orEmpty(),
        if (flag == ResponseFlags.SERVICE_OVERLAP_WARNING.flag) 1 else null,
        if (flag == ResponseFlags.IGNORE_OVERLAP_WARNING.flag) 1 else null,
        checkPlusEligible().booleanToInt(),
        (serviceTypeData.value ?: PadServiceType.NORMAL).id,
        isSelfPayment = CachedData.getInstance().hasSelfPayToggle("PAD"),
        preTipAmount = tipElementFlag.toLongOrNull(),
        cardId = paymentOption.cardId.orEmpty(),
        draftOrderCode = draftOrderCode.orEmpty(),
        deliveryFormDetailId = lastCount,
        floor = firstRequest.floor.orEmpty(),
        images = files.orEmpty() as List<BeLocation>,
        scheduleTime = scheduleId,
        tenorName = emiOption?.name.orEmpty(),
        tenorCode = emiOption?.code.orEmpty(),
        tenorNumber = emiOption?.number.intOrZero(),
        tenorAmountPayable = emiOption?.amountPayable.orEmpty(),
        localIP = Utils.getLocalIpAddress(),
        defaultPackageId = selectedInsurancePrice,
        hasSpendCoin = if (addInfoVisibleFlow.value) {
            // When addInfoVisibleFlow is false, spendCoin is null; otherwise it is the registered
            // coin state's spendCoin, or 0 for any other state.
            val coinState = currentSendCoin.value
            if (coinState is SpendCoinState.Registered) coinState.data.spendCoin else 0
        } else null,
    ) as Result<PlaceOrderResponseV2>

}
