/*
 * Builds the delivery-order request sent to the general repository's createDeliveryOrder. It
 * combines payment, discount and gift values passed in by the caller with booking state read from
 * the PadBookingModel receiver. callApiGetAllScheduleDetails calls it on Dispatchers.Default and
 * turns its Result into fare data.
 */
package xyz.be.delivery.ui.main

import xyz.be.core.util.intOrZero
import xyz.be.data.remote.dto.GetAllDetailsResponse
import xyz.be.data.remote.request.AllDetailsRequestV2
import xyz.be.delivery.PadServiceType
import xyz.be.model.DeliveryRequest
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.utils.Result

/**
 * Contact and address fields come only from primaryRequestConfig, while allRequests contributes
 * only its count. enableGift and giftEnable feed two separate request fields: enableGift and
 * isItemDetailsAdd.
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
        invoiceId = walletInvoiceId,
        earlyBirdDiscount = earlyBirdDiscountPercent,
        tripPurposeCode = tripPurposeCode,
        travelMode = toggleConfig,
        paymentMethod = paymentOption.paymentMethod,
        businessId = businessId,
        subscriptionId = subscriptionId,
        insuranceOptIn = insuranceOptIn.value ?: false,
        preTip = isScheduleRequest?.data?.preTip?.name,
        paymentGatewayId = paymentGatewayId,
        quantity = allRequests.count().intOrZero(),
        promotionId = promotionId,
        accountId = accountId,
        serviceType = serviceTypeData.value?.id ?: PadServiceType.NORMAL.id,
        enableGift = enableGift,
        phoneNo = primaryRequestConfig.phoneNo ?: "",
        name = primaryRequestConfig.name ?: "",
        notes = primaryRequestConfig.notes,
        addressLabel = primaryRequestConfig.addressLabelV2,
        address = primaryRequestConfig.address,
        latitude = primaryRequestConfig.latitude,
        longitude = primaryRequestConfig.longitude,
        floor = primaryRequestConfig.floor,
        details = details,
        isItemDetailsAdd = giftEnable,
        addressName = primaryRequestConfig.addressName,
        insuredValue = selectedInsurancePrice
    )

}
