/*
 * Builds a delivery booking from the screen's live state and submits it, then reports back either
 * an error or a share code. The booking data is held in LiveData: the request being edited, the
 * list of requests already added, and the account id. One-off booking events go to the screen
 * through a shared flow. newSaveOrderToShare collects notes, payment, promotion, invoice and
 * business-trip values on the view model scope, runs placeMultiOrder on the IO dispatcher, and
 * sends the result to the error event or the share-code flow. Smaller helpers update shared
 * preferences, work out the unpaid COD remainder and coupon eligibility, and add the edited
 * request to the list.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.ui.core.viewmodel.launchInScope
import xyz.be.core.util.Event
import xyz.be.core.util.booleanToInt
import xyz.be.core.util.intOrZero
import xyz.be.core.util.isOne
import xyz.be.customer.utils.errorMessage
import xyz.be.delivery.ui.main.model.ErrorResponse
import xyz.be.delivery.ui.main.revamp.BookingState
import xyz.be.delivery.ui.main.revamp.StateHolder
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddInfoDiffComparator
import xyz.be.delivery.ui.main.revamp.booking.model.BookingEvent
import xyz.be.delivery.ui.main.revamp.booking.viewmodels.BookingOptimize
import xyz.be.delivery.ui.main.revamp.mapping.orEmptyRequest
import xyz.be.delivery.ui.verify.ekyc.verify.KycStatusV2
import xyz.be.model.DeliveryRequest
import xyz.be.model.NoteDelivery
import xyz.be.model.remote.response.Coupon
import xyz.be.model.remote.response.Promotion
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException

class PadBookingModel(
    private val userRepository: UserRepository,
    val deliverySharedPref: DeliverySharedPref,
    private val bookingOptimize: BookingOptimize,
    private val addInfoDiffComparator: AddInfoDiffComparator
) : ViewModel(), StateHolder {

    private val currentRequest: MutableLiveData<DeliveryRequest>
    /**
     * addCurrentRequest replaces this list with a new ArrayList instead of changing it in place,
     * so observers always receive a new value.
     */
    private val requestList: MutableLiveData<ArrayList<DeliveryRequest>>
    private val accountIdLiveData: MutableLiveData<Int>
    private val bookingStateLive: LiveData<Pair<BookingState, Any?>>
    private val bookingEventFlow: MutableSharedFlow<BookingEvent>

    /**
     * Holds the submission currently running; it is cancelled before each new submission starts,
     * so only the most recent one completes.
     */
    private var locationSearchJob: Job? = null

    private fun newSaveOrderToShare(request: DeliveryRequest, list: ArrayList<NoteDelivery>, serviceTypeId: Int?, serviceId: Long?) {
        locationSearchJob?.cancel()
        locationSearchJob = viewModelScope.launch {
            recalculateFare()
            val fbState = mutableStateB.value as? NoteDeliveryStatus.Success
            // Integer division by 1000, so 1,700,000,500 becomes 1,700,000; the result is passed
            // on as timePickUp.
            val serviceIdSec = serviceId?.div(1000)
            val requestItemList: ArrayList<String>? =
                fbState?.noteDelivery?.listImage
            // Uses the note content from the note-delivery success state when that state exists;
            // otherwise the request keeps its own notes.
            val requestNew = request.copy(
                notes = if (fbState != null) fbState.noteDelivery.content else request.notes,
            )
            val paymentOption = getFareBuilder().buildPaymentOption()
            val businessIdPayment = paymentOption.longBusinessId
            val promotion = getFareBuilder().getAppliedPromo()
            // A coupon supplies only an accountId and a promotion only a promoId; a null id, or no
            // applied promo, leaves both values null.
            val (accountId, promoId) = when (promotion) {
                is Coupon -> promotion.accountId?.let {
                    Pair(
                        it,
                        null
                    )
                }

                is Promotion -> promotion.promoId?.let { Pair(null, it) }
                else -> Pair(null, null)
            } ?: Pair(null, null)
            val numberAttemptRequestInt = getMediatorData().value
            val invoiceStatus = getAddInvoiceStatus().value as? AddInvoiceStatus.Success
            // An invoice id is sent only when the add-invoice state succeeded with true and the
            // payment method is not 18; it comes from the fare data first, then the first entry of
            // the invoice list.
            val invoice: String? = if (invoiceStatus?.data == true) {
                val invoiceSharare =
                    if (getPaymentOptionState().value?.paymentMethod != 18) {
                        getFareLiveData().value?.id ?: invoiceListFlow.value.getOrNull(0)?.id
                    } else {
                        null
                    }
                invoiceSharare
            } else {
                null
            }
            val businessTripNote =
                ((getBusinessTripNoteStatus().value as? BusinessTripNoteStatus.Success)?.data)
            val locationId = fbState?.noteDelivery?.preTip?.name
            when (
                val result = withContext(Dispatchers.IO) {
                    placeMultiOrder(
                        requestItemList,
                        request = requestNew,
                        listRequest = list,
                        viewModel = this@PadBookingModel,
                        paymentOption = paymentOption,
                        requestItem = request,
                        promoId = promoId,
                        accountId = accountId,
                        numberAttemptRequest = numberAttemptRequestInt,
                        invoice = invoice,
                        businessIdPayment = businessIdPayment,
                        businessTripNote = businessTripNote,
                        serviceTypeId = serviceTypeId,
                        preTip = locationId,
                        timePickUp = serviceIdSec
                    )
                }
            ) {
                is Result.Error -> {
                    val error = result.throwable
                    val code = (error as? BeApiErrorException)?.errorCode
                    val message = result.throwable.errorMessage()
                    // Failures that are not BeApiErrorException have no code, so they never reach
                    // the error event.
                    if (code != null) {
                        getErrorEvent().value =
                            Event(
                                ErrorResponse(
                                    "",
                                    message,
                                    code
                                )
                            )
                    }
                }

                is Result.Success -> {
                    val data = result.data
                    val shareCode: String? = data.draftOrderCode
                    // A success without a draft order code emits nothing.
                    if (shareCode != null) {
                        getShareCodeFlow().emit(shareCode)
                    }
                }
            }
            // Runs after both the error and the success branch, once the result has been handled.
            getFareBuilder().clearFareLoading()
        }
    }

    private fun updateKycAllowed(kycStatus: Int) {
        // Location sharing is stored as enabled for every KYC status except the BLOCKED value.
        deliverySharedPref.setLocationShared(
            kycStatus != KycStatusV2.BLOCKED.value
        )
    }

    private suspend fun emitOpenAddMoreInfo() {
        val listRequest = requestList.value.orEmpty()
        // The list is copied into a new ArrayList, so the event keeps a snapshot that later
        // changes to requestList do not affect.
        bookingEventFlow.emit(
            BookingEvent.OpenAddMoreInfoState(
                -2,
                arrayListOf<DeliveryRequest>().also { it.addAll(listRequest) },
                currentRequest.value.orEmptyRequest()
            )
        )
    }

    private fun updateDeliPlusIntroShow() = launchInScope {
        deliverySharedPref.setReminderEnabled(true)
        bulkyMarked = true
    }

    private var selectedServiceId: Int? = null
    private var draftCode: String? = null


    private fun getRemainingCodAmount(): Int {
        // Negative COD values count as zero; if the list is null the sum is null and is read
        // through intOrZero.
        val listCodAmount = requestList.value?.sumOf { if (it.cod > 0) it.cod else 0 }
        // Worked example: a total of 500 with CODs of 200 and 100 gives 200; a total of 250 gives
        // -50, which is clamped to 0.
        return (getTotalPrice().minus(listCodAmount.intOrZero())).run { if (this > 0) this else 0 }
    }

    private var bulkyMarked: Boolean = false


    private fun getCouponApplicability(): Int? {
        // Returns the Int form of a check that is true only when there is at most one request, the
        // payment method is 1, and the account id passes isOne.
        return (requestList.value?.getOrNull(1) == null && getPaymentOptionState().value?.paymentMethod == 1 && accountIdLiveData.value.isOne()).booleanToInt()
    }

    private fun addCurrentRequest() {
        val state = bookingStateLive.value?.first
        val requestNew = currentRequest.value
        if (requestNew != null) {
            // The request is appended as a copy marked not editing and added, so the request
            // stored in currentRequest is not changed.
            requestList.value = ArrayList(
                requestList.value.orEmpty() + requestNew.copy(isEditing = false, isAdded = true)
            )
            // No fare update is requested while the booking is in the ADD_INFO state.
            if (state != BookingState.ADD_INFO) {
                requestFareUpdate()
            }
        }
    }
}
