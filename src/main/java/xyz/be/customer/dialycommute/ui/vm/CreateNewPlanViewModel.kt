/*
 * Holds the state of a daily-commute plan form and turns it into fare quotes, plan creation and
 * calendar events. Form fields such as locations, dates, pickup time and repeat days sit in one
 * immutable UI state in a StateFlow. Ride options such as payment, coupon, insurance and vehicle
 * live on a mutable RideRequest that callers must supply first through setRideRequest.
 * calculateFare and createPlan copy both into repository calls on the IO dispatcher and report
 * back through LiveData. A successful createPlan stores the returned PlanInfo, which
 * addEventsToCalendar later reads.
 */
package xyz.be.customer.dialycommute.ui.vm

import android.content.Context
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.models.CouponInfo
import xyz.be.core.data.models.PromoCoupon
import xyz.be.core.data.models.PromotionInfo
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.models.dailycommute.Address
import xyz.be.core.data.models.dailycommute.CorpNote
import xyz.be.core.data.models.dailycommute.PlanConfig
import xyz.be.core.data.models.dailycommute.PlanInfo
import xyz.be.core.data.models.dailycommute.RequestRideInfo
import xyz.be.core.data.models.dailycommute.WeekDay
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.PlansRepository
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.core.tracking.trackEvent
import xyz.be.core.user.UserManager
import xyz.be.core.util.CoreAppData
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.dialycommute.EventCalendarManager
import xyz.be.customer.dialycommute.toRegion
import xyz.be.customer.dialycommute.utils.addDays
import xyz.be.customer.dialycommute.utils.assignDayNames
import xyz.be.customer.dialycommute.utils.formatHourMinute
import xyz.be.customer.dialycommute.utils.formatMillis
import xyz.be.customer.dialycommute.utils.getDaysInRange
import xyz.be.customer.dialycommute.utils.getSelectedDayIds
import xyz.be.customer.home.models.Region
import xyz.be.customer.newHome.model.SaveInvoiceResponse
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.retrofit.RestClient
import xyz.be.customer.tracking.ParamProvider
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.model.payment.KeyStatic
import xyz.be.model.remote.request.BaseRequest
import xyz.be.model.remote.request.GeocodeRequest
import xyz.be.model.remote.response.ResponseFlags
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.new_core_ui.foundation.color.BeColorUsage

