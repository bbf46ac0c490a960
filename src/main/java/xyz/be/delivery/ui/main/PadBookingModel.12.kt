/*
 * Holds booking-screen state for a list of delivery requests and runs its work as coroutine jobs
 * in viewModelScope. The request list lives in LiveData, and each mutator replaces it with a new
 * ArrayList of copied requests so observers receive a fresh value. Route summary, load state,
 * booking state and effects are handed out as streams. Route checks read the cached optimize state
 * first, move blocking work onto the IO dispatcher, and report outcomes through booking events.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.be.core.ui.core.viewmodel.launchSafely
import xyz.be.core.util.longOrZero
import xyz.be.delivery.ui.main.revamp.StateHolder
import xyz.be.delivery.ui.main.revamp.addstopinfo.withDoor2DoorFee
import xyz.be.delivery.ui.main.revamp.addstopinfo.withSmsFee
import xyz.be.delivery.ui.main.revamp.booking.model.BookingEvent
import xyz.be.delivery.ui.main.revamp.booking.model.OptimizeState
import xyz.be.delivery.ui.main.revamp.mapping.orEmptyRequest
import xyz.be.delivery.ui.verify.ekyc.verify.KycStatusV2
import xyz.be.model.DeliveryRequest
import xyz.be.model.user.User

class PadBookingModel : ViewModel(), StateHolder {

    private var scheduledTime: Int? = null
    private val routeSummary: LiveData<Any?>
    private val requestList = MutableLiveData<ArrayList<DeliveryRequest>>()
    private val bookingStateFlow: StateFlow<Any?>
    private val currentDirection: MutableLiveData<Long?>
    private val loadState: MutableStateFlow<Any?>
    private val isTimerEligible: MutableStateFlow<Boolean>
    private val effects: SharedFlow<Any?>

    override fun setDefaultSenderInfo() {
        viewModelScope.launch(Dispatchers.Main) {
            // The user is read on the IO dispatcher, and the request copy is then assigned back on
            // Main, where the LiveData value is set.
            val user: User? = withContext(Dispatchers.IO) {
                deliverySharedPref.user
            }
            deliveryRequest.value = deliveryRequest.value.orEmptyRequest().copy(
                senderName = user?.userName,
                senderPhone = user?.phoneNo
            )
            delay(500)
        }
    }

    fun getEffects(): SharedFlow<Any?> = effects

    fun getLoadState(): MutableStateFlow<Any?> = loadState

    fun applyKycStatus(kycStatus: Int?) {
        // A blocked status zeroes codAmount on every request. A null list is left untouched.
        if (kycStatus == KycStatusV2.BLOCKED.value) {
            requestList.value?.let { current ->
                requestList.value = ArrayList(current.map {
                    it.copy(codAmount = 0)
                })
            }
        }
        // updateKycAllowed runs for any non-null status, including a blocked one, and only after
        // the amounts are zeroed.
        kycStatus?.let { updateKycAllowed(it) }
    }

    override fun updateLocation(location: LatLng?) {
        if (location == null) return
        getLocationInformation(location)
    }

    /**
     * True when any current request in the booking flow is marked as bulky.
     */
    fun hasBulkyPackage(): Boolean {
        // The comparison with true turns a null list or null flags into false.
        return requestList.value?.any { it.isBulkyPackage == true } == true
    }

    fun applyStopInfo() {
        requestList.value = ArrayList(
            requestList.value.orEmpty().map {
                // Every request is copied with the door-to-door fee switched off, and a null list
                // becomes an empty ArrayList. applyStopInfoAlt does the same for the SMS fee.
                it.withDoor2DoorFee(false)
            }
        )
    }

    fun updateRepeatInvoice(invoice: Boolean): Job {
        return launchSafely {
            enableGiftState.emit(AddInvoiceStatus.Success(invoice))
        }
    }
    val errorMessage = MutableLiveData<String?>()

    fun applyStopInfoAlt() {
        requestList.value = ArrayList(
            requestList.value.orEmpty().map {
                it.withSmsFee(false)
            }
        )
    }
    fun setDuration(time: Long?) {
        currentDirection.value = time
        // Eligibility needs a positive duration, so 120 gives true, while 0 or a negative value
        // gives false.
        isTimerEligible.update { time.longOrZero() > 0 }
    }

    fun checkActionValid(): Job {
        return viewModelScope.launch {
            delay(500)
            bookingEvents.emit(BookingEvent.ShowSchedulePaymentDialog)
        }

    }
    fun getRouteSummary(): LiveData<Any?> =
        routeSummary

    fun hasDoorToDoorService(): Boolean {
        return requestList.value?.any { it.useDoorToDoorService == true } == true
    }

    fun checkOptimizeRoute(): Job = viewModelScope.launch(Dispatchers.Main) {
        val cached = optimizeState.value
        // Any cached state other than Success counts as not optimized.
        val success = cached as? OptimizeState.Success
        val isOptimized = success?.data?.isOptimized == true
        val data = success?.data

        // If the route is not optimized, the code goes straight to submission and skips the reload
        // and the IO call.
        if (!isOptimized) {
            awaitSubmission()
            return@launch
        }

        val request = requestList.value
        val deliveryRequest = deliveryRequest.value

        // A missing list or request ends the job without calling clearFareLoading.
        if (request == null) {
            return@launch
        }
        if (deliveryRequest == null) {
            return@launch
        }
        reloadBooking()
        val result = withContext(Dispatchers.IO) {
            optimizeRouteV2(deliveryRequest, request)
        }
        // Only a Success that requires confirmation opens the optimize dialog. Any other result
        // falls through to submission, and fare loading is cleared in both cases.
        if (result is OptimizeState.Success && result.data.requiresConfirmation) {
            bookingEvents.emit(BookingEvent.OpenOptimizeState(result.data))
        } else {
            awaitSubmission()
        }
        fareBuilder.clearFareLoading()
    }
    val bookingState: StateFlow<Any?>
        get() = bookingStateFlow
    fun hasScheduledTime(): Boolean {
        return scheduledTime != null
    }

    fun removeRequest(deliveryRequest: DeliveryRequest) {
        // A null list is replaced by a new empty list, so the removal below never sees null.
        val listObject = requestList.value ?: arrayListOf()
        val isFound = listObject.any { it.isRoundTrip == true }
        // For a round trip with exactly two entries, both are cleared, whichever request was
        // passed in.
        if (listObject.size  == 2 && isFound){
            listObject.clear()
        }else{
            listObject.remove(deliveryRequest)
        }
        // postValue delivers the change asynchronously on the main thread, so the change is not
        // visible in value straight away.
        requestList.postValue(listObject.ensureRequestList())
    }

    fun updateScheduleHot(): Job = viewModelScope.launch(Dispatchers.Main) {
        // Nothing happens while booking is locked or while the stored count is zero.
        if (!isBookingLocked) {
            val scheduleCount = deliverySharedPref.scheduleHotCount
            if (scheduleCount > 0) {
                setNeedsRouteRefresh(true)

                // The live count minus one is used, with null treated as 1, so null gives 0 and 3
                // gives 2. The live count is reset to 0 before the IO work starts.
                val deliveredCount = (scheduleCountLive.value ?: 1) - 1
                scheduleCountLive.value = 0

                withContext(Dispatchers.IO) {

                    applyScheduleHot(deliveredCount)
                }
            }
        }
    }
}
