/*
 * Holds the state of a delivery booking screen: a pick-up request, a list of drop-off stops, and
 * flags and observable streams that the UI reads through getters. initFromArguments seeds the
 * pick-up and a single drop-off from a Bundle; later calls edit the stops, load order details,
 * fetch KYC data, or hand work to the fare builder and route optimizer that StateHolder provides.
 * Several getters return the mutable holder itself, so callers can write to it directly. onCleared
 * cancels every stored job when the model is discarded.
 */
package xyz.be.delivery.ui.main

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import xyz.be.core.data.session.CachedData
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.ui.core.viewmodel.safeLaunch
import xyz.be.core.util.Event
import xyz.be.core.util.intOrZero
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.getEvent
import xyz.be.delivery.ui.main.revamp.StateHolder
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddInfoDiffComparator
import xyz.be.delivery.ui.main.revamp.addstopinfo.applyTheme
import xyz.be.delivery.ui.main.revamp.booking.model.BookingEvent
import xyz.be.delivery.ui.main.revamp.booking.model.DeliveryPlusUpSaleState
import xyz.be.delivery.ui.main.revamp.booking.model.ShowOtpState
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoEvent
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest
import xyz.be.delivery.ui.main.revamp.mapping.orEmptyRequest
import xyz.be.delivery.ui.verify.ekyc.verify.KycInformationV2
import xyz.be.model.DeliveryRequest
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

