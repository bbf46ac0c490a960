/*
 * Keeps the state of a multi-stop delivery booking screen in LiveData and flows, and turns user
 * actions and loaded data into updates of that state. A saved draft is loaded off the main thread
 * and then mapped into a service type, a note, a pickup request and a list of stop requests.
 * Location search results update either the pickup request or one stop in the list, while
 * round-trip entries are kept at the end. The other methods send analytics events or emit one-shot
 * booking and error events for the UI to collect.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.tracking.DeliveryTracking
import xyz.be.core.tracking.DeliveryTrackingContentType
import xyz.be.core.tracking.trackEvent
import xyz.be.core.ui.core.viewmodel.launchSafely
import xyz.be.core.util.ImageCompression
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.model.buildDeliveryRequest
import xyz.be.delivery.ui.main.model.toDeliveryRequestFromHistory
import xyz.be.delivery.ui.main.model.toNoteDelivery
import xyz.be.delivery.ui.main.revamp.BookingState
import xyz.be.delivery.ui.main.revamp.StateHolder
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddInfoDiffComparator
import xyz.be.delivery.ui.main.revamp.booking.model.BookingEvent
import xyz.be.delivery.ui.main.revamp.booking.model.ServiceModel
import xyz.be.delivery.ui.main.revamp.booking.model.SpendCoinState
import xyz.be.delivery.ui.main.revamp.booking.tracking.trackBeOneEntryPoint
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.applyToDeliveryRequest
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest
import xyz.be.delivery.ui.main.revamp.mapping.orEmptyRequest
import xyz.be.delivery.ui.placing.model.toDraftOrderResult
import xyz.be.delivery.ui.verify.ekyc.verify.KycInformationV2
import xyz.be.delivery.ui.verify.ekyc.verify.KycStatusV2
import xyz.be.delivery.util.isValidDeliveryRequest
import xyz.be.delivery.util.toPriceUnits
import xyz.be.domain.entity.DraftOrderEntity
import xyz.be.domain.entity.LocationSearchDataEntity
import xyz.be.domain.entity.PADSourceProvider
import xyz.be.model.DeliveryRequest
import xyz.be.utils.Result

/**
 * Implements StateHolder over shared mutable fields. Its methods expect the LiveData fields to be
 * written from the scope that viewModelScope uses.
 */
