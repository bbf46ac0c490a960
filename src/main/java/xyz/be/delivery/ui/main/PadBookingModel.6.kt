/*
 * Places a multi-stop delivery order and turns the server's reply into UI events, and also keeps
 * the list of delivery stops and the booking screen's state. callApiPlaceOrder collects notes,
 * promo, invoice and payment data from screen state, sends the order on the IO dispatcher, and
 * then reads the result on the main thread. A failure's raw JSON selects one outcome: an overlap
 * warning, a payment hand-off, a booking error or a generic error. A success refreshes fare and
 * state and emits either a payment request or a booking result. Round-trip stops in requestList
 * follow the sender's address, and resetState re-seeds the screen's state from shared preferences.
 */
package xyz.be.delivery.ui.main

import android.Manifest
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.ui.payment.isPaymentErrorFlagged
import xyz.be.core.util.Event
import xyz.be.customer.utils.errorMessage
import xyz.be.delivery.ui.main.model.ErrorResponse
import xyz.be.delivery.ui.main.revamp.StateHolder
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddInfoDiffComparator
import xyz.be.delivery.ui.main.revamp.booking.model.BookingError
import xyz.be.delivery.ui.main.revamp.booking.viewmodels.BookingOptimize
import xyz.be.model.DeliveryRequest
import xyz.be.model.remote.response.Coupon
import xyz.be.model.remote.response.Promotion
import xyz.be.model.remote.response.ResponseFlags
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException
import xyz.be.utils.extension.getObjectOrNull
import kotlin.Lazy

/**
 * Takes the FareBuilder as a Lazy, so it is not created when the view model is built.
 */
