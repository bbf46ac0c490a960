/*
 * Holds the booking confirmation state around one mutable RideRequest. initBooking must run first
 * to store the request and the one-shot messages. After that, the setters write straight into the
 * request, and the region, insurance and payment helpers derive fares, options and flags from
 * regions, cached payment data and shared preferences. Besides the request, it keeps the chosen
 * and resolved region, speed info, source, promotion flag and booking id. copyRideRequest hands
 * out a copy of the assembled request.
 */
package xyz.be.transport.presentation.confirm_booking.viewmodel

import xyz.be.core.data.models.StopPoint
import androidx.lifecycle.ViewModel
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.core.data.models.CorporateNote
import xyz.be.core.data.models.Driver
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.Rider
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.models.PromoCoupon
import xyz.be.core.data.session.CachedData
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.core.ui.payment.isLegacyMethod
import xyz.be.customer.Data
import xyz.be.customer.MyApplication
import xyz.be.customer.home.models.Region
import xyz.be.customer.newHome.extension.saveLatestVehicleTypeWhiteList
import xyz.be.customer.speed.SpeedInfoEntity
import xyz.be.model.PreTipConfig
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.utils.Once

class ConfirmBookingViewModel : ViewModel() {

    private var rideRequest: RideRequest? = null

    /** The last ride request error of the finding-driver screen, shown by the fare screen. */
    val requestRideError = androidx.lifecycle.MutableLiveData<xyz.be.transport.presentation.confirm_booking.uistate.RequestRideError?>()

    /**
     * Throws a NullPointerException if reached before initBooking; every request-backed method and
     * property relies on it.
     */
    private fun requireRideRequest(): RideRequest = rideRequest!!

    /**
     * While this is zero, the elapsed-time check in isInsuranceEligible holds whenever the stored
     * time is not in the future.
     */
    private var insuranceTimeoutMs: Long = 0L

    /**
     * Vehicle type passed to initBooking; resolveSelectedRegion uses it only when no region has
     * been selected.
     */
    private var initialVehicleType: Once<Int?> = Once(null)

    var selectedRegion: Region? = null
        private set

    var resolvedRegion: Region? = null
        private set

    var speedInfo: SpeedInfoEntity? = null

    var source: String? = null
        private set

    var promotionApplied: Boolean = false
        private set

    var bookingId: Long = 0
        private set

    var errorTitleOnce: Once<String?> = Once(null)
        private set

    var errorMessageOnce: Once<String?> = Once(null)
        private set

    var toastMessageOnce: Once<String?> = Once(null)
        private set

    var alertOnce: Once<Any?> = Once(null)

    var navigationOnce: Once<Any?> = Once(null)

    fun applyInsuranceTimeout() {
        val seconds = Data.getConfigs()?.enableTransportInsuranceTime
        if (seconds != null) {
            // The config value is multiplied by 60 000, so 5 gives 300 000 ms; a null config keeps
            // the previous timeout.
            insuranceTimeoutMs = seconds.toLong() * 60 * 1000
        }
    }

    fun disableInvoiceIfNeeded() {
        // Legacy payment methods get invoice export switched off; other methods leave the flag as
        // it is.
        if (requireRideRequest().getSelectedPaymentOrCash().paymentMethod.isLegacyMethod()) {
            requireRideRequest().isExportInvoiceInformation = false
        }
    }

    fun resolveSelectedRegion() {
        // Prefers the region chosen through selectRegion, otherwise takes the first region from
        // Data.getRegions whose vehicleType equals the requested type; with neither,
        // resolvedRegion becomes null.
        val region = selectedRegion ?: run {
            val vehicleType = initialVehicleType.peekContent()?.toInt() ?: return@run null
            Data.getRegions()?.find { it.vehicleType == vehicleType }
        }
        resolvedRegion = region
    }

    fun applyDefaultPaymentOption() {
        // When no preferred option exists for this key, the request keeps its current payment
        // option.
        CachedData.getInstance()
            .findPreferredOption("VEEP-RH")
            ?.let { requireRideRequest().setSelectedOriginPaymentOption(it) }
    }

