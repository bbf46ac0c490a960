/*
 * Refreshes the fare for a booking. It first checks the new request against the first stored one,
 * then gathers coupon, payment, invoice and gift values from model state and sends them through
 * getScheduleDetailsResponse. An error goes to onSubmitError, and a success is converted to fare
 * data and passed to handleFareData.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import xyz.be.delivery.ui.main.revamp.booking.model.toFareData
import xyz.be.model.DeliveryRequest
import xyz.be.model.remote.response.Coupon
import xyz.be.model.remote.response.Promotion
import xyz.be.utils.Result

suspend fun PadBookingModel.callApiGetAllScheduleDetails(
    allRequests: ArrayList<DeliveryRequest>?,
    newRequest: DeliveryRequest?,
    recurringPreference: Long?
) {
    // Null input returns without touching the fare.
    if (allRequests == null) return
    if (newRequest == null) return

    val prevRequest = allRequests.getOrNull(0)
    // When isSameRequest rejects the pair, the fare builder is cleared and no fare request is
    // sent.
    if (this.isSameAddress(newRequest, prevRequest).not()) {
        fareBuilder.setServiceList(emptyList())
        return
    }

    // A successful schedule note replaces the new request's notes with its content; otherwise the
    // request keeps its own notes.
    val scheduleData = noteDeliveryStatus.value as? NoteDeliveryStatus.Success
    val req = newRequest.copy(
        notes = if (scheduleData != null) scheduleData.data.content else newRequest.notes
    )

    val selectedCoupon = fareBuilder.getCoupon()

    // A coupon supplies only the account id and a promotion only the promo id; with no applied
    // coupon both stay null.
    val (accountId, promoId) = when (selectedCoupon) {
        is Coupon -> Pair(selectedCoupon.accountId, null)
        is Promotion -> Pair(null, selectedCoupon.promoId)
        else -> Pair(null, null)
    }

    val payment = fareBuilder.buildPaymentOption()

    val businessId = payment.getLongBusinessId()
    val paymentGatewayId = payment.getCardId()

    val earlyBirdDiscount = paidByRecipient.value

    // An invoice id is sent only when invoice status is Success holding true and the payment
    // method is not 18. The current fare's id is preferred over the id of the first entry in the
    // fare state.
    val invoiceId = if ((addInvoiceStatus.value as? AddInvoiceStatus.Success)?.data == true) {
        val option = paymentOptionState.value
        if (option?.paymentMethod != 18) {
            (selectedInvoice.value?.id ?: suggestedLocations.value.getOrNull(0)?.id)
        } else null
    } else null

    recalculateFare()

    val isItemDetailsAdd = (addInvoiceFlow.value as? AddInvoiceStatus.Success)?.data


    val details = allRequests.map { this@callApiGetAllScheduleDetails.toAllDetailsRequest(it) }
    val giftEnable = details.any { it.isGift == true }


    val response = withContext(Dispatchers.Default) {
        getScheduleDetailsResponse(
            paymentOption = payment,
            allRequests = allRequests,
            isScheduleRequest = scheduleData,
            primaryRequestConfig = req,
            walletInvoiceId = invoiceId,
            earlyBirdDiscountPercent = earlyBirdDiscount,
            businessId = businessId,
            subscriptionId = recurringPreference,
            paymentGatewayId = paymentGatewayId,
            promotionId = promoId,
            accountId = accountId,
            enableGift = isItemDetailsAdd,
            details = details,
            giftEnable = giftEnable
        )
    }

    when (response) {
        is Result.Error -> fareErrorResponse(response)

        is Result.Success -> {
            val fareData = response.data.toFareData()
            this.fareSuccessResponse(fareData)
        }
    }

}
