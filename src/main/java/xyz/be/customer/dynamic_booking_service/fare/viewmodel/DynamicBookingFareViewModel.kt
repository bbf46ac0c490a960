/*
 * Drives the fare bottom sheet of a dynamic booking: it reads the booking inputs from the shared
 * DynamicBookingManager, turns them into price-estimate and ride-request calls on the repository,
 * and publishes the outcomes. Screen content lives in one MutableStateFlow of FareUiState, and
 * each update method copies it with new fields. Network outcomes are posted through separate
 * LiveData fields. A peek-height Flow combines the fare-loading LiveData with measured layout
 * heights. calculateFare and requestTrip read the manager's state on the calling thread and then
 * send the request from an IO coroutine; without a service group id, components and payment option
 * (and a region, for a trip) they return silently.
 */
package xyz.be.customer.dynamic_booking_service.fare.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import xyz.be.common.launchIoInViewModel
import xyz.be.common.withMain
import xyz.be.core.data.models.CouponInfo
import xyz.be.core.data.models.PromotionInfo
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.session.CachedData
import xyz.be.customer.Data
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.dynamic_booking_service.DynamicBookingManager
import xyz.be.customer.dynamic_booking_service.fare.uistate.BottomSheetPeekHeightCalculator
import xyz.be.customer.dynamic_booking_service.fare.uistate.CalculateFareError
import xyz.be.customer.dynamic_booking_service.fare.uistate.CalculateFareResult
import xyz.be.customer.dynamic_booking_service.fare.uistate.FarePaymentInfo
import xyz.be.customer.dynamic_booking_service.fare.uistate.FarePromotionToast
import xyz.be.customer.dynamic_booking_service.fare.uistate.FarePromotionInfo
import xyz.be.customer.dynamic_booking_service.fare.uistate.FareUiState
import xyz.be.customer.dynamic_booking_service.fare.uistate.FareVehiclePricesInfo
import xyz.be.customer.dynamic_booking_service.fare.uistate.RequestTripError
import xyz.be.customer.dynamic_booking_service.fare.uistate.RequestTripResult
import xyz.be.customer.dynamic_booking_service.fare.uistate.toCalculateFareError
import xyz.be.customer.dynamic_booking_service.fare.uistate.toCalculateFareResult
import xyz.be.customer.dynamic_booking_service.fare.uistate.toFareContent
import xyz.be.customer.dynamic_booking_service.fare.uistate.toFareOptionInfo
import xyz.be.customer.dynamic_booking_service.fare.uistate.toFarePaymentInfo
import xyz.be.customer.dynamic_booking_service.fare.uistate.toFarePromotionInfo
import xyz.be.customer.dynamic_booking_service.fare.uistate.toFareVehiclePricesInfo
import xyz.be.customer.dynamic_booking_service.fare.uistate.toRequestTripResult
import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent
import xyz.be.customer.home.HomeUtil
import xyz.be.customer.home.models.Region
import xyz.be.customer.newHome.model.FareResponse
import xyz.be.customer.newHome.model.FareTab
import xyz.be.data.remote.dto.DynamicBookingRequestTripResponse
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.data.remote.request.DynamicBookingAttribute
import xyz.be.data.remote.request.DynamicBookingLocation
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Once
import xyz.be.utils.Result

/**
 * Holds fare screen state across configuration changes; every network call goes through the
 * injected repository, and all booking inputs come from DynamicBookingManager.
 */