    fun resetBookingType() {
        requireRideRequest().bookingEnums = BeBookingEnums.NORMAL
        requireRideRequest().waitingTime = 0.0
        requireRideRequest().comingBackTime = 0.0
    }

    fun clearInsurance() {
        requireRideRequest().insuranceProviderId = null
        requireRideRequest().insuranceFee = null
    }

    fun clearPretip() {
        requireRideRequest().pretipAmount = null
    }

    fun setBookingOptions(bookingEnums: BeBookingEnums, waitingTime: Double, comingBackTime: Double) {
        requireRideRequest().bookingEnums = bookingEnums
        requireRideRequest().waitingTime = waitingTime
        requireRideRequest().comingBackTime = comingBackTime
    }

    fun setBeNow(isBeNow: Boolean) { requireRideRequest().isBeNow = isBeNow }

    fun setBeNowUniqueId(uniqueId: String) { requireRideRequest().beNowUniqueId = uniqueId }
    fun setBookingEnums(bookingEnums: BeBookingEnums) { requireRideRequest().bookingEnums = bookingEnums }
    fun updateBookingId(value: Long) { bookingId = value }
    fun setCorporateNote(corpNote: CorporateNote?) { requireRideRequest().corporateNote = corpNote }
    fun setDriver(driver: Driver?) { requireRideRequest().driver = driver }
    fun setDropAddress(dropOff: SearchResult) { requireRideRequest().setDropAddress(dropOff) }
    fun setExportInvoiceInformation(isExportInvoice: Boolean) { requireRideRequest().isExportInvoiceInformation = isExportInvoice }
    fun setForceCancelOverlap(isForce: Boolean) { requireRideRequest().forceCancelOverlap = isForce }
    fun setIgnoreInvalidStackPromotion(isIgnore: Boolean) { requireRideRequest().ignoreInvalidStackPromotion = isIgnore }
    fun setIgnoreInvalidStackPromotionBeNow(isIgnore: Boolean) { requireRideRequest().ignoreInvalidStackPromotionBeNow = isIgnore }
    fun setIgnoreOverlapWarning(isIgnore: Boolean) { requireRideRequest().ignoreOverlapWarning = isIgnore }

    fun updateResolvedRegion(region: Region?) {
        resolvedRegion = region
    }

    fun selectRegion(region: Region?) {
        if (region != null) {
            selectedRegion = region
            // Vehicle ids are replaced by one entry, the vehicle type as text, so type 4 gives
            // ["4"]; the type is also saved to the whitelist.
            requireRideRequest().vehicleType = region.vehicleType
            requireRideRequest().vehicleIds = arrayListOf(region.vehicleType.toString())
            saveLatestVehicleTypeWhiteList(region.vehicleType)
            // Both fares are read with the negation of isChangedStackCoupon, and a missing fare is
            // stored as 0.0.
            requireRideRequest().originFare = region.getVehicleFareWithoutDiscount(requireRideRequest().isChangedStackCoupon().not()) ?: 0.0
            requireRideRequest().finalFare = region.getVehicleFare(requireRideRequest().isChangedStackCoupon().not()) ?: 0.0
            requireRideRequest().eta = region.eta
            requireRideRequest().distance = region.distance
        } else {
            // Clearing zeroes type, fares, ETA and distance but leaves the vehicle ids from the
            // last selection in place.
            selectedRegion = null
            requireRideRequest().vehicleType = 0
            requireRideRequest().originFare = 0.0
            requireRideRequest().finalFare = 0.0
            requireRideRequest().eta = 0.0
            requireRideRequest().distance = 0.0
        }
    }

    fun setInsuranceApplied(isChecked: Boolean) {
        requireRideRequest().isAppliedInsurance = isChecked
        // Provider and fee come from selectedRegion, not resolvedRegion, so both stay null when
        // nothing was selected, even if the box is checked.
        requireRideRequest().insuranceProviderId =
            if (isChecked) selectedRegion?.insuranceConfig?.providerId else null
        requireRideRequest().insuranceFee = if (isChecked) selectedRegion?.insuranceConfig?.fee else null
        // Only a checked box writes the preference; unchecking leaves any stored value as it is.
        if (isChecked) {
            Prefs.create(MyApplication.getInstance())
                .put("is_checked_insurance", true)
        }
    }