class PadBookingModel(
    private val apiServiceRepository: ApiServiceRepository,
    private val userRepository: UserRepository,
    private val deliverySharedPref: DeliverySharedPref,
    private val deliveryTracking: DeliveryTracking,
    private val imageCompression: ImageCompression,
    private val addInfoDiffComparator: AddInfoDiffComparator,
) : ViewModel(), StateHolder {

    private var _isChangeAddInfo = false
    private var selectedServiceId: Int? = null

    /**
     * When true, the normal service is forced.
     */
    private var forceNormalService = false
    /**
     * Read-only view of forceNormalService. When it is true, loadDraftOrder ignores the draft's
     * service and applies NORMAL instead.
     */
    val isNormalServiceOnly: Boolean get() = forceNormalService

    /**
     * Holds the most recent draft load, so a new call can cancel the older one before it writes
     * any state.
     */
    private var loadJob: Job? = null
    /**
     * Set only when the draft comes from a saved draft; other loads leave the earlier value in
     * place.
     */
    private var draftCode: String? = null
    private var _paidByReceiver = false
    private var isLoadingPadInfo = false

    /**
     * Both managers are built on first access through these lazies, and later reads return the
     * same instance.
     */
    private val bookingManagerLazy: Lazy<BookingManager>
    private val fareBuilderLazy: Lazy<FareBuilder>

    val fareBuilder: FareBuilder
        get() = fareBuilderLazy.value

    val deliveryRequest: MutableLiveData<DeliveryRequest>
    private val _requestListLiveData: MutableLiveData<ArrayList<DeliveryRequest>>
    val mediatorLiveData: MediatorLiveData<*>
    private val _insuranceStateLiveData: MutableLiveData<Boolean>
    private val bookingFlow: Flow<*>
    private val _kycRequiredLive: MutableLiveData<Boolean>
    private val _isShowButtonLiveData: MutableLiveData<Boolean>
    private val _kycInfoLive: MutableLiveData<KycInformationV2?>
    private val _deliveryIdLiveData: MutableLiveData<Long>
    private val _bookingState: LiveData<Pair<BookingState, Boolean>>
    private val _bookingEvents: MutableSharedFlow<BookingEvent>
    private val _errorEvents: MutableSharedFlow<Pair<Boolean, Any>>
    val errorEvent: MutableLiveData<*>
    private val _loading: MutableLiveData<Boolean>
    private val _isCheckedInsurance: MutableStateFlow<Boolean?>
    private val bookingEvents: SharedFlow<BookingEvent>
    val isCheckedInsurance: StateFlow<Boolean?>
    private val spendCoinState: StateFlow<SpendCoinState>
    private val _enableGiftState: MutableStateFlow<Boolean?>
    val enableGiftState: StateFlow<Boolean?>
    val deliveryPlusState: StateFlow<*>
    private val _addInfoState: MutableStateFlow<*>
    val addInfoState: StateFlow<*>

    /**
     * Returns the mutable flow itself, so a caller can emit into it as well as collect from it.
     */
    fun getErrorEvents(): MutableSharedFlow<Pair<Boolean, Any>> = _errorEvents

    /**
     * Loads a draft order by id and copies it into the screen state. A later call cancels any load
     * still running.
     */
    fun loadDraftOrder(orderId: String, fromSavedDraft: Boolean) {
        if (fromSavedDraft) {
            draftCode = orderId
        }

        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The use case runs on Dispatchers.Default, and the state writes below run after
            // withContext returns to the launching context.
            val result = withContext(Dispatchers.Default) {
                executeUseCase { loadDraftOrderResult(orderId) }
            }

            // A result that is not a success changes nothing and raises no error here.
            if (result is Result.Success<*>) {
                // A draft with no draftOrder exits before clearSelection, so the state from before
                // the call stays as it was.
                val draftOrder = (result.data as DraftOrderEntity).toDraftOrderResult().draftOrder ?: return@launch
                clearSelection()

                // Maps the draft's numeric service to an enum value. If no value has that id, or
                // only the normal service is allowed, NORMAL is set.
                val serviceType = PadServiceType.values().firstOrNull { it.id == draftOrder.service }
                setServiceType(
                    if (serviceType == null || isNormalServiceOnly) PadServiceType.NORMAL else serviceType
                )

                // Note section
                emitNoteStatus(
                    NoteDeliveryStatus.Success(
                        draftOrder.toNoteDelivery()
                    )
                )

                // dialogData takes the draft's paidByRecipient value.
                dialogData.value = draftOrder.paidByRecipient

                val requestFromDraftOrder = draftOrder.toDeliveryRequestFromHistory()

                val listFromDraftOrder = draftOrder.deliveries.orEmpty()

                val requestList = listFromDraftOrder.map {
                    it.buildDeliveryRequest(isDefaultSelect = false, isSelectedDetect = true)
                }

                // The pickup request is published before validation, so observers see it even when
                // the check below finds a problem.
                deliveryRequest.value = requestFromDraftOrder

                // Checks the stops together with the pickup request. A single invalid entry starts
                // resetPendingRequests, which is not awaited, so the list assignment below goes
                // ahead without waiting.
                if ((requestList + requestFromDraftOrder).firstOrNull {
                        !it.isValidDeliveryRequest()
                    } != null) {
                    launchSafely {
                        resetPendingRequests()
                    }
                }

                // Publishes a new ArrayList, so observers always get a fresh instance and never
                // the mapped list itself.
                requestListLiveData.value = ArrayList(requestList)
                markBulkyAsRead(requestList)
            }
        }
    }

    /**
     * Applies the first location search result to the pickup request or to a stop. Results that
     * are deleted, empty, lack an address or have a coordinate of exactly 0.0 are dropped.
     */
    fun onLocationResult(item: Pair<Boolean, List<LocationSearchDataEntity>>) {
        val (isDeleted, results) = item
        val result = results.firstOrNull()

        // Ignore invalid or incomplete results
        if (result == null || isDeleted) return
        if (result.latitude == 0.0 || result.longitude == 0.0) return
        if (result.address.isEmpty()) return

        val requests = _requestListLiveData.value.orEmpty()

        // The booking state is resolved from the values as they were before this result is
        // applied, and it is used only for the error check at the end.
        val bookingState = bookingManager.resolveBookingState(
            requests,
            deliveryRequest.value,
            _isShowButtonLiveData.value,
            _deliveryIdLiveData.value
        ).first

        if (result.isPickUp) {
            // A missing pickup request is replaced by an empty one, and the request is marked as
            // having a fetched address before the result is applied.
            val currentLocation = deliveryRequest.value.orEmptyRequest().copy(isFetchedAddress = true)
            val newLocation = result.applyToDeliveryRequest(currentLocation)

            applySenderToRoundTrips(newLocation)

            deliveryRequest.value = newLocation
        } else {
            // Get all existing locations
            val allLocations = _requestListLiveData.value.orEmpty()

            // Separate into round-trip and normal
            val isFromFav = result.provider == PADSourceProvider.FAV_ADDRESS
            // partition keeps the original order within each group, so stop numbering counts only
            // the non-round-trip entries.
            val (roundTrips, normals) = allLocations.partition { it.isRoundTrip == true }

            // Apply new location to the correct stop index
            val updatedNormals = normals.mapIndexed { index, request ->
                if (index == result.stopNumber - 1) {
                    // Results from a favourite address hide the favourite option and clear its
                    // check. Other results keep the stop's current check.
                    val locationInfo = if (!isFromFav) request.isCheckFavorite else false
                    result.applyToDeliveryRequest(
                        request.copy(isShowFavorite = !isFromFav, isCheckFavorite = locationInfo)
                    )
                } else request
            }

            // stopNumber counts from 1. With two normal stops, stopNumber 2 replaces index 1, and
            // stopNumber 3 (or any higher number) appends one new stop.
            val finalLocations = if (result.stopNumber - 1 < updatedNormals.size) {
                updatedNormals + roundTrips
            } else {
                val createStop =
                    result.applyToDeliveryRequest(
                        createEmptyRequest().copy(isShowFavorite = !isFromFav, isCheckFavorite = false)
                    )
                // Round-trip entries always stay after every normal stop, including a newly added
                // one.
                updatedNormals + createStop + roundTrips
            }

            _requestListLiveData.value = ArrayList(finalLocations)
        }

        // clearCache runs after both the pickup branch and the stop branch.
        clearCache()

        // The error event is sent only if the earlier state was BOOK or BOOK_SCHEDULE and a price
        // is still loading.
        if (
            (bookingState == BookingState.BOOK || bookingState == BookingState.BOOK_SCHEDULE)
            && fareBuilder.priceLoading.value == true
        ) {
            launchSafely {
                val realItems = requestListLiveData.value.orEmpty()
                    .filter { it.isRoundTrip != true }
                // Sends the count of non-round-trip stops minus one, so three stops give 2.
                _errorEvents.emit(Pair(true, realItems.size - 1))
            }
        }
    }

    /**
     * A null booking state counts as not ADD_INFO, so the event reports pad_confirm_booking.
     */
    fun trackFareScroll() {
        BeAppTracking.trackEvent(
            eventName = "scroll",
            params = mapOf(
                "screen_name" to if (_bookingState.value?.first != BookingState.ADD_INFO) "pad_confirm_booking" else "pad_check_fare",
                "component_id" to "fare_component"
            )
        )
    }

    fun onRegisterSpendCoin(register: Boolean) {
        // The entry point is tracked on every call, including calls where register is false.
        trackBeOneEntryPoint(_bookingState.value?.first != BookingState.ADD_INFO)
        if (register) {
            val state = spendCoinState.value
            // The deep link is emitted only for an UnRegistered state with a non-empty link. Every
            // other state does nothing.
            if (state is SpendCoinState.UnRegistered) {
                val deepLink = state.data.deepLink
                if (deepLink.isNotEmpty()) {
                    viewModelScope.launch {
                        _bookingEvents.emit(BookingEvent.OpenSpendCoinDeepLink(deepLink))
                    }
                }
            }
        }
    }

    fun trackUserInfo() {
        deliveryTracking.trackUserInfo(userRepository.getUserInfo())
    }

    /**
     * Emits an event asking the UI to show details for the given service. Selection is unchanged.
     */
    fun onSelectInfo(value: ServiceModel): Job = launchSafely {
        _bookingEvents.emit(BookingEvent.ShowServiceInfo(value))
    }

    fun trackOrderInfoScroll() {
        BeAppTracking.trackEvent(
            eventName = "scroll",
            params = mapOf(
                "screen_name" to if (_bookingState.value?.first != BookingState.ADD_INFO) "pad_confirm_booking" else "pad_check_fare",
                "component_id" to "order_info_component"
            )
        )
    }

    fun onSelectedService(value: ServiceModel): Job = launchSafely {
        setServiceType(value.serviceType)
    }

    /**
     * Tracks the applied promotion. It returns with no event if the price, the charges or a
     * non-blank discount code is missing, and a missing distance is sent as 0.0.
     */
    fun trackingSelectedPromotion(): Job = viewModelScope.launch {
        val priceInformation = deliveryPriceLive.value ?: return@launch
        val charges = getDeliveryCharges() ?: return@launch
        val discountCode = priceInformation.discountCode.ifBlank { null } ?: return@launch
        deliveryTracking.trackSelectedPromotion(
            priceInformation.toPriceUnits(),
            charges.estimatedDistance ?: 0.0,
            DeliveryTrackingContentType.DELIVERY,
            getBookingSource(),
            discountCode
        )
    }

    /**
     * Public entry point that only forwards to syncRequestsFromList.
     */
    fun syncRequests() {
        syncRequestsFromList()
    }

    /**
     * True when KYC is required and the status is not VERIFIED. A null KYC info also counts as not
     * verified.
     */
    fun isKycVerificationNeeded(): Boolean =
        _kycInfoLive.value?.status != KycStatusV2.VERIFIED && isKycRequired()

}