class PadBookingModel(
    private val generalRepository: BeGeneralRepository,
    private val deliverySharedPref: DeliverySharedPref,
) : ViewModel(), StateHolder {

    /**
     * Only setNeedsRouteRefresh writes this flag.
     */
    private var isAutoSubmitEnabled = false

    /**
     * Only setLocationPinned writes this flag.
     */
    private var isUploadInProgress = false

    /**
     * setOrderDetailLoading writes this flag and isOrderDetailLoading reads it.
     */
    private var forceNormalService = false

    val isOrderDetailLoading: Boolean get() = forceNormalService

    private var detailJob: Job? = null
    private val addInfoDiffComparator = AddInfoDiffComparator()

    /**
     * The pick-up request; initFromArguments always gives it a non-null value, using an empty
     * request when the Bundle has none.
     */
    private val currentRequest = MutableLiveData<DeliveryRequest?>()

    /**
     * The drop-off stops; confirmStop, refreshStopComparator and initFromArguments read or write
     * this list.
     */
    private val stopsLive = MutableLiveData<ArrayList<DeliveryRequest>?>()

    private val placeOrderEvent = MutableLiveData<Event<PlaceOrderData>?>()

    /**
     * Pairs a pick-up with its stops; the getter hands out the mediator itself, so sources are
     * added by callers.
     */
    private val combinedData = MediatorLiveData<Pair<DeliveryRequest, ArrayList<DeliveryRequest>?>>()
    private val businessTripNoteState = MutableStateFlow<String?>(null)

    private val invoiceRequest = MutableStateFlow(false)

    private val kycStatusLive = MutableLiveData(false)

    private val displayBtnLiveData = MutableLiveData(false)

    private val errorData = MutableLiveData<String>()
    private val deliveryIdLive = MutableLiveData(0L)
    private var hasPendingEdit = false
    /**
     * Typed read-only here, so nothing in this class sets a value.
     */
    private val bannerData: LiveData<Banner?> = MutableLiveData()

    private val accountIdLiveData = MutableLiveData<Int>()
    private var bookingStateLiveData = MediatorLiveData<BookingState>()

    private val addInfoState = MutableStateFlow<ShowOtpState?>(null)

    private val stopsFlow: StateFlow<List<DeliveryRequest>?> = MutableStateFlow(null)

    private val eventsFlow: Flow<Any?> = MutableSharedFlow()

    private val insuranceFlow: SharedFlow<Boolean> = MutableSharedFlow()

    private val upSaleStateFlow = MutableStateFlow<DeliveryPlusUpSaleState?>(null)

    private val couponTextFlow: StateFlow<String?> = MutableStateFlow(null)

    private val actionData = MutableLiveData<Any?>()

    /**
     * Runs inside safeLaunch; nothing happens when there is no stop being edited.
     */
    fun upsertGiftInfo(gift: GiftInfoEvent.GiftSubmit): Job = safeLaunch {
        val currentRequest = getEditingStop()
        if (currentRequest != null) {
            val stops = getDropOffList().value.orEmpty()
            // Stops are matched with ==, so every stop equal to the edited one gets the gift theme
            // and the others pass through unchanged.
            val updatedStops = stops.map {
                if (it == currentRequest) {
                    it.applyTheme(gift.data)
                } else {
                    it
                }
            }

            // A new ArrayList is posted so observers get a new list instance.
            getDropOffList().postValue(ArrayList(updatedStops))
            // When the submitted gift data holds no gift, the submit counts as a deletion and
            // DeleteGiftSuccess is emitted.
            if (!gift.data.hasGift()) {
                sharedEvents.emit(BookingEvent.DeleteGiftSuccess)
            }
        }
    }

    /**
     * Runs on Main, so the loading flag is set before the 500 ms wait. For example, reuseSnapshot
     * = null with forceRefresh = false goes to loadOrderDetail, while reuseSnapshot = true or
     * forceRefresh = true goes to reloadOrderDetail.
     */
    fun getOrderDetailApi(
        latLng: LatLng,
        id: Int,
        reuseSnapshot: Boolean?,
        isLoading: Boolean,
        forceRefresh: Boolean
    ) = viewModelScope.launch(Dispatchers.Main) {
        setOrderDetailLoading(isLoading)
        delay(500)
        if (reuseSnapshot != true && !forceRefresh) {
            loadOrderDetail(id, isLoading, latLng)
        } else {
            reloadOrderDetail(id, latLng, forceRefresh)
        }
    }

    private var deliPlusIntroJob: Job? = null

    fun onServiceTypeChanged(type: PadServiceType) {
        // Rebuilds the insurance packages from the fare builder's current service list, passing
        // true as the second argument.
        updateInsurancePackages(getFareBuilder().serviceListFlow.value, true)
    }

    fun markUpSaleShowed() {
        upSaleStateFlow.update { DeliveryPlusUpSaleState.Showed }
    }

    /**
     * Cancels every job the model keeps, so no stored coroutine outlives it.
     */
    override fun onCleared() {
        super.onCleared()
        detailJob?.cancel()
        bookingJob?.cancel()
        deliPlusIntroJob?.cancel()

        pendingJob?.cancel()
    }

    fun resetShowOtp() {
        addInfoState.value = ShowOtpState.None
    }

    private var bookingJob: Job? = null

    /**
     * The repository call runs on IO. The result is set with .value, which is allowed because the
     * coroutine resumes on Main. A failed result is ignored.
     */
    fun fetchKycApi() = viewModelScope.launch(Dispatchers.Main) {
        val result = withContext(Dispatchers.IO) {
            generalRepository.fetchKycResponseSuspend()
        }
        if (result is Result.Success) {
            getInsuranceLabelLiveData().value = KycInformationV2(result.data)
        }
    }

    private var pendingJob: Job? = null

    /**
     * Builds a new stop from the pick-up's address and contact fields only and hands it to
     * saveOrderToShare with the current stops. Nothing happens until both the pick-up and the stop
     * list are set.
     */
    fun confirmStop() {
        val pickUp = currentRequest.value
        val stops = stopsLive.value
        // The delivery id is passed only when the auto-refresh preference is on; otherwise null is
        // passed.
        val deliveryId = if (deliverySharedPref.isAutoRefresh) {
            deliveryIdLive.value
        } else {
            null
        }

        if (pickUp != null && stops != null) {
            val newStop = DeliveryRequest(
                latitude = pickUp.latitude,
                longitude = pickUp.longitude,
                address = pickUp.address,
                addressName = pickUp.addressName,
                addressLabel = pickUp.addressLabel,
                notes = pickUp.notes,
                name = pickUp.name,
                phoneNo = pickUp.phoneNo,
                floor = pickUp.floor
            )

            saveOrderToShare(newStop, stops, null, deliveryId)
        }
    }

    fun fetchOptimizedRoute() = viewModelScope.launch {
        val request = getDeliveryRequest().value
        val stops = getDropOffList().value
        // With no stops or one stop the count is at most 1, so there is nothing to optimize and
        // the optimizing flag is cleared.
        val stopCount = stops?.size.intOrZero()
        if (stopCount <= 1 || request == null || !request.hasAddress) {
            bookingOptimize.setOptimizing(false)
            return@launch
        }

        // Scheduling is moved off Main.
        withContext(Dispatchers.IO) {
            bookingOptimize.schedule(request, stops)
        }
    }

    fun initFromArguments(arguments: Bundle?) {
        // Null when there are no arguments, and setServiceId receives that null.
        val mode = arguments?.getInt("service_type", 0)
        val pickUp = if (arguments != null) {
            // A missing or unreadable parcel becomes null instead of throwing.
            try {
                BundleCompat.getParcelable(arguments, "pick_up", DeliveryRequest::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        val dropOff = if (arguments != null) {
            try {
                BundleCompat.getParcelable(arguments, "drop_off", DeliveryRequest::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        setServiceId(mode)
        currentRequest.value = pickUp.orEmptyRequest()
        val dropOffRequest = dropOff.orEmptyRequest()
        // The flag is true only when both the name and the phone are null or empty.
        val isContactEmpty = dropOffRequest.name.isNullOrEmpty() && dropOffRequest.phoneNo.isNullOrEmpty()
        stopsLive.value = arrayListOf(
            dropOffRequest.copy(
                orderSelf = false,
                isContactEmpty = isContactEmpty,
                isSmartLogistics = false
            )
        )
        // Branches on the raw pick-up argument, not the empty-request fallback: with no pick-up
        // the current location is used, otherwise the given pick-up is loaded.
        when (pickUp) {
            null -> {
                updateLocation2(getEvent()?.currentLocation)
            }
            else -> {
                loadPickUp()
            }
        }
    }

    /**
     * Stores an empty request and the current stops as the comparator's baseline; with no stops an
     * empty list is stored.
     */
    fun refreshStopComparator() {
        val default = createEmptyRequest()
        addInfoDiffComparator.store(
            default,
            stopsLive.value.orEmpty()
        )
    }

    /**
     * peekContent reads the order id without consuming the event.
     */
    val orderIdData: Int? get() {
        return placeOrderEvent.value?.peekContent()?.orderId
    }

    val showInsuranceFlow: SharedFlow<Boolean> get() {
        return insuranceFlow
    }

    fun getActionData(): MutableLiveData<Any?> {
        return actionData
    }

    /**
     * Clears the pending-edit flag and writes the discount-percent preference plus one as the
     * order limit, so a stored value of 2 becomes 3.
     */
    fun incrementLaunchCount() {
        hasPendingEdit = false
        deliverySharedPref.setOrderLimit(deliverySharedPref.getDiscountPercent() + 1)
    }

    fun getServiceTypeData(): MutableLiveData<PadServiceType> {
        return getFareBuilder().padServiceType
    }

    fun getAddInvoiceStatus(): MutableStateFlow<Boolean> {
        return invoiceRequest
    }

    fun setNeedsRouteRefresh(z: Boolean) {
        isAutoSubmitEnabled = z
    }

    fun getBusinessTripNoteStatus(): MutableStateFlow<String?> {
        return businessTripNoteState
    }

    fun getMediatorData(): MediatorLiveData<BookingState> {
        return bookingStateLiveData
    }

    fun getStopsData(): MutableLiveData<Boolean> {
        return kycStatusLive
    }

    fun setOrderDetailLoading(loading: Boolean) {
        forceNormalService = loading
    }

    fun getCouponState(): StateFlow<String?> {
        return couponTextFlow
    }

    fun getDialogData(): MutableLiveData<Int> {
        return accountIdLiveData
    }

    fun getFeeData(): MutableLiveData<Boolean> {
        return displayBtnLiveData
    }

    fun getPaymentOptionState(): LiveData<PaymentOption?> {
        return getFareBuilder().paymentOption
    }

    fun getErrorData(): MutableLiveData<String> {
        return errorData
    }

    fun setLocationPinned(value: Boolean) {
        isUploadInProgress = value
    }

    fun getBannerData(): LiveData<Banner?> {
        return bannerData
    }

    fun getStopsState(): StateFlow<List<DeliveryRequest>?> {
        return stopsFlow
    }

    /**
     * True only when the fare builder's service type equals SMART_LOGISTICS; a null value gives
     * false.
     */
    val isSmartLogistics: Boolean get() = getFareBuilder().padServiceType.value == PadServiceType.SMART_LOGISTICS

    /**
     * Both steps run only when isSavePref is true, so a false value changes nothing.
     */
    fun savePaymentOption(selectedPayment: PaymentOption, isSavePref: Boolean) {
        if (isSavePref) {
            // A null tenor passes null as its number.
            getFareBuilder().setPaymentMethod(
                selectedPayment.paymentMethod,
                selectedPayment.cardId,
                selectedPayment.businessId,
                selectedPayment.tenor?.number
            )
        }
        if (isSavePref) {
            CachedData.getInstance().savePaymentOption(selectedPayment)
        }
    }

    fun getEventsFlow(): Flow<Any?> = eventsFlow

    fun getCombinedData(): MediatorLiveData<Pair<DeliveryRequest, ArrayList<DeliveryRequest>?>> {
        return combinedData
    }

    fun getAddressData(): MutableLiveData<String?> {
        return getFareBuilder().eta
    }

}