    fun refreshDefaultPaymentOption() {
        val cachedData = CachedData.getInstance()
        // Unlike applyDefaultPaymentOption, this clears the cache before looking up the preferred
        // option.
        cachedData.clear()
        cachedData.findPreferredOption("VEEP-RH")
            ?.let { requireRideRequest().setSelectedOriginPaymentOption(it) }
    }

    fun setPickupAddress(pickUp: SearchResult) { requireRideRequest().setPickupAddress(pickUp) }
    fun updatePickUpSearchResult(pickUp: SearchResult) = setPickupAddress(pickUp)
    fun setRegion(region: Region?) = selectRegion(region)
    fun clearTip() = clearPretip()
    fun resetPreTip() = clearPretip()
    fun setScheduleTime(time: Double) = setScheduledTime(time)
    fun setScheduleTime(time: Long) = setScheduledTime(time.toDouble())
    fun updateScheduleTime(time: Double) = setScheduledTime(time)
    fun selectPaymentOption(option: PaymentOption) = requireRideRequest().setSelectedOriginPaymentOption(option)
    var paymentOption: PaymentOption?
        get() = requireRideRequest().getSelectedPaymentOption()
        set(value) { value?.let { requireRideRequest().setSelectedOriginPaymentOption(it) } }
    fun restorePaymentOption() = refreshDefaultPaymentOption()

    fun updatePromotionApplied(isApplied: Boolean) {
        promotionApplied = isApplied
    }
    // A changed promotion choice is what calculate_fare and request_ride read (isChangedStackCoupon).
    fun setPromotionUpdated(isUpdated: Boolean) = setChangedStackCoupon(isUpdated)

    fun setChangedStackCoupon(isChange: Boolean) { requireRideRequest().setChangedStackCoupon(isChange) }
    fun setListStackCouponSelected(listStack: List<PromoCoupon>) { requireRideRequest().setListStackCouponSelected(listStack) }
    fun setNote(note: String?) { requireRideRequest().note = note }
    fun setPretipAmount(preTipAmount: Long?) { requireRideRequest().pretipAmount = preTipAmount }
    fun setPreTipConfig(config: PreTipConfig) { requireRideRequest().preTipConfig = config }

    fun copyRideRequest(): RideRequest = requireRideRequest().copy()

    fun setRider(rider: Rider?) {
        // The flag is set on the rider object itself before it is stored; a null rider is stored
        // as null.
        rider?.setAllowBookForOther(true)
        requireRideRequest().rider = rider
    }

    fun setScheduledTime(time: Double) { requireRideRequest().scheduledTime = time }

    fun setSelectedOriginPaymentOption(paymentOption: PaymentOption) { requireRideRequest().setSelectedOriginPaymentOption(paymentOption) }

    fun setSessionId(sessionId: String?) { requireRideRequest().sessionId = sessionId }
    fun updateSource(source: String?) { this.source = source }
    @JvmName("applySpeedInfo")
    fun setSpeedInfo(speedInfoEntity: SpeedInfoEntity?) { speedInfo = speedInfoEntity }

    fun setStopPoints(stopPoint: ArrayList<StopPoint>) { requireRideRequest().stopPoints = stopPoint }

    fun setVehicleIds(vehicleIds: ArrayList<String>) { requireRideRequest().vehicleIds = vehicleIds }

    fun copySpeedInfo(): SpeedInfoEntity? = speedInfo?.copy()

    // The speed the rider picked for this vehicle type: the BeNow request carries it as its maximum.
    fun getMaxSpeed(vehicleType: Int) = getFareForVehicle(vehicleType)
    fun setSkipPromotion(isSkip: Boolean) = setIgnoreInvalidStackPromotion(isSkip)
    fun setRemovePromotion(isRemove: Boolean) = setIgnoreInvalidStackPromotion(isRemove)
    fun setScheduleOverlapConfirmed(isConfirmed: Boolean) = setIgnoreOverlapWarning(isConfirmed)
    fun setServiceOverlapConfirmed(isConfirmed: Boolean) = setForceCancelOverlap(isConfirmed)
    fun setPromotionApplied(isApplied: Boolean) { beOneApplied = isApplied }
    fun updatePickUp(pickUp: SearchResult) = setPickupAddress(pickUp)
    fun updateDropOff(dropOff: SearchResult) = setDropAddress(dropOff)
    // BeOne coins applied to this booking (the fare screen's switch sets it through setPromotionApplied).
    private var beOneApplied = false
    fun isBeOneApplied() = beOneApplied
    fun isBeOneEnabled() = selectedRegion?.fareBeOne != null
    // The insurance switch of the fare screen.
    fun isSwitchOn() = requireRideRequest().isAppliedInsurance
    fun setSwitchOn(isOn: Boolean) = setInsuranceApplied(isOn)
    fun setPaymentProcessing(isProcessing: Boolean) { isPaymentProcessing = isProcessing }
    var isPaymentProcessing = false
        private set

