/*
 * Backs the delivery booking screen by keeping the order form, fares, payment, gift, insurance,
 * invoice and extra-info state in LiveData and StateFlow holders that the UI observes. Fare and
 * price questions go to a lazily resolved FareBuilder, and the address optimization flag comes
 * from a lazily resolved BookingManager. Coroutines in viewModelScope load a past order and copy
 * it into the form, take a snapshot of the booking for sharing, and send one-off BookingEvents
 * through a shared flow. Several methods read the current value of a holder, so their results
 * depend on what earlier calls have already stored.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.session.CachedData
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.util.DownLoadImage
import xyz.be.core.util.Event
import xyz.be.core.util.ImageCompression
import xyz.be.core.util.doubleOrZero
import xyz.be.core.util.intOrZero
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.revamp.BookingManager
import xyz.be.delivery.ui.main.revamp.StateHolder
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddInfoDiffComparator
import xyz.be.delivery.ui.main.revamp.booking.model.BookingEvent
import xyz.be.delivery.ui.main.revamp.booking.model.swapPickAndDrop
import xyz.be.delivery.ui.main.revamp.booking.viewmodels.BookingOptimize
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftConfigStatus
import xyz.be.delivery.ui.main.revamp.mapping.toSharedDeliveryRequest
import xyz.be.delivery.ui.main.store.PadBookingRepository
import xyz.be.delivery.ui.main.model.buildNewUiDeliveryRequest
import xyz.be.delivery.ui.main.model.toDeliveryRequestFromHistory
import xyz.be.delivery.ui.placing.model.toOrderHistoryResponseV2
import xyz.be.domain.entity.OrderHistoryEntity
import xyz.be.model.DeliveryPriceInformation
import xyz.be.model.DeliveryRequest
import xyz.be.model.remote.response.Service
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

class PadBookingModel(
    private val apiServiceRepository: ApiServiceRepository,
    private val userRepository: UserRepository,
    private val deliverySharedPref: DeliverySharedPref,
    private val padBookingRepository: PadBookingRepository,
    private val bookingOptimize: BookingOptimize,
    private val beGeneralRepository: BeGeneralRepository,
    private val imageCompression: ImageCompression,
    private val downLoadImage: DownLoadImage,
) : ViewModel(), StateHolder {

    // ==================== Properties ====================
    var canEdit: Boolean = false
        private set
    var hasPendingEdit: Boolean = false
    var isEditRequest: Boolean = false
        private set
    private var selectedServiceId: Int? = null
    var lastDeliveryRequest: DeliveryRequest? = null
        private set
    /**
     * Handle to the running reorder load, so that only one load is active at a time.
     */
    private var loadJob: Job? = null
    private var bulkyMarked = false

    private var requestCounter: AtomicInteger
    private val exceptionHandler: CoroutineExceptionHandler
    private val addInfoDiffComparator: AddInfoDiffComparator
    private val bookingManagerLazy: Lazy<BookingManager>
    private val fareBuilderLazy: Lazy<FareBuilder>

    private val statusLive: MutableLiveData<Any?>
    private val bookingState: MutableStateFlow<Any?>
    val fareState: MutableStateFlow<Any?>
    val fareUiState: StateFlow<Any?>
    private val fareUpdates: Flow<Any?>
    private val messageLive: MutableLiveData<Any?>
    private var loadingLive: MutableLiveData<Any?>
    private val errorLive: MutableLiveData<Any?>
    private val navigationLive: MutableLiveData<Any?>
    private val editingOrderLive: MutableLiveData<Any?>
    private val eventLive: MutableLiveData<Any?>
    private var isLimitEnabled = false
    private val toggleConfig: ToggleConfig
    private val couponLive: MutableLiveData<Any?>
    private val addressLive: MutableLiveData<Any?>
    private val priceState: MutableStateFlow<Any?>
    private val bookingEvents: MutableSharedFlow<BookingEvent>
    private val paymentState: MutableStateFlow<Any?>
    val paymentStateFlow: StateFlow<Any?>
    private val priceFlow: Flow<Any?>
    private val singleOrderFlow: Flow<Any?>
    val optionState: StateFlow<Any?>
    private var locationUpdateState = false
    private val serviceState: StateFlow<Any?>
    private val giftConfigState: MutableStateFlow<GiftConfigStatus>
    private val giftConfig: StateFlow<GiftConfigStatus>
    private val insuranceMutableState: MutableStateFlow<Any?>
    private val insuranceState: StateFlow<Any?>
    private val invoiceMutableState: MutableStateFlow<Any?>
    private val invoiceState: StateFlow<Any?>
    private val addInfoMutableState: MutableStateFlow<Any?>
    private val addInfoState: StateFlow<Any?>

    /**
     * The BookingManager is created on first access through the Lazy, not when the model is
     * constructed.
     */
    private val bookingManager: BookingManager
        get() = bookingManagerLazy.value

    // Loads a past order and fills the booking form with it; on failure falls back to the current location.
    private fun getOrderDetailApiForReOrderFromHistory(
        rePurchaseId: Int,
        currentLatLng: LatLng,
        isRoundTrip: Boolean,
    ) {
        // Cancelling the previous load stops an older response from overwriting the form after a
        // newer reorder has started.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.Main) {
            // The repository call runs on the IO dispatcher, and the result is handled back on
            // Main so that the LiveData values can be set directly.
            val orderHistory = withContext(Dispatchers.IO) {
                padBookingRepository.getOrderDetail(rePurchaseId)
            }
            when (orderHistory) {
                is Result.Error -> {
                    // A failed lookup leaves the form as it was and only moves the location to the
                    // given point.
                    updateLocation2(currentLatLng)
                }
                is Result.Success -> {
                    val response = ((orderHistory as Result.Success<*>).data as OrderHistoryEntity)
                        .toOrderHistoryResponseV2()

                    // A successful response with no order histories ends the coroutine without
                    // changing the form or the location.
                    val first = response.orderHistories?.getOrNull(0) ?: return@launch

                    // For normal-only bookings, always override the service type to NORMAL
                    val repurchaseType =
                        if (isNormalServiceOnly()) PadServiceType.NORMAL.id else first.service
                    // The service type is applied before the request and deliveries are replaced,
                    // so observers of the service type update first.
                    setServiceTypeById(repurchaseType)

                    val newRequest = toDeliveryRequestFromHistory(
                        response = first,
                    )
                    // Every rebuilt stop is flagged as address-optimized exactly when the
                    // BookingManager is active at this moment.
                    val newDeliveries = (first.deliveries.orEmpty()).map { delivery ->
                        buildNewUiDeliveryRequest(
                            delivery = delivery,
                            isAddressOptimized = bookingManager.isActive
                        )
                    }

                    // For a round trip the pickup and drop-off are swapped before the form is
                    // filled, so the new order runs in the reverse direction.
                    val (finalRequest, finalDeliveries) = if (isRoundTrip) {
                        swapPickAndDrop(
                            request = newRequest,
                            deliveries = newDeliveries,
                        )
                    } else {
                        newRequest to newDeliveries
                    }
                    getDeliveryRequest().value = finalRequest
                    // The deliveries are wrapped in a new ArrayList, so the LiveData gets a
                    // mutable list separate from the mapped result.
                    getDeliveries().value = ArrayList(finalDeliveries)

                    // Stops live is triggered only for a single-stop order while the
                    // BookingManager is inactive; a two-stop order, or an active manager, leaves
                    // it untouched.
                    if (first.deliveries.orEmpty().size == 1 && !bookingManager.isActive) {
                        getStopsLive().value = Event(true)
                    }

                    // This receives the stops as they were mapped, before any round-trip swap.
                    markBulkyAsRead(newDeliveries)
                }
            }
        }
    }

    // Matches the service to its type (NORMAL by default) and picks the selected insurance package, else the default one.
    private fun getServiceTypeAndPackageId(service: Service): Pair<PadServiceType, Int> {
        // A serviceType that matches no entry id falls back to NORMAL.
        val type = PadServiceType.entries.firstOrNull { service.serviceType == it.id } ?: PadServiceType.NORMAL
        val insuranceVehicleSetting = service.selectedFareDetail()?.deliveryCharges?.insuranceVehicleSetting
        val defaultPackageId = insuranceVehicleSetting?.defaultPackageId.intOrZero()
        val selectedPackageId = insuranceVehicleSetting?.selectedPackageId.intOrZero()
        // The selected package wins only when it is positive. For example, selected 0 and default
        // 3 gives 3, while selected 5 and default 3 gives 5.
        val packageId = if (selectedPackageId > 0) selectedPackageId else defaultPackageId
        return Pair(type, packageId)
    }

    private fun saveSelectedPayment() {
        // The selected payment must already hold a value, because the non-null assertion throws if
        // it is null.
        CachedData.getInstance().setPaymentOption(getSelectedPayment().value!!)
    }

    private fun updateServices(newServices: List<Service>) {
        // The service list is handed to the FareBuilder, which owns fare data.
        getFareBuilder().setServices(newServices)
    }

    // True when the stop count is below the maximum by more than the configured gap.
    private fun isStopGapExceeded(): Boolean {
        // With max 10, count 3 and gap limit 5, the difference 7 is greater than 5, so the result
        // is true. With count 6 the difference is 4, so it is false. A count at or above the max
        // is always false.
        return getStopCount() < getMaxStopCount() &&
            getMaxStopCount() - getStopCount() > deliverySharedPref.getStopGapLimit()
    }

    fun isUsageLimitReached(): Boolean {
        return !isLimitEnabled || deliverySharedPref.getUsageCount() >= deliverySharedPref.getUsageLimit()
    }

    fun setServiceTypeById(serviceId: Int?) {
        // A null id matches no entry, so it ends up as NORMAL, just like an unknown id.
        val type = PadServiceType.values().firstOrNull { serviceId != null && it.id == serviceId }
        setServiceType(type ?: PadServiceType.NORMAL)
    }

    fun getCityId(): Int {
        // When the repository has no city id, this fixed id is returned instead.
        return userRepository.getCityId() ?: 189
    }

    fun getPriceInfoLive(): LiveData<DeliveryPriceInformation?> = getFareBuilder().getPriceInfo()

    fun isBookingManagerActive(): Boolean = bookingManager.isActive

    /**
     * Every value is read at launch time and emitted as one BookingShareInfo on the share info
     * flow. With no deliveries, the first delivery is converted from null.
     */
    fun shareInfo(link: String): Job = viewModelScope.launch {
        val deliveries = getDeliveries().value ?: emptyList()
        val shareInfoFlow = getShareInfoFlow()
        val request = getDeliveryRequest().value.toSharedDeliveryRequest()
        val firstDelivery = deliveries.getOrNull(0).toSharedDeliveryRequest()
        val estimatedDistance = getFareBuilder().getDeliveryCharges()?.estimatedDistance.doubleOrZero()
        val serviceType = getServiceTypeLive().value ?: PadServiceType.NORMAL
        val priceInformation = getFareBuilder().getPriceInformation()
        // Editing is derived from editingOrderLive holding any value, as isEditingOrder shows.
        val isEditing = isEditingOrder()
        // Multiple stops means more than one delivery; a single stop or none gives false.
        val isMultipleStops = deliveries.size > 1
        val originalCharge =
            getFareBuilder().getDeliveryCharges()?.originalDeliveryChargeForSharing.doubleOrZero()
        val showFinalCharges = getShowFinalCharges().value
        val isFinalChargeApplied = getFareBuilder().isFinalChargeApplied()
        shareInfoFlow.emit(
            BookingShareInfo(
                request,
                firstDelivery,
                estimatedDistance,
                serviceType,
                priceInformation,
                isEditing,
                isMultipleStops,
                link,
                originalCharge,
                showFinalCharges,
                isFinalChargeApplied,
            )
        )
    }

    fun getCouponId(): String {
        val coupon = getFareBuilder().getSelectedCoupon()
        // Comparing canUse() with true also turns a null result into false, so only a coupon that
        // is explicitly usable returns its id.
        if (coupon != null && coupon.canUse() == true) {
            return coupon.id.toString()
        }
        return ""
    }

    /**
     * Any non-null value counts as editing; the content of the value is not inspected.
     */
    fun isEditingOrder(): Boolean = editingOrderLive.value != null

    fun showChoosePaymentMethod(): Job = viewModelScope.launch {
        val paymentOption = getFareBuilder().getSelectedPaymentOption()
        // The charge is picked in order of priority. For example, when a promo is valid and
        // usable, final charges are shown and no final charge has been applied yet,
        // finalPromoDeliveryCharges is used. A promo alone uses promoDeliveryCharges, and neither
        // uses totalPrice.
        val amount = getPriceInfoLive().value?.let { priceInfo ->
            val isPromoApplied = priceInfo.isDiscountValid && priceInfo.canUse == true
            val showFinalCharges = getShowFinalCharges().value
            when {
                isPromoApplied && showFinalCharges ->
                    if (!getFareBuilder().isFinalChargeApplied()) priceInfo.finalPromoDeliveryCharges
                    else priceInfo.finalDeliveryCharges
                isPromoApplied -> priceInfo.promoDeliveryCharges
                showFinalCharges -> priceInfo.finalDeliveryCharges
                else -> priceInfo.totalPrice
            }
        }
        // When no price information is loaded yet, the payment list opens with an amount of 0.0.
        bookingEvents.emit(BookingEvent.OpenPaymentListState(amount ?: 0.0, paymentOption))
    }

    // First special service entry that is disabled for the given payment method, if any.
    fun getGiftDisabledByPayment(paymentMethod: Int) =
        when (val status = giftConfigState.value) {
            is GiftConfigStatus.Success -> status.data.flatMap { model ->
                model.paymentConfig.disabledByPayments
                    .filter { it.paymentMethod == paymentMethod }
                    .map { Pair(it.title, it.description) }
            }
            else -> emptyList()
        }.firstOrNull()
}
