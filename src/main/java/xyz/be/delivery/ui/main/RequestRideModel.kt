/*
 * Submits an order route update through the repository and turns the outcome into UI signals.
 * requestRide shows loading and calls updateOrderRoute on IO. On success it publishes
 * requestSuccess. On an API error it parses the error's raw JSON and picks one outcome by error
 * flag: an overlap warning, one of the otpState payment verification states, a booking error or
 * errorFlow. Several failure paths end in cancelOrder, which redispatches the order and then
 * clears loading. otpState is shared with the UI, which moves it back through onMomoSuccess,
 * clearRequireData or resetOtpState.
 */
package xyz.be.delivery.ui.main

import android.Manifest
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject
import xyz.be.common.launchInViewModel
import xyz.be.common.launchIoInViewModel
import xyz.be.common.withIo
import xyz.be.core.ui.core.viewmodel.launchViewModelBlock
import xyz.be.core.ui.payment.isPaymentErrorFlagged
import xyz.be.core.util.Event
import xyz.be.core.util.intOrZero
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.errorMessage
import xyz.be.data.remote.dto.DeepLinkInfo
import xyz.be.data.remote.dto.RequestRideResponseV2
import xyz.be.core.ui.payment.isPaymentErrorFlagged
import xyz.be.delivery.ui.main.model.ErrorResponse
import xyz.be.delivery.ui.main.revamp.booking.model.BookingError
import xyz.be.delivery.ui.main.revamp.booking.model.RequestRideSuccess
import xyz.be.delivery.ui.main.revamp.booking.model.ShowOtpState
import xyz.be.model.DeliveryRequest
import xyz.be.model.remote.response.ResponseFlags
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.CriteriaCollector
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException
import xyz.be.utils.extension.getObjectOrNull