class PadBookingModel(
    private val addInfoDiffComparator: AddInfoDiffComparator,
    private val apiServiceRepository: ApiServiceRepository,
    private val generalRepository: BeGeneralRepository,
    private val userRepository: UserRepository,
    private val deliverySharedPref: DeliverySharedPref,
    private val bookingOptimize: BookingOptimize,
    private val builderLazy: Lazy<FareBuilder>
) : ViewModel(), StateHolder {

    private val placeOrderEvent = MutableLiveData<Event<PlaceOrderData?>>()

    /**
     * Holds the coroutine of the order call in flight, so that callApiPlaceOrder can cancel it
     * before starting another one.
     */
    private var bookingJob: Job? = null

    /**
     * Holds the stops of the order, and round-trip entries are among them. Writers always assign a
     * new ArrayList, so observers see a new instance after each change.
     */
    private val requestList = MutableLiveData<ArrayList<DeliveryRequest>>()
    /**
     * Seeded by resetState: true unless the stored last error code equals 1.
     */
    private var autoOptimizeLive = MutableLiveData<Boolean>()
    private val couponLiveData = MutableLiveData<Int>()

    // --- Location usecases ---

    private fun getLocationInformation(latLng: LatLng) = viewModelScope.launch {
        // The callback passes the original latLng along with the geocode result, so
        // onLocationInformation can link the result to the point that was asked for.
        apiServiceRepository.geocode(latLng.latitude, latLng.longitude) {
            onLocationInformation(latLng, it)
        }
    }

    private fun callApiPlaceOrder(
        deliveryInfo: DeliveryRequest,
        senderData: ArrayList<DeliveryRequest>,
        postPaidMethodId: Int?,
        timeToPickup: Long?
    ) {
        // Cancelling first means only the latest booking attempt posts results. An earlier attempt
        // stops at its next suspension point, such as the IO switch below.
        bookingJob?.cancel()
        // Runs on Main because the error branches below assign LiveData values directly, and
        // direct assignment must happen on the main thread.
        bookingJob = viewModelScope.launch(Dispatchers.Main) {
            reloadBooking()
            // Stays null unless the note status is Success. In that case the request's own notes
            // and no images are sent.
            val noteDelivery = (noteDeliveryStatusFlow.value as? NoteDeliveryStatus.Success)
            // Divides the pickup time by 1000, so 90000 becomes 90. A null pickup time stays null
            // and also selects the success branch later.
            val preTip = timeToPickup?.let { it / 1000 }
            val listImage = noteDelivery?.data?.listImage
            val orderInfo = deliveryInfo.copy(
                notes = if (noteDelivery != null) noteDelivery.data.content else deliveryInfo.notes
            )
            val paymentOption = builder.buildPaymentOption()
            val businessId = paymentOption.longBusinessId
            // A Coupon fills the first slot (promoId) with its accountId. A Promotion fills the
            // second slot (couponId) with its promoId. Anything else, null included, sends
            // neither.
            val (promoId, couponId) = when (val promo = builder.getAppliedPromo()) {
                is Coupon -> {
                    promo.accountId to null
                }

                is Promotion -> null to promo.promoId
                else -> null to null
            }

            val clientPaymentId = clientPaymentIdLive.value

            val invoiceStatus = (addInvoiceStatus.value as? AddInvoiceStatus.Success)

            // get invoice id
            val invoiceInfoId = if ((invoiceStatus)?.data == true) {
                // With an added invoice, payment method 18 sends no invoice id. Other methods use
                // the fare id, then fall back to the first invoice's id, then to null.
                if (paymentOptionState.value?.paymentMethod == 18) {
                    null
                } else {
                    fareLiveData.value?.id ?: invoiceList.value.getOrNull(0)?.id
                }
            } else {
                null
            }
            val businessTripNote = (businessTripNoteStatus.value as? BusinessTripNoteStatus.Success)
                ?.data
            val preTipAmount = noteDelivery?.data?.preTip?.name
            // Only the network call runs on IO. The result is then handled back on Main.
            val result = withContext(Dispatchers.IO) {
                placeMultiOrder(
                    listImage = listImage,
                    paymentOption = paymentOption,
                    selfViewModel = this@PadBookingModel,
                    senderData = senderData,
                    deliveryInfo = deliveryInfo,
                    orderInfo = orderInfo,
                    clientPaymentId = clientPaymentId,
                    businessTripNote = businessTripNote,
                    rideAt = postPaidMethodId,
                    preTipAmount = preTipAmount,
                    couponId = couponId,
                    promoId = promoId,
                    invoiceInfoId = invoiceInfoId,
                    businessId = businessId,
                    timeToPickup = preTip
                )
            }

            when (result) {
                is Result.Error -> {
                    // The fare builder is reset on every failure, before any of the early returns
                    // below.
                    builder.onReset()
                    // Returns early if the error is not a BeApiErrorException, or has no error
                    // code or raw JSON. These returns end the coroutine before clearFareLoading at
                    // the end runs.
                    val beEx = result.throwable as? BeApiErrorException ?: return@launch
                    val errCode = beEx.errorCode ?: return@launch
                    val rawJson = beEx.rawJson
                    val message = errorMessage(result.throwable)
                    if (rawJson == null) return@launch
                    val json = JSONObject(rawJson)
                    // optString gives an empty string for a missing key, so these fields are never
                    // null. order_id defaults to -1.
                    var urlPaymentRequired = json.optString("url")
                    val htmlPaymentRequired = json.optString("html")
                    var title = json.optString("title")
                    val orderId = json.optInt("order_id", -1)
                    val sessionId = json.optString("session_id")
                    val messageTitle = json.optString("message_title")
                    val scheduledFor =
                        json.optString("scheduled_for")
                    val needCallRequestRide =
                        json.optBoolean("need_call_request_ride", false)
                    // deepLinkObject may be null, and every later use guards it with a safe call
                    // or a default.
                    val deepLinkObject = getObjectOrNull(
                        json, "deeplink_info", DeepLinkInfoParser::parseOrThrow
                    )
                    // The title comes from "title" only for the three DO_NOT_ALLOW codes. Every
                    // other code uses "popup_title".
                    if (errCode != ResponseFlags.DO_NOT_ALLOW_SMS_CORP.flag && errCode != ResponseFlags.DO_NOT_ALLOW_D2D_CORP.flag && errCode != ResponseFlags.DO_NOT_ALLOW_D2D.flag
                    ) {
                        title = json.optString("popup_title")
                    }
                    // SHOW_MESSAGE emits no event here, but it still reaches the tipping check
                    // below.
                    if (errCode != ResponseFlags.SHOW_MESSAGE.flag) {
                        when (errCode) {
                            ResponseFlags.SERVICE_OVERLAP_WARNING.flag, ResponseFlags.IGNORE_OVERLAP_WARNING.flag -> {
                                // Sends the error code paired with scheduled_for, which is an
                                // empty string when the key is absent.
                                orderIdData.value = Event(Pair(errCode, scheduledFor ?: ""))
                            }

                            ResponseFlags.MOMO_REQUIRE.flag, ResponseFlags.VNPAY_REQUIRE.flag, ResponseFlags.OTP_WEBVIEW_PAYMENT.flag, ResponseFlags.HOME_CREDIT_REQUIRE_ESIGN.flag, ResponseFlags.MPBank.flag -> {
                                // Every payment-required code first posts a PlaceOrderData with
                                // isPayment = true. It then starts the payment step for that
                                // provider.
                                paymentRequest.postValue(
                                    Event(
                                        PlaceOrderData(
                                            isPayment = true,
                                            orderInfo = orderInfo,
                                            senderData = senderData,
                                            orderId = orderId,
                                            sessionId = sessionId,
                                            needCallRequestRide = needCallRequestRide
                                        )
                                    )
                                )
                                val isHomeCredit =
                                    errCode == ResponseFlags.HOME_CREDIT_REQUIRE_ESIGN.flag
                                val isMpBank = errCode == ResponseFlags.MPBank.flag
                                val isMomoWebview =
                                    errCode == ResponseFlags.MOMO_REQUIRE.flag
                                val isVnPay = errCode == ResponseFlags.VNPAY_REQUIRE.flag
                                val paySvc = json.optString("payment_service_code")
                                val payOrderId = json.optString("payment_order_id")
                                val payTxnId =
                                    json.optString("payment_transaction_id", "")
                                val sessionId = json.optString("session_id")
                                // The checks run in order: MoMo, MP bank, VNPay. Home Credit and
                                // OTP webview fall through to the HTML branch.
                                when {
                                    isMomoWebview -> {
                                        // With no deep-link info, the MoMo branch does nothing
                                        // after the payment event.
                                        deepLinkObject?.let { handleDeepLink(it) }
                                    }

                                    isMpBank -> {
                                        val params = hashMapOf(
                                            "service" to paySvc,
                                            "transactionId" to payTxnId,
                                            "referenceId" to sessionId
                                        )
                                        // Sends the service code, the transaction id and the
                                        // session id, as referenceId.
                                        launchWithParams(params)
                                    }

                                    isVnPay -> {
                                        // Missing values fall back: the QR code and reference to
                                        // "", and the amount to "0". The session id is parsed as
                                        // an int, so "123" gives 123 and a non-numeric value gives
                                        // 0.
                                        submitSingleOrder(
                                            code = deepLinkObject?.qrCode ?: "",
                                            amount = json.optString("amount", "0"),
                                            service = paySvc,
                                            txnId = payOrderId,
                                            txnSvcId = sessionId.toIntOrNull() ?: 0,
                                            referenceId = deepLinkObject?.deeplink ?: ""
                                        )
                                    }

                                    else -> {
                                        // HTML-based payment (HomeCredit / fallback)
                                        val extraPermissions =
                                            if (isHomeCredit) listOf(Manifest.permission.CAMERA) else emptyList()
                                        // Home Credit also asks for the camera permission. OTP
                                        // webview asks for none.
                                        submitMultiOrder(
                                            htmlPaymentRequired, urlPaymentRequired, extraPermissions
                                        )
                                    }

                                }
                            }

                            else -> {
                                try {
                                    // Payment-flagged codes and CAKE charge failures use
                                    // BookingError with message_title. Any other code uses
                                    // ErrorResponse with the chosen title. An exception thrown
                                    // while emitting is caught, so the tipping check still runs.
                                    if (isPaymentErrorFlagged(errCode) || ResponseFlags.CAKE_LINK_DIALOG_CHARGE_FAIL.flag == errCode) {
                                        bookingErrorData.value = Event(
                                            BookingError(errCode, messageTitle, message)
                                        )
                                    } else errorEvent.value = Event(
                                        ErrorResponse(title ?: "", message, errCode)
                                    )
                                } catch (e: Exception) {

                                }
                            }
                        }
                    }

                    // For the six tipping error codes the stop list is kept. Every other failure
                    // resets it.
                    if (errCode != ResponseFlags.TIPPING_DISABLED.flag && errCode != ResponseFlags.TIPPING_INVALID_PAYMENT_METHOD.flag && errCode != ResponseFlags.TIPPING_INVALID_VEHICLE_TYPE.flag && errCode != ResponseFlags.TIPPING_INVALID_PAID_BY.flag && errCode != ResponseFlags.TIPPING_INVALID_AMOUNT.flag && errCode != ResponseFlags.TIPPING_INVALID_CITY_OR_USER.flag
                    ) {
                        resetRequests()
                    }
                }

                is Result.Success -> {
                    // Fare, state and price are refreshed before the success event is emitted.
                    refreshFare()
                    refreshState()
                    reloadPriceState()
                    // With no pickup time, a PlaceOrderData with isPayment = false is posted. With
                    // a pickup time, the raw result goes to bookingResultData instead.
                    if (timeToPickup == null) {
                        paymentRequest.postValue(
                            Event(
                                PlaceOrderData(
                                    isPayment = false,
                                    orderInfo = orderInfo,
                                    senderData = senderData,
                                    orderId = result.data.orderId,
                                    sessionId = result.data.sessionId,
                                    needCallRequestRide = result.data.needCallRequestRide
                                )
                            )
                        )

                    } else {
                        bookingResultData.postValue(Event(result.data))
                    }

                }
            }
            // Runs after both outcomes, unless an early return above ended the coroutine.
            builder.clearFareLoading()
        }
    }

    /**
     * Removes the round-trip entries from the request list.
     */
    private fun removeRoundTrips() {
        // A null list is treated as empty, so the result is always a list, possibly empty.
        requestList.value =
            ArrayList((requestList.value ?: emptyList()).filter { it.isRoundTrip != true })
    }

    /**
     * Mirror the sender's current coordinates/address into every round-trip entry.
     */
    private fun applySenderToRoundTrips(senderData: DeliveryRequest) {
        // If there is no list yet, there is nothing to update.
        val current = requestList.value ?: return
        // The list is reassigned only when a round-trip entry exists, so observers are not
        // notified without a change.
        if (current.any { it.isRoundTrip == true }) {
            // Only location and address fields are copied from the sender. All other fields of the
            // round-trip entry stay as they were.
            requestList.value = ArrayList(current.map { item ->
                if (item.isRoundTrip == true) item.copy(
                    latitude = senderData.latitude,
                    longitude = senderData.longitude,
                    address = senderData.address,
                    addressName = senderData.addressName,
                    addressLabel = senderData.addressLabel,
                    floor = senderData.floor
                )
                else item
            })
        }
    }

    private fun resetState() {

        // Uses postValue here, so these LiveData updates take effect later on the main thread, not
        // in call order with the direct calls below.
        autoOptimizeLive.postValue(deliverySharedPref.lastErrorCode != 1)
        emitNoteStatus(NoteDeliveryStatus.None)
        updateSelectInvoice(null)
        // Clears placeOrderEvent by posting null rather than an Event.
        placeOrderEvent.postValue(null)
        // Reuses the stored queueIndex as the initial value of couponLiveData.
        couponLiveData.postValue(deliverySharedPref.queueIndex)
        loadLastPaymentOption()
        fetchKyc()
        initInsurance()
        syncSharedPreferences()
        updateUpsaleContent()
    }
}
