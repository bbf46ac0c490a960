/*
 * Keeps part of a delivery booking's state and turns server results into it. Fare responses pass
 * through fareSuccessResponse or fareErrorResponse, which update the fare builder, SMS choices,
 * services and the insurance package map. getOrderDetailApiForCancel reloads an earlier order and
 * refills payment, service, notes and deliveries. The LiveData and StateFlow fields are shared
 * with other parts of the class. Writes through .value must happen on the main thread, while
 * preference reads and cache clearing run on the IO dispatcher.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.session.CachedData
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.tracking.DeliveryTracking
import xyz.be.core.ui.core.viewmodel.runInViewModel
import xyz.be.core.util.DownLoadImage
import xyz.be.core.util.Event
import xyz.be.core.util.ImageCompression
import xyz.be.core.util.orZero
import xyz.be.customer.utils.errorMessage
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.model.ErrorResponse
import xyz.be.delivery.ui.main.model.toDeliveryRequest
import xyz.be.delivery.ui.main.model.toNoteData
import xyz.be.delivery.ui.main.model.toOrderInfo
import xyz.be.delivery.ui.main.revamp.StateHolder
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddInfoDiffComparator
import xyz.be.delivery.ui.main.revamp.addstopinfo.InsurancePackageState
import xyz.be.delivery.ui.main.revamp.giftcard.config.SpecialServiceUIModel
import xyz.be.delivery.ui.main.revamp.giftcard.mapping.toSpecialServiceModels
import xyz.be.delivery.ui.main.revamp.location.search.fav.manager.PostFavManager
import xyz.be.delivery.ui.main.revamp.mapping.createDeliveryRequest
import xyz.be.delivery.ui.main.store.PadBookingRepository
import xyz.be.delivery.ui.placing.model.toOrderHistoryResponse
import xyz.be.domain.entity.OrderHistoryEntity
import xyz.be.model.DeliveryRequest
import xyz.be.model.remote.response.FareData
import xyz.be.model.remote.response.Service
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException

// Part of the PadBookingModel class.
// Used here, declared in other parts:
//   var hasPendingChanges: Boolean
//   fun markBulkyAsRead(list: List<DeliveryRequest>): Job
//   fun getServiceTypeData(): MutableLiveData<PadServiceType>
//   fun getDeliveryListData(): MutableLiveData<ArrayList<DeliveryRequest>>
//   fun getPaidByRecipientData(): MutableLiveData<Boolean?>
//   fun getOrderInfoData(): MutableLiveData<*>
//   fun getFareBuilder(): FareBuilder
//   fun getPaymentOptionState(): LiveData<PaymentOption?>
//   fun emitNoteStatus(status: NoteDeliveryStatus): Job
//   fun setServiceId(serviceId: Int?)
//   fun setServiceType(padServiceType: PadServiceType)
//   fun isInsuranceAvailable(): Boolean
//   fun updateLocation2(latLng: LatLng)
//   fun processServices(services: List<Service>?)
//   fun toPackageEntry(service: Service): Pair<PadServiceType, Int>
//   suspend fun onFareLoaded(noInvoice: Boolean, detailsResponse: FareData, specialServices: List<SpecialServiceUIModel>)
class PadBookingModel(
    private val apiServiceRepository: ApiServiceRepository,
    private val userRepository: UserRepository,
    val deliverySharedPref: DeliverySharedPref,
    private val deliveryTracking: DeliveryTracking,
    private val padBookingRepository: PadBookingRepository,
    private val postFavManager: PostFavManager,
    private val imageCompression: ImageCompression,
    private val downLoadImage: DownLoadImage,
) : ViewModel(), StateHolder {
    /**
     * Set to true by fareSuccessResponse once the missing SMS choices have been filled in.
     */
    private var smsServiceDefaultApplied = false
    private var pendingServiceId: Int? = null
    /**
     * Overwritten on every successful fare response with whether any special service is an SMS
     * service.
     */
    private var hasSmsSpecialService = false
    private var isRebooking = false
    private var orderDetailJob: Job? = null
    /**
     * Holds the draft order code from the latest successful fare response.
     */
    private var draftOrderCode: String? = null
    private var isReloading = false
    private var clearCacheJobs: AtomicInteger
    /**
     * Attached to the launch in clearCacheResult, so an exception thrown by clearCache goes to
     * this handler.
     */
    private val clearCacheExceptionHandler: CoroutineExceptionHandler
    private val addPremiumMapInfoDiff: AddInfoDiffComparator
    private val bookingConfirmationState: StateFlow<*>
    private val notifier: MutableSharedFlow<*>
    private val bookingSubmitUrl: SharedFlow<*>
    private val optimizeResultSuccess: StateFlow<*>
    private val contactFetchRequest: MutableLiveData<DeliveryRequest>
    /**
     * Delivery requests whose missing useSmsService values are filled in when a fare arrives; a
     * null value counts as an empty list.
     */
    private val contactsQueue: MutableLiveData<ArrayList<DeliveryRequest>>
    /**
     * Only initInsurance sets this, and only to true; readers treat null the same as false.
     */
    private val insuranceEnabled: MutableLiveData<Boolean>
    private val additionalDeliveryTabListState: StateFlow<*>
    private val listRequestHasValues: LiveData<*>
    private val multipleDeliveryAddNotificationText: MediatorLiveData<*>
    private val activityPredicate: MutableStateFlow<Boolean>
    /**
     * A None status means no invoice, and that is passed to onFareLoaded as noInvoice.
     */
    private val addInvoiceStatus: MutableStateFlow<AddInvoiceStatus>
    private val deliveryUpdates: Flow<*>
    private val deliveryState: StateFlow<*>
    private val selectionData: MutableLiveData<*>
    private var firstLoad = false
    private val toggleConfig: ToggleConfig
    private val paymentState: LiveData<*>
    private var paymentMediator: MediatorLiveData<*>
    private val fareErrorEvent: MutableLiveData<Event<ErrorResponse>>
    private val fareState: StateFlow<*>
    private val promoState: StateFlow<*>
    private val markerEvents: SharedFlow<*>
    private val markerFlow: Flow<*>
    private val mapState: StateFlow<*>
    private var deliPlusIntroShown = false
    private val editModeFlow: MutableStateFlow<*>
    private val noteState: StateFlow<*>
    /**
     * Waiting while insurance is unavailable or off, and Ready with a map keyed by service type
     * once packages are known.
     */
    private val insurancePackageFlow: MutableStateFlow<InsurancePackageState>

    private fun clearCacheResult(): Job {
        // Returns the Job so the caller can wait for the cache clear or cancel it.
        return viewModelScope.launch(Dispatchers.IO + clearCacheExceptionHandler) {
            padBookingRepository.clearCache()
        }
    }

    // Falls back to a list holding one fresh delivery request when the given list is null or empty.
    private fun ensureDeliveryList(value: ArrayList<DeliveryRequest>? = null): ArrayList<DeliveryRequest> {
        // For example, null gives one new request and an empty list gives one new request, while
        // [a, b] is returned as the same instance.
        if (value != null && value.size != 0) {
            return value
        }
        val list = ArrayList<DeliveryRequest>()
        list.add(createDeliveryRequest().copy(isSelected = false))
        return list
    }

    /**
     * Reads three preference values on the IO dispatcher; hasPendingChanges and deliPlusIntroShown
     * are assigned from that background thread.
     */
    private fun updateSharePreference(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            activityPredicate.emit(deliverySharedPref.isIntroDialogShown())
            hasPendingChanges = deliverySharedPref.hasPendingChanges()
            deliPlusIntroShown = deliverySharedPref.isDeliPlusIntroShown()
        }
    }

    private fun fareErrorResponse(response: Result.Error) {
        // Clears the fare data and the pending request for every error type, so the old fare does
        // not stay after a failure.
        getFareBuilder().clearFareData()
        getFareBuilder().clearPendingRequest()
        val e = response.throwable
        if (e is BeApiErrorException) {
            val errorCode = e.errorCode
            if (errorCode != null) {
                // An event is raised only for a BeApiErrorException with a non-null error code;
                // other failures just clear the fare. Setting .value means this method must run on
                // the main thread.
                fareErrorEvent.value = Event(ErrorResponse("", e.errorMessage(), errorCode))
            }
        }
    }

    private fun initInsurance() {
        // This can only switch insurance on; when the check fails, the current value is left as it
        // is.
        if (toggleConfig.insurance().isEnabled { toggleConfig.isInsuranceEnabled(deliverySharedPref) }) {
            insuranceEnabled.value = true
        }
    }

    /**
     * Order matters: SMS defaults are applied first, then the pending request is cleared, the
     * draft code stored, services processed, listeners notified and loading stopped. onFareLoaded
     * runs last.
     */
    private fun fareSuccessResponse(detailsResponse: FareData) {
        val specialServices = toSpecialServiceModels(detailsResponse.specialService)
        val hasSms = specialServices.any { it.isSmsService() }
        hasSmsSpecialService = hasSms
        if (hasSms) {
            val requests = contactsQueue.value ?: emptyList()
            // Requests without an SMS choice default to using the SMS service.
            if (requests.any { it.useSmsService == null }) {
                // For example, choices [null, false] become [true, false]; requests that already
                // have an explicit choice keep it.
                val updated = requests.map { request ->
                    request.copy(useSmsService = request.useSmsService ?: true)
                }
                deliverySharedPref.setUseSmsService(false)
                smsServiceDefaultApplied = true
                // postValue applies the list later, so code that reads contactsQueue right after
                // this still sees the old list.
                contactsQueue.postValue(ArrayList(updated))
            }
        }
        getFareBuilder().clearPendingRequest()
        draftOrderCode = detailsResponse.draftOrderCode
        processServices(detailsResponse.services)
        getFareBuilder().notifyFareUpdated()
        getFareBuilder().isLoading().value = false
        // Captured before launching, so onFareLoaded sees the invoice status as it was when the
        // fare arrived.
        val noInvoice = addInvoiceStatus.value is AddInvoiceStatus.None
        // onFareLoaded is a suspend function, so it runs through runInViewModel and not inline.
        runInViewModel {
            onFareLoaded(noInvoice, detailsResponse, specialServices)
        }
    }

    // Null when insurance is not available; otherwise whether it applies to the chosen payment.
    private fun isInsuranceApplicable(): Boolean? {
        if (!isInsuranceAvailable()) {
            return null
        }
        // For example, if insurance is available and enabled, payment method 18 gives false and
        // method 1 gives true; a null payment option also gives true.
        return insuranceEnabled.value == true &&
            (getPaymentOptionState().value as PaymentOption?)?.paymentMethod != 18
    }

    private fun reapplyServiceType() {
        // Falls back to NORMAL when no type is set, then passes the current type back to
        // setServiceType to rerun its effects.
        val value = getServiceTypeData().value ?: PadServiceType.NORMAL
        setServiceType(value)
    }

    private fun updateInsurancePackages(sv: List<Service>, force: Boolean = false) {
        // If two services map to the same key, associate keeps the last one.
        val packages = sv.associate { toPackageEntry(it) }
        val enabled = insuranceEnabled.value == true
        if (isInsuranceAvailable() && enabled) {
            // update retries its lambda when the state changes at the same time, so the lambda
            // only builds a new state and has no side effects.
            insurancePackageFlow.update { state ->
                val map = if (state is InsurancePackageState.Ready) {
                    state.packages.toMutableMap()
                } else {
                    // Any state other than Ready starts an empty map, so earlier selections are
                    // lost.
                    LinkedHashMap()
                }
                // For example, existing {A:1} with new {A:2, B:3} gives {A:1, B:3} without force,
                // and {A:2, B:3} with force.
                for ((key, value) in packages) {
                    // Keeps an existing selection unless forced.
                    if (map.containsKey(key) && !force) {
                        continue
                    }
                    map[key] = value
                }
                InsurancePackageState.Ready(map)
            }
        } else {
            // Any earlier Ready map is dropped while insurance is unavailable or off.
            insurancePackageFlow.update { InsurancePackageState.Waiting }
        }
    }

    private fun hasNoInsurancePackage(service: Service): Boolean {
        val detail = getFareDetail(service)
        // orZero turns a missing package id into 0, so a null, zero or negative selectedPackageId
        // all count as no package.
        return detail?.deliveryCharges?.insuranceVehicleSetting?.selectedPackageId.orZero() <= 0
    }

    private fun getOrderDetailApiForCancel(orderId: Int, forceNormalService: Boolean, latLng: LatLng) {
        // Cancels an earlier reload so that only the latest request writes its results.
        orderDetailJob?.cancel()
        // Runs on Main because the results are written through LiveData .value; the network call
        // itself moves to IO.
        orderDetailJob = viewModelScope.launch(Dispatchers.Main) {
            val orderHistory = withContext(Dispatchers.IO) {
                padBookingRepository.getOrderDetail(orderId)
            }
            when (orderHistory) {
                is Result.Error -> updateLocation2(latLng)
                is Result.Success -> {
                    val order = (orderHistory.data as OrderHistoryEntity).toOrderHistoryResponse()
                        .orderHistories?.getOrNull(0)
                    if (order != null) {
                        val paymentMode = order.paymentMode
                        if (paymentMode != null) {
                            // Looks up the cached payment option, passing empty strings for a
                            // missing card or business id and null for a missing tenor.
                            val option = CachedData.getInstance().getPaymentOption(
                                "PAD",
                                paymentMode,
                                order.cardId ?: "",
                                order.businessId ?: "",
                                order.tenor?.number
                            )
                            // Uses 1 as the payment method when the cache has no matching option.
                            getFareBuilder().setPaymentMethod(option?.paymentMethod ?: 1)
                            // The card id and business id are set only when the order has them;
                            // setCardId can still receive null if no cached option was found.
                            if (order.cardId != null) {
                                getFareBuilder().setCardId(option?.cardId)
                            }
                            if (order.businessId != null) {
                                getFareBuilder().setBusinessId(option?.businessId ?: "")
                            }
                            order.tenor?.let { tenor ->
                                getFareBuilder().setTenor(tenor.number)
                            }
                        }
                        // forceNormalService overrides the order's own service with NORMAL.
                        setServiceId(if (forceNormalService) PadServiceType.NORMAL.id else order.service)
                        getFareBuilder().applyOrder(order)
                        emitNoteStatus(NoteDeliveryStatus.Success(order.toNoteData()))
                        getPaidByRecipientData().value = order.paidByRecipient
                        getOrderInfoData().value = order.toOrderInfo()
                        // Every delivery is converted with the same flags, and the same list is
                        // then passed to markBulkyAsRead.
                        val requests = (order.deliveries ?: emptyList()).map { it.toDeliveryRequest(true, true) }
                        getDeliveryListData().value = ArrayList(requests)
                        markBulkyAsRead(requests)
                    }
                }
            }
        }
    }
}