class RequestRideModel(
    private val generalRepository: BeGeneralRepository,
) : ViewModel() {

    /**
     * Neither flow has a replay cache, so an error emitted while nothing collects errorFlow is not
     * delivered later; shareIn keeps its upstream collection alive for 5 seconds after the last
     * subscriber leaves.
     */
    private val errorEvents = MutableSharedFlow<ErrorResponse>()
    val errorFlow: SharedFlow<ErrorResponse> = errorEvents.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5_000))

    /**
     * Overwritten by every API error that carries raw JSON; a response without session_id sets it
     * to an empty string, because optString returns "" for missing keys.
     */
    var sessionId: String? = null

    val requestSuccess = MutableLiveData<Event<RequestRideSuccess>>()
    val bookingError = MutableLiveData<Event<BookingError>>()
    val overlapWarning = MutableLiveData<Event<Pair<Int, String>>>()
    /**
     * Starts at None; each show helper below replaces the whole value with one verification state.
     */
    val otpState = MutableStateFlow<ShowOtpState>(ShowOtpState.None)
    val loading = MutableLiveData<Boolean>()

    /**
     * Holds the running redispatch so a new cancelOrder can stop it; a cancelled job never reaches
     * its own loading.postValue(false).
     */
    private var cancelJob: Job? = null

    /**
     * Runs on IO and clears loading only after redispatchOrder returns, so loading stays true for
     * the whole redispatch.
     */
    fun cancelOrder(id: Int) {
        cancelJob?.cancel()
        loading.postValue(true)
        cancelJob = launchIoInViewModel {
            generalRepository.redispatchOrder(id, null, null, null, "")
            loading.postValue(false)
        }
    }

    /**
     * These helpers only assign otpState.value, which a StateFlow accepts from any thread, so
     * running them on Default is enough.
     */
    private fun showFlutterOtp(hashMap: HashMap<String, String>) = viewModelScope.launch(Dispatchers.Default) {
        otpState.value = ShowOtpState.PaymentOTPVerification(HashMap<String, Any>(hashMap))
    }

    private fun showMomoRequest(deepLinkInfo: DeepLinkInfo) = viewModelScope.launch(Dispatchers.Default) {
        otpState.value = ShowOtpState.MomoRequesting(deepLinkInfo, waiting = true)
    }

    private fun showOtp(html: String?, url: String?, listPermission: List<String>) = viewModelScope.launch(Dispatchers.Default) {
        otpState.value = ShowOtpState.RequireData(html.orEmpty(), url.orEmpty(), listPermission)
    }

    private fun showVnpayQrVerify(qrCode: String, amount: String, serviceCode: String, orderId: String, referenceId: Int, deepLink: String) = viewModelScope.launch(Dispatchers.Default) {
        otpState.value = ShowOtpState.VnpayQrVerification(qrCode, amount, serviceCode, orderId, referenceId, deepLink)
    }

    /**
     * Only a MomoRequesting state changes, to waiting = false; any other state, including None, is
     * returned as it is.
     */
    fun onMomoSuccess() = launchViewModelBlock {
        otpState.update {
            if (it is ShowOtpState.MomoRequesting) it.copy(waiting = false) else it
        }
    }

    /**
     * Keeps the html and url of a RequireData state but empties its permission list; every other
     * state passes through unchanged.
     */
    fun clearRequireData() {
        otpState.update {
            when (it) {
                is ShowOtpState.RequireData -> it.copy(listPermission = emptyList())
                is ShowOtpState.PaymentOTPVerification -> it
                is ShowOtpState.VnpayQrVerification -> it
                else -> it
            }
        }
    }

    /**
     * Callers pass flag as IGNORE_OVERLAP_WARNING to send 1 in that argument slot; with any other
     * flag or none, the slot is null.
     */
    fun requestRide(
        id: Int,
        flag: Int? = null,
        start: DeliveryRequest? = null,
        orderRequests: List<DeliveryRequest>? = null,
    ) = launchInViewModel {
        loading.postValue(true)

        val result = withIo {
            val value = flag == ResponseFlags.IGNORE_OVERLAP_WARNING.flag
            generalRepository.updateOrderRoute(
                id,
                1,
                2,
                1,
                if (value) 1 else null,
                start?.provideName.orEmpty(),
                if ((orderRequests?.size).intOrZero() > 1) {
                    orderRequests?.getOrNull(0)?.provideName.orEmpty()
                } else "",
                orderRequests?.lastOrNull()?.provideName.orEmpty(),
                start?.placeId.orEmpty(),
                if ((orderRequests?.size).intOrZero() > 1) {
                    orderRequests?.getOrNull(0)?.placeId.orEmpty()
                } else "",
                orderRequests?.lastOrNull()?.placeId.orEmpty(),
                Utils.getLocalIpAddress(),
            )
        }

        when (result) {
            is Result.Error -> {
                // Throwables that are not BeApiErrorException give a null flag and take the cancel
                // path below.
                val exception = result.throwable as? BeApiErrorException
                val errorFlag = exception?.errorCode

                // Errors without an API flag simply cancel the order
                if (errorFlag == null) {
                    cancelOrder(id)
                    return@launchInViewModel
                }

                val rawJson = exception.rawJson
                val errorMessage = result.throwable.errorMessage()
                rawJson ?: return@launchInViewModel
                // JSONObject throws on malformed text; every optString read below yields "" for a
                // missing key rather than null.
                val json = JSONObject(rawJson)
                val urlRequest = json.optString("url")
                val html = json.optString("html")
                val sessionId = json.optString("session_id")
                val scheduledTime = json.optString("scheduled_for")
                val messageTitle = json.optString("message_title")
                // Built from the nested deeplink_info object, with each missing field defaulting
                // to an empty string.
                val deepLinkInfo = json.getObjectOrNull("deeplink_info") { obj ->
                    DeepLinkInfo(
                        deeplink = obj.optString("deeplink", ""),
                        appPackageId = obj.optString("app_package_id", ""),
                        appScheme = obj.optString("app_scheme", ""),
                        qrCode = obj.optString("qr_code", ""),
                    )
                }

                this@RequestRideModel.sessionId = sessionId

                // The first matching flag wins. The overlap and verification branches leave the
                // order in place, and only the final else branch cancels it.
                when {
                    errorFlag == ResponseFlags.SERVICE_OVERLAP_WARNING.flag
                            || errorFlag == ResponseFlags.IGNORE_OVERLAP_WARNING.flag -> {
                        // The pair carries the flag that arrived and the scheduled_for time, for
                        // example (flag, "") when the key is absent.
                        val values = Pair(errorFlag, scheduledTime.orEmpty())
                        overlapWarning.value = Event(values)
                    }
                    errorFlag == ResponseFlags.MOMO_REQUIRE.flag -> {
                        // Without deeplink_info the coroutine returns here and otpState is left
                        // unchanged.
                        showMomoRequest(deepLinkInfo ?: return@launchInViewModel)
                    }
                    errorFlag == ResponseFlags.OTP_WEBVIEW_PAYMENT.flag -> {
                        showOtp(html, urlRequest, emptyList())
                    }
                    errorFlag == ResponseFlags.HOME_CREDIT_REQUIRE_ESIGN.flag -> {
                        showOtp(html, urlRequest, listOf(Manifest.permission.CAMERA))
                    }
                    errorFlag == ResponseFlags.MPBank.flag -> {
                        val serviceCode = json.optString("payment_service_code")
                        val orderId = json.optString("payment_transaction_id", "")
                        // Reads the same session_id that was just stored in sessionId, passed to
                        // the payment screen as referenceId.
                        val referenceId = json.optString("session_id", "")
                        val map = hashMapOf(
                            "service" to serviceCode,
                            "transactionId" to orderId,
                            "referenceId" to referenceId,
                        )
                        showFlutterOtp(map)
                    }
                    errorFlag == ResponseFlags.VNPAY_REQUIRE.flag -> {
                        val serviceCode = json.optString("payment_service_code")
                        val orderId = json.optString("payment_order_id")
                        val qrCode = deepLinkInfo?.qrCode.orEmpty()
                        val vnpaySessionId = json.optString("session_id", "")
                        // "12345" becomes 12345, while an empty or non-numeric session_id becomes
                        // 0.
                        val referenceId = vnpaySessionId.toIntOrNull() ?: 0
                        // Unlike the other fields, an absent amount defaults to "0" instead of an
                        // empty string.
                        val amount = json.optString("amount", "0")
                        val deepLink = deepLinkInfo?.deeplink.orEmpty()
                        showVnpayQrVerify(qrCode, amount, serviceCode, orderId, referenceId, deepLink)
                    }
                    else -> {
                        // Payment failures are shown as a booking error, anything else goes to the error flow
                        val shouldCatchException = CriteriaCollector.factory()
                            .or(isPaymentErrorFlagged(errorFlag))
                            .or(ResponseFlags.CAKE_LINK_DIALOG_CHARGE_FAIL.flag == errorFlag)
                            .result()

                        if (shouldCatchException) {
                            // messageTitle comes from optString, so it is never null here.
                            bookingError.value = Event(BookingError(errorFlag, messageTitle!!, errorMessage))
                        } else {
                            // emit suspends, so it runs in its own block, and cancelOrder below
                            // starts without waiting for it.
                            launchViewModelBlock {
                                errorEvents.emit(ErrorResponse("", errorMessage, errorFlag))
                            }
                        }
                        cancelOrder(id)
                    }
                }
            }
            is Result.Success -> {
                // A missing order id becomes 0 and a missing session id an empty string before
                // RequestRideSuccess is built.
                val successId = (result.data as RequestRideResponseV2).orderId.intOrZero()
                val sessionId = (result.data as RequestRideResponseV2).sessionId.orEmpty()
                requestSuccess.value = Event(RequestRideSuccess(successId, sessionId))
            }
        }
    }

    /**
     * Sets the state back to None, its starting value, whatever verification state was showing.
     */
    fun resetOtpState() {
        otpState.value = ShowOtpState.None
    }
}