class DynamicBookingFareViewModel(
    private val repository: BeGeneralRepository,
) : ViewModel() {
    // ── Config save confirm invoice ──
    private val invoiceData = MutableLiveData<Any>()

    // ── Fare UI state ──
    private val uiState = MutableStateFlow(FareUiState())
    /**
     * Read-only view of uiState handed to the UI, so only this class can write state.
     */
    val uiStateFlow: StateFlow<FareUiState> = uiState.asStateFlow()

    /**
     * StateFlow ignores a value equal to the current one, so requesting true twice in a row emits
     * once; the UI must see a false in between to get another scroll.
     */
    private val scrollRequest = MutableStateFlow(false)
    val scrollRequests: StateFlow<Boolean> = scrollRequest.asStateFlow()

    // ── Fare loading / calculation / request trip LiveData ──
    private val loadingData = MutableLiveData<Boolean>()
    /**
     * Posted only after a price estimate whose parsed flag equals ApiResponseFlags.ALL_DRIVERS.
     */
    private val fareResultData = MutableLiveData<CalculateFareResult>()
    /**
     * Posted when the estimate body cannot be parsed, when its flag is not ALL_DRIVERS, or when
     * the repository returns an error.
     */
    private val fareErrorData = MutableLiveData<CalculateFareError>()
    /**
     * Set to true before createRideRequest and to false once it returns, whatever the outcome.
     */
    private val tripLoadingData = MutableLiveData<Boolean>()
    /**
     * Receives the mapped trip result only when the response flag equals ASSIGNING_DRIVERS.
     */
    private val assigningDriversData = MutableLiveData<RequestTripResult>()
    /**
     * Trip failures: a non-assigning flag with the server's title and message, or INVALID_LOCAL
     * with empty texts on a repository error.
     */
    private val tripErrorData = MutableLiveData<RequestTripError>()

    /**
     * Measured heights arrive from separate layout callbacks; each setter changes its own fields
     * with update, so one measurement never erases another.
     */
    private val peekHeightState = MutableStateFlow(BottomSheetPeekHeightCalculator())
    /**
     * The view model keeps these Once holders for the UI so they outlive a recreated view; each
     * starts by wrapping null.
     */
    private var pendingOnce: Once<*> = Once<Any?>(null)
    private var tripOnce: Once<*> = Once<Any?>(null)
    private var fareOnce: Once<*> = Once<Any?>(null)

    /**
     * Returned as the peek height for as long as a fare is loading.
     */
    private val defaultPeekHeight = 290
    /**
     * combine emits only after both sources have produced a value, so no height comes out until
     * loadingData is set and some calculator passes hasAllPositiveHeights. Otherwise the height is
     * bottom bar plus sticky header plus item height times visible rows, with rows capped at 2.6.
     * Example: bar 100, header 50, item 80, count 3 gives 100+50+80*2.6 = 358; count 2 gives 310.
     * distinctUntilChanged drops repeated heights.
     */
    val peekHeightFlow: Flow<Int> = combine(
        loadingData.asFlow(),
        peekHeightState.filter { it.hasAllPositiveHeights() }.buffer(1),
    ) { isLoadingFare, calculator ->
        if (isLoadingFare) {
            // While loading, the measured heights are ignored.
            return@combine defaultPeekHeight
        }
        (calculator.bottomBarHeight + calculator.stickyHeaderHeight + calculator.vehicleItemHeight * if (calculator.vehicleItemCount > 2) 2.6 else calculator.vehicleItemCount.toDouble()).toInt()
    }.distinctUntilChanged()

    /**
     * The getters expose the mutable LiveData only as LiveData, so callers can observe but not
     * post.
     */
    fun getLoadingData(): LiveData<Boolean> = loadingData
    fun getFareResultData(): LiveData<CalculateFareResult> = fareResultData
    fun getFareErrorData(): LiveData<CalculateFareError> = fareErrorData
    fun getTripLoadingData(): LiveData<Boolean> = tripLoadingData
    fun getAssigningDriversData(): LiveData<RequestTripResult> = assigningDriversData
    fun getTripErrorData(): LiveData<RequestTripError> = tripErrorData
    fun getInvoiceData(): LiveData<Any> = invoiceData

    @JvmName("uiStateFlowOf")
    fun getUiStateFlow(): StateFlow<FareUiState> = uiStateFlow

    /**
     * Null until the first successful estimate; after that it holds the latest result from
     * calculateFare.
     */
    fun getCurrentLastFareResult() = lastFareResult

    /**
     * Cold Flow: collecting it starts the combination of loading state and measurements for that
     * collector.
     */
    @JvmName("peekHeightFlowOf")
    fun getPeekHeightFlow(): Flow<Int> = peekHeightFlow

    /**
     * Returns whatever holder was last stored with setPendingOnce.
     */
    fun getPendingOnce(): Once<*> = pendingOnce

    fun getTripOnce(): Once<*> = tripOnce

    fun getFareOnce(): Once<*> = fareOnce

    /**
     * Changes only bottomBarHeight; the header and list measurements already held are kept.
     */
    fun setPeekHeight(bottomBarHeight: Int) {
        peekHeightState.update { it.copy(bottomBarHeight = bottomBarHeight) }
    }

    /**
     * Replaces the held instance; getPendingOnce returns it from then on.
     */
    fun setPendingOnce(pendingOnce: Once<*>) {
        this.pendingOnce = pendingOnce
    }

    fun setTripOnce(tripOnce: Once<*>) {
        this.tripOnce = tripOnce
    }

    fun setFareOnce(fareOnce: Once<*>) {
        this.fareOnce = fareOnce
    }

    /**
     * Stores the sticky header height that the peek-height formula adds.
     */
    fun setContentHeight(stickyHeaderHeight: Int) {
        peekHeightState.update { it.copy(stickyHeaderHeight = stickyHeaderHeight) }
    }

    /**
     * Item height and count are set in one update, so the formula never mixes a new height with an
     * old count.
     */
    fun setListLayout(vehicleItemHeight: Int, vehicleItemCount: Int) {
        peekHeightState.update {
            it.copy(
                vehicleItemHeight = vehicleItemHeight,
                vehicleItemCount = vehicleItemCount,
            )
        }
    }

    // ── Bottom sheet slide ──
    fun onSlide(slideOffset: Float) {
        // Rebuilds the state from its current value, changing only bottomSheetInfo.slideOffset.
        uiState.value = uiState.value.copy(
            bottomSheetInfo = uiState.value.bottomSheetInfo.copy(slideOffset = slideOffset),
        )
    }

    // ════════════════════════════════════════════
    //  Vehicle price / payment / promotion updates 
    // ════════════════════════════════════════════

    private var lastFareResult: CalculateFareResult? = null

    // ── Entry points of DynamicBookingFareActivity ──
    /** One-shot toasts that the activity queues while handling a fare result and shows in order. */
    var promotionToast: Once<FarePromotionToast?> = Once(null)
    var paymentMethodToast: Once<String?> = Once(null)
    var paymentChangedToast: Once<String?> = Once(null)

    /** The saved "request e-invoice" setting, once fetchExtraData has read it. */
    val eInvoiceRequested: LiveData<Boolean> = invoiceData.map { it == true }

    fun loadInitialData(context: Context) = refreshFareInfo(context)

    fun fetchExtraData() = fetchConfigSaveInvoice()

    fun reloadFare() = calculateFare()

    fun refreshInputInfo(context: Context) = refreshFareDetails(context)

    fun updatePaymentMethod(context: Context) = updatePayment(context)

    fun onNoRegionSelected(context: Context) = showNoVehicles(context)

    fun updateEInvoice(context: Context, requested: Boolean) = updateOption(context, requested)

    /** A collapsed sheet scrolls its vehicle list back to the top. */
    fun setCollapsed(collapsed: Boolean) = requestScrollToTop(collapsed)

    fun showFare(context: Context, tabs: List<FareTab>, regions: List<Region>, currentRegion: Region) {
        updateVehiclePrices(context, tabs, regions, currentRegion)
    }

    fun clearFareResult() {
        lastFareResult = null
        resetFareState()
    }

    /** Heights in dp measured by the compose parts of the sheet, for the peek height. */
    fun updateMapPadding(bottomBarHeight: Int) = setPeekHeight(bottomBarHeight)

    fun updateBottomPadding(stickyHeaderHeight: Int) = setContentHeight(stickyHeaderHeight)

    fun updateBottomSheetPeek(vehicleItemHeight: Int, vehicleItemCount: Int) =
        setListLayout(vehicleItemHeight, vehicleItemCount)


    /**
     * Shows the empty state: no tabs or service types, selectedServiceId 0, empty payment text
     * with zero resource ids, and the promotion hidden and marked invalid.
     */
    fun showNoVehicles(context: Context) {
        val title = context.getString(R.string.dynamic_booking_no_vehicle_title)
        val subTitle = context.getString(R.string.dynamic_booking_no_vehicle_subtitle)
        uiState.value = uiState.value.copy(
            vehiclePricesInfo = FareVehiclePricesInfo(
                tabs = emptyList(),
                groups = emptyList(),
                originSelectVehicleType = 0,
                titleNoVehicle = title,
                subtitleNoVehicle = subTitle,
            ),
            paymentInfo = FarePaymentInfo(paymentText = "", paymentIconActionRes = 0, paymentIconUrl = "", paymentIconRes = 0),
            promotionInfo = FarePromotionInfo(
                hasPromotion = false,
                isPromotionValid = false,
                promotionIconRes = 0,
                promotionText = "",
                promotionIconActionRes = 0,
            ),
        )
    }

    /**
     * Rebuilds only the content section from the manager's config response and components; option,
     * payment and promotion info stay as they are.
     */
    fun refreshFareDetails(context: Context) {
        val manager = DynamicBookingManager
        val content = toFareContent(
            context = context,
            config = manager.getConfigResponse(),
            inputComponents = manager.getComponents(),
        )
        uiState.value = uiState.value.copy(content = content)
    }

    /**
     * Sets the isLoadingFare flag inside the UI state; it is separate from loadingData, which
     * calculateFare posts and which drives the peek height.
     */
    fun setLoading(isLoading: Boolean) {
        uiState.value = uiState.value.copy(isLoadingFare = isLoading)
    }

    /**
     * The service group id is read when the call is made; only a Success posts invoice data, so a
     * failure leaves observers unchanged.
     */
    fun fetchConfigSaveInvoice() {
        val serviceGroupId = DynamicBookingManager.serviceGroupId
        launchIoInViewModel {
            val response = repository.getConfigSaveInvoice(serviceGroupId)
            if (response is Result.Success) {
                invoiceData.postValue(response.data)
            }
        }
    }

    /**
     * The cached payment is applied first so the manager holds it before content and options are
     * rebuilt; the option info is built with the add-detail entry hidden.
     */
    fun refreshFareInfo(context: Context) {
        applyCachedPayment()
        val manager = DynamicBookingManager
        val content = toFareContent(
            context = context,
            config = manager.getConfigResponse(),
            inputComponents = manager.getComponents(),
        )
        val optionInfo = toFareOptionInfo(context, hasUpdateOption = false)
        uiState.value = uiState.value.copy(content = content, optionInfo = optionInfo)
    }

    private fun applyCachedPayment() {
        // Looks up a stored preferred payment option by this fixed key; when none is found the
        // manager's current payment option is left unchanged.
        val cached = CachedData.getInstance().findPreferredOption("VEEP-RH")
        if (cached != null) {
            DynamicBookingManager.paymentOption = cached
        }
    }

    /**
     * The manager's isChangeCoupon flag is passed through as the promotion-loading flag, so prices
     * show a pending promotion while a coupon change is in progress.
     */
    fun updateVehiclePrices(
        context: Context,
        tabs: List<FareTab>,
        regions: List<Region>,
        currentRegion: Region,
    ) {
        val isPromotionLoading = DynamicBookingManager.isChangeCoupon
        uiState.value = uiState.value.copy(
            vehiclePricesInfo = toFareVehiclePricesInfo(
                context = context,
                tabs = tabs,
                regions = regions,
                currentRegion = currentRegion,
                isChangeCoupon = isPromotionLoading,
            ),
        )
    }

    fun updateOption(context: Context, hasUpdateOption: Boolean) {
        val optionInfo = toFareOptionInfo(context, hasUpdateOption = hasUpdateOption)
        uiState.value = uiState.value.copy(optionInfo = optionInfo)
    }

    /**
     * Without both a payment option and a region, this returns and the shown payment info stays as
     * it was.
     */
    fun updatePayment(context: Context) {
        val manager = DynamicBookingManager
        val payment = manager.paymentOption ?: return
        val region = manager.region ?: return
        uiState.value = uiState.value.copy(
            paymentInfo = toFarePaymentInfo(context = context, paymentOption = payment, currentRegion = region),
        )
    }

    /**
     * Only the promotion section is replaced; every other part of the state is copied as is.
     */
    fun updatePromotion(showPromotion: Boolean, isPromotionValid: Boolean, promotionText: String) {
        uiState.value = uiState.value.copy(
            promotionInfo = toFarePromotionInfo(showPromotion, isPromotionValid, promotionText),
        )
    }

    /**
     * Sets the flag observed through scrollRequests.
     */
    fun requestScrollToTop(scrollToTop: Boolean) {
        scrollRequest.value = scrollToTop
    }

    /**
     * Content and option info are kept; only the price, payment and promotion sections become
     * null.
     */
    fun resetFareState() {
        // Clear info objects.
        uiState.value = uiState.value.copy(
            vehiclePricesInfo = null,
            paymentInfo = null,
            promotionInfo = null,
        )
    }

    /**
     * Calculate the fare for the current booking inputs.
     */
    fun calculateFare() {
        // Manager values are read here on the calling thread, so a request keeps the inputs it had
        // at call time even if the manager changes during the call.
        val manager = DynamicBookingManager
        val serviceGroupId = manager.serviceGroupId
        // A service group id of -1 stops the estimate before any request is made.
        if (serviceGroupId == -1) return
        val components = manager.getComponents() ?: return
        val paymentOption = manager.paymentOption ?: return
        val isChangedCoupon = manager.isChangeCoupon
        val promotion = manager.promoCoupon
        val paymentMethod = paymentOption.paymentMethod
        // A card id that is empty or not numeric becomes null and is sent as no card.
        val cardId = paymentOption.getCardId().toIntOrNull()

        // A coupon or promotion id is sent only when isChangeCoupon is set, and at most one of the
        // two: a CouponInfo fills the coupon id, a PromotionInfo the promotion id, and any other
        // type leaves both null.
        var actualCouponId: Int? = null
        var actualPromotionId: Int? = null
        if (isChangedCoupon) {
            when (promotion) {
                is CouponInfo -> {
                    actualCouponId = promotion.getId().toInt()
                }

                is PromotionInfo -> {
                    actualPromotionId = promotion.getId().toInt()
                }
            }
        }

        // Location inputs without a submitted value are skipped; for an estimate, a missing
        // address becomes an empty string and both name fields stay empty.
        val locations = components.filterIsInstance<InputInfoComponent.LocationInput>()
            .filter { it.submitValue != null }
            .map { input ->
                val v = input.submitValue!!
                DynamicBookingLocation(v.latitude, v.longitude, v.address ?: "", "", "")
            }

        // Each component with a submitted value becomes one attribute named after the component;
        // components without a value, or of other types, add nothing.
        val attributes = mutableListOf<DynamicBookingAttribute>()
        components.forEach { c ->
            when (c) {
                is InputInfoComponent.DatePicker -> c.submitValue?.let { v ->
                    val cal = Calendar.getInstance()
                    // Calendar months start at zero, hence month - 1: a submitted month of 1 sets
                    // January. The date becomes midnight in the device time zone, sent as epoch
                    // seconds (millis / 1000).
                    cal.set(v.year, v.month - 1, v.day, 0, 0, 0)
                    cal.set(Calendar.MILLISECOND, 0)
                    attributes.add(
                        DynamicBookingAttribute(
                            c.name, listOf((cal.timeInMillis / 1000).toString()),
                        ),
                    )
                }

                is InputInfoComponent.DateTimePicker -> c.submitValue?.let { v ->
                    val cal = Calendar.getInstance()
                    // Same conversion as the date picker, but with the submitted hour and minute
                    // in place of midnight.
                    cal.set(v.year, v.month - 1, v.day, v.hour, v.minute, 0)
                    cal.set(Calendar.MILLISECOND, 0)
                    attributes.add(
                        DynamicBookingAttribute(
                            c.name, listOf((cal.timeInMillis / 1000).toString()),
                        ),
                    )
                }

                is InputInfoComponent.ImageUploader -> c.submitValue?.let { v ->
                    attributes.add(DynamicBookingAttribute(c.name, listOf(v.imageUrl)))
                }

                is InputInfoComponent.MultipleSelection -> c.submitValue?.let { v ->
                    attributes.add(DynamicBookingAttribute(c.name, v.optionValues))
                }

                is InputInfoComponent.SingleSelection -> c.submitValue?.let { v ->
                    attributes.add(DynamicBookingAttribute(c.name, listOf(v.optionValue)))
                }

                is InputInfoComponent.TextInput -> c.submitValue?.let { v ->
                    attributes.add(DynamicBookingAttribute(c.name, listOf(v.textValue)))
                }

                is InputInfoComponent.TimePicker -> c.submitValue?.let { v ->
                    val cal = Calendar.getInstance()
                    // Only the hour and minute are submitted, so they are placed on the current
                    // device date before being turned into epoch seconds.
                    cal.set(
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH),
                        v.hour, v.minute, 0,
                    )
                    cal.set(Calendar.MILLISECOND, 0)
                    attributes.add(
                        DynamicBookingAttribute(
                            c.name, listOf((cal.timeInMillis / 1000).toString()),
                        ),
                    )
                }

                else -> {}
            }
        }

        // Everything from here runs on the IO coroutine; LiveData is updated with postValue, which
        // is allowed off the main thread.
        launchIoInViewModel {
            // Posting true makes peekHeightFlow fall back to the default height until the response
            // arrives.
            loadingData.postValue(true)
            val response = repository.getPriceEstimate(
                serviceGroupId = serviceGroupId,
                couponId = actualCouponId,
                promoId = actualPromotionId,
                preferredPaymentMode = paymentMethod,
                cardId = cardId,
                locations = locations,
                attributes = attributes,
            )
            // On success, loading is cleared before parsing, so a parse failure or error flag
            // still ends the loading state.
            if (response is Result.Success) {
                loadingData.postValue(false)
                // The success payload is parsed from a JSON string; if the parse yields null, a
                // local INVALID_LOCAL error with an empty message is posted.
                val fareResponse = GsonUtils.fromJson(response.data as String, FareResponse::class.java)
                    ?: run {
                        fareErrorData.postValue(CalculateFareError(ApiResponseFlags.INVALID_LOCAL.flag, ""))
                        return@launchIoInViewModel // Explicitly return here to avoid further processing if no response
                    }
                // Any flag other than ALL_DRIVERS is turned into a fare error with
                // toCalculateFareError, and no result is stored.
                if (fareResponse.flag != ApiResponseFlags.ALL_DRIVERS.flag) {
                    fareErrorData.postValue(fareResponse.toCalculateFareError())
                    return@launchIoInViewModel
                }
                val result = fareResponse.toCalculateFareResult()
                // withMain suspends until the assignment finishes, so lastFareResult is already
                // set when observers get the posted result.
                withMain {
                    lastFareResult = result
                }
                fareResultData.postValue(result)
            } else if (response is Result.Error) {
                // A repository error ends loading and reports the same local INVALID_LOCAL error
                // as an unreadable body.
                loadingData.postValue(false)
                fareErrorData.postValue(CalculateFareError(ApiResponseFlags.INVALID_LOCAL.flag, ""))
            }
        }
    }


    /**
     * Submit the trip request to the API.
     */
    fun requestTrip() {
        // Same preconditions as calculateFare, plus a region, whose vehicle type is sent as the
        // region type.
        val manager = DynamicBookingManager
        val serviceGroupId = manager.serviceGroupId
        if (serviceGroupId == -1) return
        val components = manager.getComponents() ?: return
        val paymentOption = manager.paymentOption ?: return
        val region = manager.region ?: return
        val promotion = manager.promoCoupon
        val vehicleType = region.vehicleType
        val paymentMethod = paymentOption.paymentMethod
        val cardId = paymentOption.getCardId().toIntOrNull()
        // An empty business id is sent as null.
        val businessId = paymentOption.businessId.ifEmpty { null }

        var actualCouponId: Int? = null
        var actualPromotionId: Int? = null
        // Unlike the estimate, the selected coupon or promotion is sent whether or not
        // isChangeCoupon is set.
        when (promotion) {
            is CouponInfo -> actualCouponId = promotion.getId().toInt()
            is PromotionInfo -> actualPromotionId = promotion.getId().toInt()
        }

        // An invoice id is attached only when the manager asks for an invoice and the user data
        // holds invoices; the first one is used.
        var invoiceId: String? = null
        val invoices = Data.getUserData()?.invoices ?: emptyList()
        if (manager.isRequestInvoice && invoices.isNotEmpty()) {
            invoiceId = invoices.firstOrNull()?.id
        }

        // Trip locations also carry an import name and type, both taken from the submitted
        // addressName, or empty strings when it is null.
        val locations: List<DynamicBookingLocation> = components
            .filterIsInstance<InputInfoComponent.LocationInput>()
            .filter { it.submitValue != null }
            .map { input ->
                val v = input.submitValue!!
                val address = v.address ?: ""
                var importName = v.addressName ?: ""
                val importType = v.addressName ?: ""
                // The saved places, including home and work, are loaded again for each location
                // inside this map.
                val savedAddresses = HomeUtil().getSavedAddresses(MyApplication.getInstance()).filterIsInstance<SearchResult>()
                // A saved place matches when its display name equals the submitted addressName,
                // ignoring case; the first match wins.
                val save = savedAddresses.firstOrNull { saved ->
                    saved.getNameForText(MyApplication.getInstance()).equals(importType, ignoreCase = true)
                }
                // A matching saved place sends the address itself as its import name.
                if (save != null) {
                    importName = address
                }
                DynamicBookingLocation(v.latitude, v.longitude, address, importName, importType)
            }

        // Attributes follow the same rules as in calculateFare: one entry per component with a
        // submitted value, and times sent as epoch seconds.
        val attributes = mutableListOf<DynamicBookingAttribute>()
        components.forEach { c ->
            when (c) {
                is InputInfoComponent.DatePicker -> c.submitValue?.let { v ->
                    val cal = Calendar.getInstance()
                    cal.set(v.year, v.month - 1, v.day, 0, 0, 0)
                    cal.set(Calendar.MILLISECOND, 0)
                    attributes.add(
                        DynamicBookingAttribute(
                            c.name, listOf((cal.timeInMillis / 1000).toString()),
                        ),
                    )
                }

                is InputInfoComponent.DateTimePicker -> c.submitValue?.let { v ->
                    val cal = Calendar.getInstance()
                    cal.set(v.year, v.month - 1, v.day, v.hour, v.minute, 0)
                    cal.set(Calendar.MILLISECOND, 0)
                    attributes.add(
                        DynamicBookingAttribute(
                            c.name, listOf((cal.timeInMillis / 1000).toString()),
                        ),
                    )
                }

                is InputInfoComponent.ImageUploader -> c.submitValue?.let { v ->
                    attributes.add(DynamicBookingAttribute(c.name, listOf(v.imageUrl)))
                }

                is InputInfoComponent.MultipleSelection -> c.submitValue?.let { v ->
                    attributes.add(DynamicBookingAttribute(c.name, v.optionValues))
                }

                is InputInfoComponent.SingleSelection -> c.submitValue?.let { v ->
                    attributes.add(DynamicBookingAttribute(c.name, listOf(v.optionValue)))
                }

                is InputInfoComponent.TextInput -> c.submitValue?.let { v ->
                    attributes.add(DynamicBookingAttribute(c.name, listOf(v.textValue)))
                }

                is InputInfoComponent.TimePicker -> c.submitValue?.let { v ->
                    val cal = Calendar.getInstance()
                    cal.set(
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH),
                        v.hour, v.minute, 0,
                    )
                    cal.set(Calendar.MILLISECOND, 0)
                    attributes.add(
                        DynamicBookingAttribute(
                            c.name, listOf((cal.timeInMillis / 1000).toString()),
                        ),
                    )
                }

                else -> {}
            }
        }

        // All request values were captured above, so the coroutine only sends them and posts the
        // outcome.
        launchIoInViewModel {
            tripLoadingData.postValue(true)
            val response = repository.createRideRequest(
                serviceGroupId = serviceGroupId,
                vehicleType = vehicleType,
                couponId = actualCouponId,
                promoId = actualPromotionId,
                preferredPaymentMode = paymentMethod,
                cardId = cardId,
                manualRideRequest = businessId,
                invoiceId = invoiceId,
                locations = locations,
                attributes = attributes,
            )
            // Loading is cleared before the result is checked, so every path ends it exactly once.
            tripLoadingData.postValue(false)
            if (response is Result.Success) {
                val result = response.data as DynamicBookingRequestTripResponse
                // A response without a flag is treated as INVALID_LOCAL.
                val flag = result.flag ?: ApiResponseFlags.INVALID_LOCAL.flag
                // Only ASSIGNING_DRIVERS counts as a successful request; every other flag is
                // posted as a trip error.
                if (flag == ApiResponseFlags.ASSIGNING_DRIVERS.flag) {
                    assigningDriversData.postValue(result.toRequestTripResult())
                } else {
                    // Missing server title or message becomes an empty string so the error object
                    // always has non-null texts.
                    tripErrorData.postValue(
                        RequestTripError(
                            flag = flag,
                            title = result.title ?: "",
                            message = result.message ?: "",
                        ),
                    )
                }
            } else if (response is Result.Error) {
                // A repository failure reports INVALID_LOCAL with no title or message.
                tripErrorData.postValue(
                    RequestTripError(
                        flag = ApiResponseFlags.INVALID_LOCAL.flag,
                        title = "",
                        message = "",
                    ),
                )
            }
        }
    }

    companion object
}