class CreateNewPlanViewModel(
    private val userManager: UserManager, private val serviceRepository: ApiServiceRepository, private val plansRepository: PlansRepository
) : ViewModel() {
    /**
     * Mutable ride options. Every method that touches it uses safe calls, so before setRideRequest
     * runs, coupon, payment and insurance changes are silently ignored.
     */
    var rideRequest: RideRequest? = null
    var region: Region? = null
        private set
    private var insuranceCheckIntervalMillis = 0L
    private var planInfo: PlanInfo? = null
    /**
     * Falls back to a 30-day maximum and a 7-day default range when the remote configs or those
     * fields are missing.
     */
    val planConfig: PlanConfig = PlanConfig(maximumDate = Data.getConfigs()?.maximumDate ?: 30, defaultRangeDate = Data.getConfigs()?.defaultRangeDate ?: 7)
    /**
     * Holds every form field in one value. Each change goes through update with copy, so
     * collectors see a new object on each edit.
     */
    private val uiState = MutableStateFlow(CreatePlanUiState())
    val stateFlow: StateFlow<CreatePlanUiState> = uiState.asStateFlow()
    /**
     * Starts with a default result; clearCreateResult later resets it to a result whose success is
     * null.
     */
    private val createResultData = MutableLiveData(CreateNewPlanResult())
    val createResultLiveData: LiveData<CreateNewPlanResult> = createResultData
    private fun setCommuteMessages(message1: String, message2: String) {
        uiState.update { state ->
            state.copy(
                commutePlanMessage1 = message1, commutePlanMessage2 = message2
            )
        }
    }

    private fun updatePaymentInfo(paymentName: String, paymentUrl: String) {
        uiState.update { it.copy(paymentName = paymentName, paymentUrl = paymentUrl) }

    }

    private fun setSelectedPromoCoupon(promoCoupon: PromoCoupon?) {
        // Writes straight into the ride request. It is a no-op when no request has been set yet.
        rideRequest?.setPromoCouponSelected(promoCoupon)
    }

    private fun updatePromoInfo(
        promoTitle: String, promoIcon: Int?, visibilityPromo: Int?, tint: Color?
    ) {
        // The icon is kept only when the promo row is visible, so a hidden row never carries a
        // stale icon.
        uiState.update {
            it.copy(
                promoTitle = promoTitle,
                promoIcon = if (visibilityPromo == View.VISIBLE) promoIcon else null,
                promoTint = tint
            )
        }
    }

    fun setRegionAndMessages(region: Region?) {
        // A null region clears both commute messages to empty strings rather than keeping the old
        // text.
        this.region = region
        setCommuteMessages(
            region?.metaData?.commutePlanMessage1 ?: "",
            region?.metaData?.commutePlanMessage2 ?: ""
        )
    }
    fun toggleDaySelection(index: Int) {
        val days = uiState.value.repeatDays
        // mapIndexed builds a new list with copied days, so the state changes by reference and
        // observers are notified. An out-of-range index leaves every day as it is.
        uiState.update { state ->
            state.copy(
                repeatDays = days.mapIndexed { i, day ->
                    if (i == index) day.copy(isSelected = !day.isSelected) else day
                })
        }
    }
    @JvmName("applyRideRequest")
    fun setRideRequest(rideRequest: RideRequest) {
        this.rideRequest = rideRequest
    }
    fun updateStartDate(startDate: Long) {
        // Setting the same start date again keeps a user-chosen end date. A new start resets the
        // end to start plus defaultRangeDate, for example start plus 7 days with the default
        // config. Disabled days are not recomputed here; refreshDisabledDays does that.
        if (uiState.value.startDate != startDate) {
            uiState.update { state ->
                state.copy(startDate = startDate, endDate = addDays(startDate, planConfig.defaultRangeDate))
            }
        }
    }
    fun updateTimePickup(time: Long) {
        uiState.update { state ->
            state.copy(timePickup = time)
        }
    }
    fun updatePromoCoupon(region: Region) {
        // A user-picked coupon, marked by isChangedCoupon, takes priority over the region's best
        // coupon, and the chosen one is written back to the request. Titles over 11 characters are
        // cut: "Weekend Super Deal" becomes "Weekend Sup...". With no coupon or an empty title,
        // the generic promo label is used instead.
        val request = rideRequest ?: return
        val optBestCoupon = if (request.isChangedCoupon()) request.getPromoCouponSelected() else region.optBestCoupon()
        setSelectedPromoCoupon(optBestCoupon)
        var title = ""
        if (optBestCoupon != null) {
            title = optBestCoupon.getTitle()
            if (title.length > 11) {
                title = title.substring(0, 11) + "..."
            }
        }
        if (Utils.isEmptyString(title)) {
            title = xyz.be.core.util.Utils.getString(R.string.label_promo)
        }
        val visibility: Int
        // The coupon counts as valid when it is the region's best one or when the region reports
        // its promo code as VALID. That decides between the check icon with the success colour and
        // the error icon with the error colour.
        val isValidPromo = optBestCoupon == region.optBestCoupon() || (region.getCanUsePromoCode(!request.isChangedCoupon()) === PromoCoupon.USE_CODE.VALID)
        val resId: Int?
        val tint: Color?
        if (xyz.be.core.util.Utils.getString(R.string.label_promo) == title) {
            visibility = if (region.scheduleConfig != null) View.GONE else View.VISIBLE
            resId = null
            tint = null
        } else {
            visibility = View.VISIBLE
            resId = if (isValidPromo) R.drawable.be_ics_picon_user_interface_c_check24
            else R.drawable.ic_promotion_error_10dp
            tint = if (isValidPromo) BeColorUsage.successColor else BeColorUsage.errorColor
        }
        updatePromoInfo(title, resId, visibility, tint)
    }
    fun applyPromoCoupon(context: Context?, promoCoupon: PromoCoupon?) {
        // Marks the coupon as user-chosen so updatePromoCoupon and calculateFare use it rather
        // than the region default, then requests a new quote.
        rideRequest?.setChangedCoupon(true)
        rideRequest?.setPromoCouponSelected(promoCoupon)
        calculateFare(context)
    }
    fun refreshDisabledDays() {
        val currentDays = uiState.value.repeatDays
        val start = uiState.value.startDate
        val end = uiState.value.endDate
        // Reads the days and dates before update and recomputes the disabled flags for the current
        // start–end range.
        uiState.update { it.copy(repeatDays = markDisabledDays(currentDays.map { day -> day.copy() }, getDaysInRange(start, end))) }
    }
    fun onPaymentSelected(paymentOption: PaymentOption) {
        // Stores the option first, because the payment name and image getters below read it back
        // from the ride request.
        rideRequest?.setSelectedOriginPaymentOption(paymentOption)

        updatePaymentInfo(
            paymentName = this.paymentShortName,
            paymentUrl = this.paymentImage
        )
    }
    private val paymentImage: String
        get() = rideRequest?.getSelectedPaymentOrCash()?.image ?: ""
    /**
     * A blank or whitespace-only displayName counts as absent and triggers the stored-name
     * fallback. The result is an empty string when neither source gives a name.
     */
    private val paymentShortName: String
        get() {
            val payment = rideRequest?.getSelectedPaymentOrCash()
            var shortName = payment?.displayName?.takeIf { it.trim().isNotEmpty() }
            if (shortName.isNullOrBlank()) {
                // Falls back to the stored payment name for this payment method
                CoreAppData.fetchString(KeyStatic.PAYMENT_NAME, payment?.paymentMethod ?: -1) { shortName = it }
            }
            return shortName ?: ""
        }
    fun setVehicleType(vehicleType: Int) {
        rideRequest?.vehicleType = vehicleType
    }

    val discountFare: Double?
        get() = region?.regionFare?.fareForCalulatingDiscount

    /**
     * Replaces the whole schedule at once and then recomputes disabled days, so days outside the
     * new range are deselected.
     */
    fun updatePlanSchedule(
        timePickup: Long, startDate: Long, endDate: Long, repeatDays: List<WeekDay>
    ) {
        uiState.update {
            it.copy(timePickup = timePickup, startDate = startDate, endDate = endDate, repeatDays = repeatDays)
        }
        refreshDisabledDays()
    }
    fun addEventsToCalendar(context: Context) {
        // Routes come from the plan stored by a successful createPlan. Before that the list is
        // empty and only the repository update is skipped.
        val routes = planInfo?.routes ?: emptyList()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                for (item in routes) {
                    // Only upcoming routes get calendar events. An id of -1 from createEvent is
                    // treated as failure and is not stored on the route.
                    if (item.isUpComingRoute()) {
                        val eventId = EventCalendarManager.createEvent(context, item.title ?: "", item.description ?: "", item.pickUpTimesTamp.toLong())
                        if (eventId.toInt() != -1) {
                            item.eventId = eventId
                        }
                    }
                }
                // Saves the routes, with any new event ids, back under the plan id. A missing id
                // skips the save. Any exception in the loop or the save is only printed.
                planInfo?.id?.let { plansRepository.updatePlanRoutes(it,routes) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    fun calculateFare(context: Context?, newTimePickup: Long? = null) {
        // All form values are read on the calling thread before the coroutine starts, so later
        // edits don't affect this request. Dates go out as yyyy-MM-dd strings. An explicit
        // newTimePickup overrides the stored pickup time.
        val pickup = uiState.value.pickup
        val dropoff = uiState.value.dropoff
        val startDate = uiState.value.startDate.formatMillis("yyyy-MM-dd")
        val endDate = uiState.value.endDate.formatMillis("yyyy-MM-dd")
        val selectedDays = uiState.value.repeatDays.getSelectedDayIds()
        val formattedTime = newTimePickup?.formatHourMinute() ?: uiState.value.timePickup?.formatHourMinute()
        // Milliseconds are later divided by 1000 for the API, so 90_000 ms is sent as 90 seconds.
        // A missing time becomes 0.
        val timeStamp = newTimePickup ?: uiState.value.timePickup ?:0L
        var couponPromoId: String? = null
        var couponId: String? = null
        // Coupon ids are sent only for a user-changed coupon. CouponInfo ids go as couponId and
        // PromotionInfo ids as couponPromoId, and any other type sends neither.
        if (rideRequest?.isChangedCoupon() == true) {
            val selectedCoupon = rideRequest?.getPromoCouponSelected()
            if (selectedCoupon is CouponInfo) {
                couponId = selectedCoupon.getId().toString()
            } else if (selectedCoupon is PromotionInfo) {
                couponPromoId = selectedCoupon.getId().toString()
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // postValue is used because this runs on the IO dispatcher. Loading is set back to
                // false after the try block, whether the call succeeds, fails or throws.
                loadingData.postValue(true)
                val response = plansRepository.subscribePlan(
                    Data.getUserData()?.cityId ?: 0,
                    pickup,
                    dropoff,
                    formattedTime,
                    timeStamp / 1000,
                    startDate,
                    endDate,
                    selectedDays,
                    if (context != null) isInsuranceCheckDue(context) else false,
                    rideRequest?.getPaymentOption(),
                    couponPromoId,
                    couponId,
                    rideRequest?.isChangedCoupon()
                )
                // Only ACTION_COMPLETE refreshes the vehicle list, mapped to regions, and the
                // payment display. Other flags and exceptions leave the previous vehicles in
                // place.
                if (response?.flag == ApiResponseFlags.ACTION_COMPLETE.flag) {
                    vehiclesData.postValue(response.vehicles.map { it.toRegion() })
                    updatePaymentInfo(paymentName  = this@CreateNewPlanViewModel.paymentShortName, paymentUrl  = this@CreateNewPlanViewModel.paymentImage)

                }

            } catch (_: Exception) {

            }
            loadingData.postValue(false)

        }
    }
    private val currentPickupData = MutableLiveData<SearchResult?>()
    private val vehiclesData = MutableLiveData<List<Region>>()
    private val loadingData = MutableLiveData<Boolean>()
    val currentPickupLiveData: LiveData<SearchResult?> = currentPickupData
    val vehiclesLiveData: LiveData<List<Region>> = vehiclesData
    val loadingLiveData: LiveData<Boolean> = loadingData
    fun validatePlan(context: Context): ValidationPlan {
        // Positional destructuring binds the first three constructor properties of
        // CreatePlanUiState, so reordering that class changes what these names hold.
        val (pickup, dropoff, timePickup) = uiState.value
        val isAnyDaySelected = uiState.value.repeatDays.any {it.isSelected }
        // Locations are checked before time and days, so a form missing both gets the location
        // message.
        return when {
            pickup == null || dropoff == null -> ValidationPlan.Invalid(context.getString(R.string.location_invalid))
            timePickup == null || !isAnyDaySelected -> ValidationPlan.Invalid(context.getString(R.string.time_pickup_and_repeat_invalid))
            else -> ValidationPlan.Valid
        }
    }
    fun createPlan() {
        val pickup = uiState.value.pickup
        val dropoff = uiState.value.dropoff
        val invoices = Data.getUserData()?.invoices
        // An invoice id is sent only when export is enabled on the ride request, and then only the
        // first saved invoice's id. An empty or null invoice list sends null.
        val invoiceId = if(rideRequest?.isExportInvoiceInformation == true)invoices?.takeIf { it.isNotEmpty() }?.get(0)?.id else null
        // With no payment option chosen, the plan falls back to CASH's payment-method id.
        val paymentMethod = rideRequest?.getPaymentOption()?.paymentOptionOrdinal ?: xyz.be.core.data.enums.PaymentOption.CASH.getOrdinal()
        val isAppliedInsurance = rideRequest?.isAppliedInsurance ?: false
        val vehicleType = region?.vehicleType ?: -1
        val cityId = Data.getUserData()?.cityId ?: 0
        // Missing pickup or dropoff fields become empty strings and 0.0 coordinates, and the place
        // name fills both of the first two Address fields.
        val address = Address(pickup?.name ?: "", pickup?.name ?: "", pickup?.address ?: "", pickup?.latitude ?:0.0, pickup?.longitude ?: 0.0)
        val destination = Address(dropoff?.name ?: "", dropoff?.name ?: "", dropoff?.address ?: "", dropoff?.latitude ?:0.0, dropoff?.longitude ?: 0.0)
        val note = rideRequest?.corporateNote?.tripCode ?: ""
        val corpNote = CorpNote(note, rideRequest?.corporateNote?.purpose ?: "")
        val requestRideInfo = RequestRideInfo(
            false,
            paymentMethod,
            false,
            isAppliedInsurance,
            vehicleType,
            cityId,
            emptyList(),
            address,
            destination,
            invoiceId,
            corporateNote = corpNote
        )
        // A CouponInfo is sent by its id and a PromotionInfo by its promoId. Any other or null
        // selection sends neither.
        when (val selectedCoupon = rideRequest?.getPromoCouponSelected()) {
            is CouponInfo -> {
                requestRideInfo.couponId = selectedCoupon.getId()
            }

            is PromotionInfo -> {
                requestRideInfo.promoteId = selectedCoupon.promoId
            }
        }
        // Uses the same date format and millisecond-to-second conversion as calculateFare, so
        // quote and created plan describe the same schedule.
        val planInfo = PlanInfo(
            endDate = uiState.value.endDate.formatMillis("yyyy-MM-dd"),
            startDate = uiState.value.startDate.formatMillis("yyyy-MM-dd"),
            pickUpTime = uiState.value.timePickup?.formatHourMinute(),
            pickupTimeInSeconds = (uiState.value.timePickup ?: 0L) / 1000,
            recurringDays = uiState.value.repeatDays.getSelectedDayIds(),
            requestRideInfo = requestRideInfo,
            vehicleType = rideRequest?.vehicleType ?: 0
        )
        viewModelScope.launch(Dispatchers.IO) {
            try {
                loadingData.postValue(true)
                // The fare label for tracking is formatted only when both a ride request and a
                // region exist, and is empty otherwise.
                val regionFare = rideRequest?.let { request ->
                    region?.let { AppData.formatFare(request, it) }
                } ?: ""

                BeAppTracking.trackEvent("select", ParamProvider.buildScreenParams(
                    screenName = "create_plan_confirm_screen",
                    componentId = "submit_plan",
                    vehicleId = (rideRequest?.vehicleType ?: 0).toString(),
                    fare = regionFare))

                val response =
                    plansRepository.createPlan(planInfo)
                // Each result flag resets loading and reports through its own channel. Success
                // stores the returned plan for addEventsToCalendar and posts a successful result.
                // SHOW_ERROR_MESSAGE posts a failed result with title and message. An e-wallet
                // transaction error goes to errorLiveData instead.
                if (response?.flag == ApiResponseFlags.ACTION_COMPLETE.flag) {
                    loadingData.postValue(false)
                    this@CreateNewPlanViewModel.planInfo = response.plan
                    createResultData.postValue(CreateNewPlanResult(true))
                }
                if (response?.flag == ApiResponseFlags.SHOW_ERROR_MESSAGE.flag) {
                    loadingData.postValue(false)
                    createResultData.postValue(CreateNewPlanResult(false, response.title ?: "", response.message ?: ""))
                }
                if (response?.flag == ResponseFlags.E_WALLET_ERR_TRANS.flag) {
                    loadingData.postValue(false)
                    errorData.postValue(ErrorCorpNote(response.title ?: "", response.message ?: ""))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            loadingData.postValue(false)
        }
    }
    fun initPlanForm(
        pickUp: SearchResult?, dropOff: SearchResult?, timePickup: Long?, repeatDays: List<WeekDay>
    ) {
        // The form always starts at the current time, with the end set defaultRangeDate days
        // later, and days outside that window are disabled and deselected.
        val today = System.currentTimeMillis()
        val end = addDays(System.currentTimeMillis(), planConfig.defaultRangeDate)
        uiState.update {
            it.copy(
                pickup = pickUp, dropoff = dropOff, timePickup = timePickup, startDate = today, endDate = end, repeatDays = markDisabledDays(repeatDays, getDaysInRange(today, end)))
        }
    }
    val maxEndDate: Long
        get() = addDays(stateFlow.value.startDate, planConfig.maximumDate)
    val dropOffLocation: SearchResult?
        get() = uiState.value.dropoff
    val pickUpLocation: SearchResult?
        get() = uiState.value.pickup
    val selectedPromoCoupon: PromoCoupon?
        get() = rideRequest?.getPromoCouponSelected()
    val rideRequestValue: RideRequest?
        get() = rideRequest

    // Disables and deselects the days that don't occur within the given range
    private fun markDisabledDays(
        weekDays: List<WeekDay>, dayOfWeekInRange: List<WeekDay>
    ): List<WeekDay> {
        // Days with an empty name are skipped and keep their flags. The WeekDay objects are
        // changed in place, so the returned list is the same list object that was passed in.
        for (dayOfWeek in weekDays) {
            if (dayOfWeek.name.isNotEmpty()) {
                dayOfWeek.disable = dayOfWeekInRange.none { it.name == dayOfWeek.name }
                if (dayOfWeek.disable) dayOfWeek.isSelected = false
            }
        }
        return weekDays
    }
    fun fetchInvoiceExportConfig() {
        // Network and parsing run on IO. Failures are only printed and leave the export flag
        // unchanged.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = RestClient.getGeneralService()!!
                    .getConfigSaveInvoiceNextTrip(userManager.token.orEmpty())
                val res = GsonUtils.fromResponse(response, SaveInvoiceResponse::class.java)
                if (res != null) {
                    // A null saveInvoiceNextTrip counts as false. The flag goes to both the ride
                    // request, which createPlan reads, and the UI state.
                    val isExport = if (res.saveInvoiceNextTrip == true) true else false
                    rideRequest?.isExportInvoiceInformation = isExport
                    uiState.update { it.copy(isExportInvoiceInformation = isExport) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    fun fetchCurrentPickup(currentLatitude: Double, currentLongitude: Double) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The geocoded address fills both name and address, while the coordinates stay as
                // given. A null geocode result posts nothing, and exceptions are swallowed.
                val request = GeocodeRequest(currentLatitude, currentLongitude, BaseRequest(userManager.token))
                serviceRepository.getGeoCode(request)?.let {
                    SearchResult().apply {
                        name = it.address ?: ""
                        address = it.address ?: ""
                        latitude = currentLatitude
                        longitude = currentLongitude
                    }
                }?.let {
                    currentPickupData.postValue(it)
                }
            } catch (_: Exception) {

            }
        }
    }
    val vehicleType: Int
        get() = rideRequest?.vehicleType ?: -1
    private val errorData = MutableLiveData<ErrorCorpNote?>()
    val errorLiveData: LiveData<ErrorCorpNote?> = errorData
    fun clearCreateResult() {
        // Uses setValue, so it must be called on the main thread. A null success is the neutral
        // state that observers can tell apart from true or false.
        createResultData.value = CreateNewPlanResult(null)
    }
    fun clearInsurance() {
        rideRequest?.insuranceProviderId = null
        rideRequest?.insuranceFee = null
    }
    fun resetSelectedDays() {
        // Clears selection on the existing day objects in place. The locations and time are then
        // nulled and the dates reset to now plus defaultRangeDate, with disabled days recomputed
        // for that window.
        val updated = uiState.value.repeatDays.onEach { it.isSelected = false }
        uiState.update {
            it.copy(
                pickup = null, dropoff = null, timePickup = null,
                startDate = System.currentTimeMillis(), endDate = addDays(System.currentTimeMillis(), planConfig.defaultRangeDate), repeatDays = markDisabledDays(
                    updated, getDaysInRange(System.currentTimeMillis(), addDays(System.currentTimeMillis(), planConfig.defaultRangeDate))
                )
            )
        }
    }
    fun loadInsuranceCheckInterval() {
        // Converts configured minutes to milliseconds, so 15 becomes 900_000. Without configs the
        // interval stays at its last value, which starts at 0.
        Data.getConfigs()?.let { configs ->
            val minutes = configs.enableTransportInsuranceTime ?: 0L
            insuranceCheckIntervalMillis = minutes * 60 * 1000L
        }
    }
    fun updateEndDate(endDate: Long) {
        uiState.update { it.copy(endDate = endDate) }
    }
    fun setInsuranceApplied(isChecked: Boolean, context: Context) {
        // The preference is written only when turning insurance on, so unchecking leaves any
        // stored true in place. Provider and fee come from the region's insurance config or are
        // cleared.
        rideRequest?.isAppliedInsurance = isChecked
        if (isChecked) {
            Prefs.getDefault(context).put("is_checked_insurance", isChecked)
        }
        rideRequest?.insuranceProviderId = if (isChecked) region?.insuranceConfig?.providerId else null
        rideRequest?.insuranceFee = if (isChecked) region?.insuranceConfig?.fee else null
    }

    fun isInsuranceCheckDue(context: Context): Boolean {
        // Returns false with no ride request or with insurance off. A missing preference defaults
        // to true and so counts as due. Otherwise it is due once the time since the stored
        // timestamp reaches the interval; with an interval of 0, any non-negative elapsed time
        // qualifies.
        val enableInsurance = rideRequestValue?.isAppliedInsurance ?: return false
        if (!enableInsurance) return false
        val isChecked = Prefs.getDefault(context).getBoolean("is_checked_insurance", true)
        return isChecked || System.currentTimeMillis() - Prefs.getDefault(context).getLong("next_time_checked_insurance", 0L) >= insuranceCheckIntervalMillis
    }

    fun setExportInvoiceInformation(isExport: Boolean) {
        // Changes only the UI state. createPlan reads the export flag from the ride request
        // instead.
        uiState.update {
            it.copy(isExportInvoiceInformation = isExport)
        }
    }
    fun updateLocations(pickup: SearchResult?, dropoff: SearchResult?) {
        uiState.update { it.copy(pickup = pickup, dropoff = dropoff) }
    }
    fun loadDaysOfWeek(context: Context) {
        val fullNames = context.resources.getStringArray(R.array.days_of_week)
        val shortNames = context.resources.getStringArray(R.array.days_of_week_short_name)
        val dayList = fullNames.mapIndexed { index, name ->
            val newIndex = if (index == 6) 0 else index + 1
            WeekDay(newIndex, name, false, "")
        }.toMutableList()
        dayList.assignDayNames(shortNames)
        val start = System.currentTimeMillis()
        val end = addDays(System.currentTimeMillis(), planConfig.defaultRangeDate)
        // Only the end date and days change here. The stored start date stays as it was, while the
        // disabled-day window is computed from the current time.
        uiState.update {
            it.copy(endDate = end, repeatDays = markDisabledDays(dayList, getDaysInRange(start, end)))
        }
    }
}
