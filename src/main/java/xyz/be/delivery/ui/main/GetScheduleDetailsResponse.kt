/*
 * Builds the delivery-order request sent to the general repository's createDeliveryOrder. It
 * combines payment, discount and gift values passed in by the caller with booking state read from
 * the PadBookingModel receiver. callApiGetAllScheduleDetails calls it on Dispatchers.Default and
 * turns its Result into fare data.
 */
package xyz.be.delivery.ui.main

import xyz.be.utils.extype.BeLocation

import xyz.be.core.util.intOrZero
import xyz.be.data.remote.dto.GetAllDetailsResponse
import xyz.be.data.remote.request.AllDetailsRequestV2
import xyz.be.delivery.PadServiceType
import xyz.be.model.DeliveryRequest
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.utils.Result

/**
 * Contact and address fields come only from primaryRequestConfig, while allRequests contributes
 * only its count. enableGift and giftEnable feed two separate request fields: repeatRequestInvoice
 * and hasGift. The repository takes the stop details in its deliveries list.
 */
suspend fun PadBookingModel.getScheduleDetailsResponse(
    paymentOption: PaymentOption,
    allRequests: ArrayList<DeliveryRequest>,
    isScheduleRequest: NoteDeliveryStatus.Success?,
    primaryRequestConfig: DeliveryRequest,
    walletInvoiceId: String?,
    earlyBirdDiscountPercent: Int?,
    businessId: Long,
    subscriptionId: Long?,
    paymentGatewayId: String,
    promotionId: Long?,
    accountId: Long?,
    enableGift: Boolean?,
    details: List<AllDetailsRequestV2>,
    giftEnable: Boolean
): Result<GetAllDetailsResponse> {

    // Nullable booking values get defaults here: insurance opt-in becomes false, phone and name
    // become empty strings, and a missing service type falls back to PadServiceType.NORMAL. For
    // example, three requests give a quantity of 3.
    return generalRepository.createDeliveryOrder(
        invoiceId = walletInvoiceId.orEmpty(),
        paidByRecipient = earlyBirdDiscountPercent,
        draftOrderCode = draftOrderCode.orEmpty(),
        deliveryFormDetailId = lastCount,
        paymentMode = paymentOption.paymentMethod,
        businessId = businessId,
        scheduleTime = subscriptionId,
        hasInsurance = getInsuranceOptIn().value ?: false,
        preTipAmount = isScheduleRequest?.data?.preTip?.name,
        cardId = paymentGatewayId,
        stopCount = allRequests.count().intOrZero(),
        promoId = promotionId,
        accountIdOfCoupon = accountId,
        serviceType = serviceTypeData.value?.id ?: PadServiceType.NORMAL.id,
        repeatRequestInvoice = enableGift,
        phoneNo = primaryRequestConfig.phoneNo ?: "",
        name = primaryRequestConfig.name ?: "",
        details = primaryRequestConfig.notes.orEmpty(),
        fromAddressLabel = primaryRequestConfig.addressLabelV2.orEmpty(),
        fromAddress = primaryRequestConfig.address,
        fromLatitude = primaryRequestConfig.latitude,
        fromLongitude = primaryRequestConfig.longitude,
        floor = primaryRequestConfig.floor.orEmpty(),
        deliveries = details as List<BeLocation>,
        hasGift = giftEnable,
        fromAddressName = primaryRequestConfig.addressName.orEmpty(),
        defaultPackageId = selectedInsurancePrice
    ) as Result<GetAllDetailsResponse>

}