    /** Source of the route the fare screen drew; the ride request sends it as map metadata. */
    var encodedPath: String? = null
        private set
    fun setEncodedPath(path: String?) { encodedPath = path }

    /** The rider took a suggested pick-up point: it becomes the pick-up of the request. */
    fun selectSuggestLocation(location: SearchResult) = setPickupAddress(location)

    /** Popup shown once on the fare step when a ride request found no driver in time. */
    data class RequestRideTimeOut(val title: String, val message: String, val actionLabel: String)
    val requestRideTimeOut = androidx.lifecycle.MutableLiveData<Once<RequestRideTimeOut?>>()
    fun getRequestRideTimeOut() = requestRideTimeOut.value ?: Once(null)

    val sessionId: String? get() = requireRideRequest().sessionId

    val subscribedId: Long? get() = requireRideRequest().subscribedId
    fun setSubscription(subscribeId: Long?, subscribeUserId: Long?) {
        requireRideRequest().subscribedId = subscribeId
        requireRideRequest().couponIdFromSubscription = subscribeUserId
    }

    fun getFareForVehicle(vehicleId: Int): Int {
        // Takes the first group allowing the vehicle, then its first selected speed; e.g. a group
        // with vehicles [1,2] and speeds [30 unselected, 50 selected] gives 50 for id 2, while no
        // speed info, no group or no selected speed give 0.
        val groups = speedInfo?.groups ?: emptyList()
        return groups.firstOrNull { group ->
            group.allowedVehicles.contains(vehicleId)
        }?.speeds?.firstOrNull { it.isSelected }?.speed ?: 0
    }

    fun isInsuranceEligible(): Boolean
        {
            // A missing flag counts as true, so eligibility then rests only on isAppliedInsurance.
            val alreadyChecked = Prefs.create(MyApplication.getInstance())
                .getBoolean("is_checked_insurance", true)
            val lastCheckTime = Prefs.create(MyApplication.getInstance())
                .getLong("next_time_checked_insurance", 0L)
            // E.g. with a 300 000 ms timeout and a stored time ten minutes ago, 600 000 >= 300 000
            // holds.
            val timeExpired = System.currentTimeMillis() - lastCheckTime >= insuranceTimeoutMs
            return requireRideRequest().isAppliedInsurance && (alreadyChecked || timeExpired)
        }

    fun consumeScheduledTimeMls(): Long {
        // Reads the value and then resets it to -1, so a second call returns -1 until the value is
        // set again.
        val mls = requireRideRequest().scheduledTimeMls
        requireRideRequest().scheduledTimeMls = -1
        return mls
    }

    fun consumeTabId(): Int? {
        // Reads the tab and then resets it to null, so only the first call after it is set sees
        // the tab.
        val tab = requireRideRequest().tabId
        requireRideRequest().tabId = null
        return tab
    }

    fun initBooking(
        rideRequest: RideRequest,
        requestVehicle: Int?,
        errorTitle: String?,
        errorMessage: String?,
        toastMessage: String?,
    ) {
        // The request must be stored before requireRideRequest runs on the next line; each call
        // replaces the request and rearms all the one-shot values.
        this.rideRequest = rideRequest
        requireRideRequest().initAddressIfMissing()
        this.initialVehicleType = Once(requestVehicle)
        this.errorTitleOnce = Once(errorTitle)
        this.errorMessageOnce = Once(errorMessage)
        this.toastMessageOnce = Once(toastMessage)
    }
}
