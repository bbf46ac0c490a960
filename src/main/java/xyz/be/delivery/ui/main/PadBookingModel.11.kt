/*
 * Backs the delivery booking screen as a ViewModel. It toggles the insurance header and tracks the
 * toggle, works out list positions before opening location search, and passes deliveries on for
 * schedule fetching. It also keeps insurance package choices per service type and the OTP field
 * state. Work runs in viewModelScope, and heavier steps move to Dispatchers.Default. One-off UI
 * actions go out through bookingEvents. setInsuranceChecked writes both a LiveData and
 * insuranceOptInFlow, so readers of either see the choice.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.ui.core.viewmodel.launchInViewModel
import xyz.be.core.util.Event
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.revamp.BookingState
import xyz.be.delivery.ui.main.revamp.StateHolder
import xyz.be.delivery.ui.main.revamp.addstopinfo.InsurancePackageState
import xyz.be.delivery.ui.main.revamp.booking.model.BookingEvent
import xyz.be.delivery.ui.main.revamp.booking.model.ShowOtpState
import xyz.be.delivery.ui.main.revamp.booking.model.ShowUpSaleState
import xyz.be.delivery.ui.main.revamp.booking.tracking.trackRoundTripToggle
import xyz.be.delivery.ui.main.revamp.booking.viewmodels.BookingOptimize
import xyz.be.delivery.ui.main.revamp.location.search.fav.manager.PostFavManager
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest
import xyz.be.delivery.ui.main.revamp.mapping.orEmptyRequest
import xyz.be.model.DeliveryRequest

class PadBookingModel(
    private val userRepository: UserRepository,
    val deliverySharedPref: DeliverySharedPref,
    private val postFavManager: PostFavManager,
    private val bookingOptimize: BookingOptimize,
    private val toggleConfig: ToggleConfig,
) : ViewModel(), StateHolder {

    /**
     * Holds whether the header is open; addInfoVisibleFlow exposes the same value read-only, so
     * only toggleHeader flips it.
     */
    val insuranceEnabledState = MutableStateFlow(false)

    val addInfoVisibleFlow: StateFlow<Boolean> = insuranceEnabledState.asStateFlow()

    fun toggleHeader() {
        // Read before the update so that !isOpen is the new open state passed to tracking, e.g.
        // closed (false) becomes true.
        val isOpen = addInfoVisibleFlow.value
        insuranceEnabledState.update { !it }
        val currentState = bookingStateLive.value?.first
        // The first argument is true whenever the first item of bookingStateLive is not ADD_INFO,
        // including when that value is null.
        trackRoundTripToggle(
            currentState != BookingState.ADD_INFO,
            !isOpen
        )
    }

    /**
     * Emits inside a coroutine and returns its Job, so a caller can wait for or cancel the emit.
     */
    fun updateBusinessTrip(none: BusinessTripNoteStatus): Job {
        return launchInViewModel {
            businessTripNoteState.emit(none)
        }
    }

    /**
     * Starts as true until setInsuranceChecked stores the user's choice.
     */
    private val insuranceEnabled = MutableLiveData<Boolean>(true)
    fun getInsuranceOptIn() = insuranceEnabled

    private val combinedLiveData = MediatorLiveData<Triple<DeliveryRequest, Int?, Pair<String, String?>?>>()

    fun getCombinedLiveData() = combinedLiveData

    fun openDetail() = viewModelScope.launch {
        loadDetail()
    }

    // Reloads the upsale text shown with the calculated fare from the stored preferences
    fun updateCalculateFareUpsaleContent() = viewModelScope.launch(Dispatchers.Default) {
        fareUpsaleContent.update { deliverySharedPref.getFareUpsaleContent() }
    }

    private val insuranceLabelData = MutableLiveData<Int?>()

    fun getInsuranceLabelLiveData() = insuranceLabelData

    private var detailJob: Job? = null

    private var bookingJob: Job? = null

    fun getFareLiveData() = fareData

    private var locationSearchJob: Job? = null

    private var deliPlusIntroJob: Job? = null

    fun openLocationSearch(position: Int, isOrigin: Boolean) = viewModelScope.launch(exHandler) {
        // Takes the current request, or the one from orEmptyRequest, and forces it to be a round
        // trip; destination searches use it as the edited entry.
        val sd = deliveryRequest.value.orEmptyRequest().copy(isRoundTrip = true)
        // For an origin search, a valid index picks that delivery as a non-round-trip entry, and
        // getOrNull turns an out-of-range index into the orEmptyRequest fallback. A negative index
        // or no list gives a new empty request.
        val sd2 = if (isOrigin) {
            val deliveries = deliveriesLive.value
            if (position >= 0 && deliveries != null) {
                deliveries.getOrNull(position).orEmptyRequest().copy(isRoundTrip = false)
            } else {
                createEmptyRequest(false)
            }
        } else {
            sd
        }

        // Round trip entries are not counted as stops
        val stops = deliveriesLive.value.orEmpty().filter { request -> request.isRoundTrip != true }
        val stopsSize = stops.size

        // One-based slot for the search. With 3 stops: origin at 1 gives 2, origin at -1 or 7
        // gives 4, and a destination search always gives 1.
        val staticPosition: Int = if (isOrigin) {
            if (position in 0..< stopsSize) position + 1 else stopsSize + 1
        } else {
            1
        }

        // With 3 stops, a valid origin index excludes position 3, and an out-of-range index
        // excludes position 4.
        var excludePosition = stopsSize
        if (isOrigin && position !in 0..< stopsSize) {
            excludePosition += 1
        }

        withContext(Dispatchers.Default) {
            prepareLocationSearch(sd2, staticPosition, excludePosition, sd)
        }
        // Emitted only after prepareLocationSearch returns, because withContext suspends until it
        // finishes.
        bookingEvents.emit(BookingEvent.OpenLocationEvent(isOrigin))
    }

    fun submitDeliveries(deliveries: ArrayList<DeliveryRequest>, sd: DeliveryRequest) {
        // The id counts as a schedule time only when auto refresh is on and the id is non-null,
        // and it is divided by 1000, so 12000 becomes 12. In every other case null is passed.
        val scheduleTime = deliveryIdLive.value?.takeIf { deliverySharedPref.isAutoRefresh() }
                ?.div(1000L /* 10^3 */)
        fetchScheduleDetails(deliveries, sd, scheduleTime)
    }

    fun setServiceType(padServiceType: PadServiceType) {
        // Writes the same service type to both holders so they stay in step.
        getServiceTypeData().value = padServiceType
        couponStatusState.value = padServiceType
    }

    fun getInsuranceLabelFlow() = paymentOptionState

    fun setHasInsurance(hasInsurance: Boolean?) {
        // A null argument is stored as false.
        insuranceOptInFlow.update {
            it.copy(isOptIn = hasInsurance == true)
        }
    }

    fun setHideInsuranceLabel(hideInsuranceLabelIfOptIn: Boolean?) {
        insuranceOptInFlow.update {
            it.copy(hideInsuranceLabelIfOptIn = hideInsuranceLabelIfOptIn == true)
        }
    }

    fun setInsuranceChecked(checked: Boolean) {
        // Turns off the toggle sample test before recording the choice. hasOptOut becomes true
        // whether checked is true or false.
        toggleConfig.getToggleSample().disableTest()
        insuranceEnabled.value = checked
        insuranceOptInFlow.update { it.copy(hasOptOut = true) }
    }

    fun getSelectedInsurancePrice(): Int? {
        // Package chosen for the currently selected service type
        val price = when (val state = insurancePackageFlow.value) {
            is InsurancePackageState.Ready -> state.data[getServiceTypeData().value]
            InsurancePackageState.Waiting -> null
        }
        return price
    }

    /**
     * Sets or clears the insurance package chosen for the given service type
     */
    fun updateInsurancePackageSelected(serviceType: PadServiceType, value: Int?) = launchInViewModel {
        // Works on a copy of the map, or on an empty LinkedHashMap when Waiting. Any call leaves
        // the state Ready, even a removal, e.g. Waiting plus a null value gives Ready with an
        // empty map.
        insurancePackageFlow.update { state ->
            val map_Good_Protection: MutableMap<PadServiceType, Int> = if (state is InsurancePackageState.Ready) {
                state.data.toMutableMap()
            } else {
                LinkedHashMap()
            }
            if (value != null) {
                map_Good_Protection[serviceType] = value
            } else {
                map_Good_Protection.remove(serviceType)
            }
            return@update InsurancePackageState.Ready(map_Good_Protection)
        }
    }

    private var bulkyMarked = false

    private var lastCount: Int? = null

    private var submitting = false

    fun getStopsFlow() = invoiceRequestState

    fun getStopCount() = getRemainingCodAmount()

    private val pendingForOtp = MutableStateFlow(false)
    private val addInfoState = MutableStateFlow<ShowOtpState?>(null)

    fun getPendingForOtp() = pendingForOtp

    fun clearOtpRequiredFields() {
        // Only a RequireData state loses its fields; null and other states pass through unchanged.
        addInfoState.update { state ->
            when (state) {
                is ShowOtpState.RequireData -> state.copy(fields = emptyList())
                else -> state
            }
        }
    }

    fun getBookingState() = bookingState

    private val placeOrderEvent = MutableLiveData<Event<PlaceOrderData?>>()

    // Re-posts the pending order data with its first flag cleared
    fun resetPlaceOrderEvent() {
        // Does nothing when no event has been posted yet.
        val data = placeOrderEvent.value?.peekContent()
        if (data != null) {
            placeOrderEvent.value = Event(data.copy(false))
        }
    }

    fun savePaymentOptions(paymentOptions: List<Any>) {
        userRepository.setPaymentOptions(paymentOptions)
    }

    /**
     * Has no replay and no buffer, so emit suspends until current collectors receive the event,
     * and events sent with no collector are dropped.
     */
    private val bookingEvents = MutableSharedFlow<BookingEvent>()

    fun isSubmitting() = submitting

    fun getServiceRequestState() = serviceRequestState

    fun getSummaryLiveData() = summaryLiveData

    fun showUpSale() {
        // Stores the SHOW id in upSaleState.
        upSaleState.set(ShowUpSaleState.SHOW.id)
    }

    fun updateNote(data: NoteDeliveryStatus): Job {
        return launchInViewModel {
            // Emits in a coroutine and returns the Job, like updateBusinessTrip.
            noteStatusFlow.emit(data)
        }
    }
}
