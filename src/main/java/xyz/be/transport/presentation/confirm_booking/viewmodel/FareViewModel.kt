/*
 * Backs the fare and booking-confirmation screen: it runs the fare quote, nearby drivers, vehicle
 * directions, marker banners, unpaid trips, invoice config and the accept and reject calls on an
 * IO coroutine, and posts each outcome to its own LiveData pair for the screen to observe.
 * Alongside that it keeps a single FareUiState in a StateFlow, and each update method replaces one
 * section of it through copy(), so sections set by earlier calls survive later ones. Tooltip
 * display counts and last display times are read from and written to use cases, so they outlast
 * this view model. The latest fare, directions, drivers, banners and one kind of accept error are
 * also cached in private fields and handed out as copies.
 */
package xyz.be.transport.presentation.confirm_booking.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.concurrent.atomic.AtomicInteger
import xyz.be.common.launchIoInViewModel
import xyz.be.common.withMain
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.core.data.models.CouponInfo
import xyz.be.core.data.models.PromotionInfo
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.home.models.BeNowDriverInfo
import xyz.be.customer.home.models.Region
import xyz.be.customer.newHome.extension.getLatestVehicleTypeWhiteList
import xyz.be.customer.newHome.model.FareRegisterBeOne
import xyz.be.customer.newHome.model.FareResponse
import xyz.be.customer.newHome.model.FareUnPaidDebtInfo
import xyz.be.customer.newHome.model.InsuranceConfig
import xyz.be.customer.speed.SpeedInfoEntity
import xyz.be.customer.speed.toSpeedInfoEntity
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.data.remote.request.StopPointRequest
import xyz.be.utils.extype.BeLocation
import xyz.be.customer.newHome.model.FareTab
import xyz.be.repository.BeGeneralRepository
import xyz.be.transport.domain.usecase.AcceptBeNowUseCase
import xyz.be.transport.domain.usecase.GetConfigSaveInvoiceNextTripUseCase
import xyz.be.transport.domain.usecase.GetFareVehicleDirectionsUseCase
import xyz.be.transport.domain.usecase.GetLastTimeToolTipVehicleDisplayUseCase
import xyz.be.transport.domain.usecase.GetMarkerBannersUseCase
import xyz.be.transport.domain.usecase.GetNearByDriversUseCase
import xyz.be.transport.domain.usecase.GetToolTipVehicleDisplayCountUseCase
import xyz.be.transport.domain.usecase.GetUnpaidTripsUseCase
import xyz.be.transport.domain.usecase.IncreaseToolTipVehicleDisplayCountUseCase
import xyz.be.transport.domain.usecase.RejectBeNowUseCase
import xyz.be.transport.domain.usecase.SaveLastTimeToolTipVehicleDisplayUseCase
import xyz.be.transport.presentation.confirm_booking.uistate.AcceptBeNowError
import xyz.be.transport.presentation.confirm_booking.uistate.AcceptBeNowResult
import xyz.be.transport.presentation.confirm_booking.uistate.CalculateFareError
import xyz.be.transport.presentation.confirm_booking.uistate.CalculateFareResult
import xyz.be.transport.presentation.confirm_booking.uistate.CancelBeNowError
import xyz.be.transport.presentation.confirm_booking.uistate.FareCancelFeeInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FareCancelFeeDetailInfo
import xyz.be.transport.domain.entity.UnpaidTripsEntity
import xyz.be.transport.presentation.confirm_booking.uistate.FareConfirmBookInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FareMoreOptionInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FarePaymentInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FarePromotionInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FareScheduleInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FareUiState
import xyz.be.transport.presentation.confirm_booking.uistate.FareVehiclePricesInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FareBeNowInfo
import xyz.be.transport.presentation.confirm_booking.uistate.MarkerBannersResult
import xyz.be.transport.presentation.confirm_booking.uistate.NearByDriversResult
import xyz.be.transport.presentation.confirm_booking.uistate.VehicleDirectionsResult
import xyz.be.transport.presentation.confirm_booking.uistate.createAddressInfo
import xyz.be.transport.presentation.confirm_booking.uistate.createBeFarSettingInfo
import xyz.be.transport.presentation.confirm_booking.uistate.createBeNowDriverInfo
import xyz.be.transport.presentation.confirm_booking.uistate.createBeNowInfo
import xyz.be.transport.presentation.confirm_booking.uistate.createBeOneInfo
import xyz.be.transport.presentation.confirm_booking.uistate.createBookForOtherInfo
import xyz.be.transport.presentation.confirm_booking.uistate.createCancelFeeDetailInfo
import xyz.be.transport.presentation.confirm_booking.uistate.createCancelFeeInfo
import xyz.be.transport.presentation.confirm_booking.uistate.createConfirmBookInfo
import xyz.be.transport.presentation.confirm_booking.uistate.createInsuranceInfo
import xyz.be.transport.presentation.confirm_booking.uistate.createMoreOptionInfo
import xyz.be.transport.presentation.confirm_booking.uistate.createPaymentInfo
import xyz.be.transport.presentation.confirm_booking.uistate.createPromotionInfo
import xyz.be.transport.presentation.confirm_booking.uistate.createScheduleInfo
import xyz.be.transport.presentation.confirm_booking.uistate.createValidPromotionInfo
import xyz.be.transport.presentation.confirm_booking.uistate.createVehiclePricesInfo
import xyz.be.transport.presentation.confirm_booking.uistate.toAcceptBeNowResult
import xyz.be.transport.presentation.confirm_booking.uistate.toCalculateFareError
import xyz.be.transport.presentation.confirm_booking.uistate.toCalculateFareResult
import xyz.be.utils.Once
import xyz.be.transport.presentation.confirm_booking.uistate.FarePromotionToast
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException
import xyz.be.customer.newHome.utils.AppData
import xyz.be.data.remote.dto.SpeedInfoResponse
import xyz.be.transport.domain.entity.AcceptBeNowEntity
import xyz.be.transport.domain.entity.FareVehicleDirectionsEntity
import xyz.be.transport.domain.entity.MarkerBannersEntity
import xyz.be.transport.domain.entity.NearByDriversEntity
import xyz.be.transport.presentation.confirm_booking.uistate.toMarkerBannersResult
import xyz.be.transport.presentation.confirm_booking.uistate.toNearByDriversResult
import xyz.be.transport.presentation.confirm_booking.uistate.toVehicleDirectionsResult

// A missing pick-up or drop-off becomes 0.0, 0.0, so requests always carry both points.
private fun RideRequest.pickUpLocation() = BeLocation(getPickUpLatLng()?.latitude ?: 0.0, getPickUpLatLng()?.longitude ?: 0.0)
private fun RideRequest.dropOffLocation() = BeLocation(getDropOffLatLng()?.latitude ?: 0.0, getDropOffLatLng()?.longitude ?: 0.0)

/**
 * Holds two kinds of output: LiveData streams filled from background coroutines with postValue,
 * and StateFlows that are written synchronously by the update methods. No method here resets a
 * LiveData, so an observer that subscribes later receives the last posted value again. The private
 * caches behind the last* getters are filled only on success; a failed request leaves the previous
 * value in place.
 */
class FareViewModel(
    private val generalRepository: BeGeneralRepository,
    private val getUnpaidTripsUseCase: GetUnpaidTripsUseCase,
    private val acceptBeNowUseCase: AcceptBeNowUseCase,
    private val rejectBeNowUseCase: RejectBeNowUseCase,
    private val getLastTimeToolTipVehicleDisplayUseCase: GetLastTimeToolTipVehicleDisplayUseCase,
    private val saveLastTimeToolTipVehicleDisplayUseCase: SaveLastTimeToolTipVehicleDisplayUseCase,
    private val getToolTipVehicleDisplayCountUseCase: GetToolTipVehicleDisplayCountUseCase,
    private val increaseToolTipVehicleDisplayCountUseCase: IncreaseToolTipVehicleDisplayCountUseCase,
    private val getConfigSaveInvoiceNextTripUseCase: GetConfigSaveInvoiceNextTripUseCase,
    private val getNearByDriversUseCase: GetNearByDriversUseCase,
    private val getFareVehicleDirectionsUseCase: GetFareVehicleDirectionsUseCase,
    private val getMarkerBannersUseCase: GetMarkerBannersUseCase
) : ViewModel() {
    /**
     * Set to true when a quote starts and to false in both result branches, so its true and false
     * values come in pairs around each quote request.
     */
    private val calculateFareLoading = MutableLiveData<Boolean>()
    private val calculateFareErrorLiveData = MutableLiveData<CalculateFareError?>()
    private val calculateFareResultLiveData = MutableLiveData<CalculateFareResult?>()
    private val vehicleDirectionsLiveData = MutableLiveData<VehicleDirectionsResult?>()
    private val nearByDriversLiveData = MutableLiveData<NearByDriversResult?>()
    private val configSaveInvoiceLiveData = MutableLiveData<Boolean?>()
    private val markerBannersLiveData = MutableLiveData<MarkerBannersResult?>()
    private val speedInfoLiveData = MutableLiveData<SpeedInfoEntity?>()
    private val acceptBeNowSuccessLiveData = MutableLiveData<AcceptBeNowResult?>()
    private val acceptBeNowErrorLiveData = MutableLiveData<AcceptBeNowError?>()
    private val cancelBeNowSuccessLiveData = MutableLiveData<Unit?>()
    private val cancelBeNowErrorLiveData = MutableLiveData<CancelBeNowError?>()
    private val unpaidTripsLiveData = MutableLiveData<FareCancelFeeDetailInfo?>()

    /**
     * Shared spinner for unpaid trips, accept and reject; it is driven by loadingCounter and not
     * set directly, so overlapping requests do not hide it early.
     */
    private val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Counts the shared-spinner requests still running. It is atomic because every launch can
     * increment and decrement it from its own IO coroutine.
     */
    private val loadingCounter = AtomicInteger(0)

    /**
     * Single screen state; every writer replaces it with copy(), so a section set to null is
     * hidden until its update method runs again.
     */
    private val mutableUiState = MutableStateFlow(FareUiState())
    val uiState: StateFlow<FareUiState> = mutableUiState.asStateFlow()

    fun getFareUiState(): StateFlow<FareUiState> = uiState
    val uiStateFlow: StateFlow<FareUiState> get() = uiState

    /**
     * Starts at -1 and changes only through selectTab; StateFlow drops an equal value, so
     * selecting the current tab again emits nothing.
     */
    private val mutableSelectedTab = MutableStateFlow(-1)
    val selectedTabFlow: StateFlow<Int> = mutableSelectedTab.asStateFlow()

    private val mutableScrollToTop = MutableStateFlow<Boolean>(false)
    val scrollToTopFlow: StateFlow<Boolean> = mutableScrollToTop.asStateFlow()

    /**
     * initOnce wraps Unit, while the other Once fields start from null and are vars, so the screen
     * can replace any of them with a new instance.
     */
    val initOnce = Once(Unit)
    var unpaidTripsOnce = Once(null)
    var calculateFareOnce: Once<String?> = Once(null)
    var acceptBeNowOnce: Once<FarePromotionToast?> = Once(null)
    var cancelBeNowOnce = Once(null)
    var markerBannersOnce = Once(null)
    var vehicleDirectionsOnce: Once<Unit?> = Once(null)
    var nearByDriversOnce: Once<Unit?> = Once(null)
    var speedInfoOnce = Once(null)
    var configSaveInvoiceOnce = Once(null)
    var groupSpeedOnce: Once<Unit?> = Once(null)
    var confirmBookingOnce: Once<Unit?> = Once(null)
    var suggestScheduleOnce: Once<Unit?> = Once(null)
    fun getSuggestScheduleEvent() = suggestScheduleOnce
    fun onConfirmBooking() { confirmBookingOnce = Once(Unit) }

    // One-shot snack bar events that the fare screen posts and takes back in showSnackBarMessages.
    private var generalToastOnce: Once<String>? = null
    private var warningToastOnce: Once<String>? = null
    private var speedConfigOnce: Once<String>? = null
    private var preTipSetOnce: Once<Unit>? = null
    private var invoiceChangedOnce: Once<Boolean>? = null
    private var timeOutDismissOnce: Once<Unit>? = null
    private var routeDrawnOnce: Once<Unit>? = null

    fun setToastMessage(event: Once<CharSequence>) { generalToastOnce = Once(event.peekContent().toString()) }
    fun setPaymentMethodWarningOnce(event: Once<String>) { warningToastOnce = event }
    fun showSpeedConfigMessage(event: Once<String>) { speedConfigOnce = event }
    fun notifyPretipSet(event: Once<Unit>) { preTipSetOnce = event }
    fun notifyInvoiceChanged(event: Once<Boolean>) { invoiceChangedOnce = event }
    fun setTimeOutDismissEvent(event: Once<Unit>) { timeOutDismissOnce = event }
    fun setRouteDrawnEvent(event: Once<Unit>) { routeDrawnOnce = event }

    fun showToast(event: Once<CharSequence>) = setToastMessage(event)
    fun getAcceptBeNowError() = acceptBeNowErrorLiveData.value
    fun fetchUnpaidTrips(context: Context, sessionIds: List<String>) = getUnpaidTrips(context, sessionIds)
    fun updatePaymentMethod(context: Context, rideRequest: RideRequest, region: Region) = updatePayment(context, rideRequest, region)

    // Set once the rider chose to book without the invalid promotion or subscription.
    private var bookWithoutPromotion = false
    private var bookWithoutSubscription = false
    fun isBookWithoutPromotion() = bookWithoutPromotion
    fun setBookWithoutPromotion(value: Boolean) { bookWithoutPromotion = value }
    fun isBookWithoutSubscription() = bookWithoutSubscription
    fun setBookWithoutSubscription(value: Boolean) { bookWithoutSubscription = value }

    fun getGeneralToastMessage() = generalToastOnce
    fun getWarningToastMessage() = warningToastOnce
    fun getSuccessSnackBarMessage() = speedConfigOnce
    fun getPreTipSelectedEvent() = preTipSetOnce
    fun getInvoiceRequestEvent() = invoiceChangedOnce
    fun getPromotionToast() = acceptBeNowOnce
    fun getGeneralSnackBarMessage() = calculateFareOnce
    fun getScheduleSuccessEvent() = vehicleDirectionsOnce
    fun getBeOneCoinEvent() = groupSpeedOnce

    var selectedDriverName: String = ""

    /** Where the BeNow driver code came from ("qr_flow" for a scanned code); the tracking reads it. */
    private var beNowInputSource = ""
    fun setBeNowInputSource(source: String) { beNowInputSource = source }
    fun getTrackingSource() = beNowInputSource
    fun getEntrySource() = beNowInputSource
    fun confirmDriverSource() = beNowInputSource
    fun befarSettingsDisplayName() = beFarSettingText
    fun scheduleDisplayName() = scheduleTitle
    fun getDisplayName() = bookForOtherName

    // Codes the rider dropped when booking without the invalid promotion or subscription.
    var promotionCode = ""
    var subscriptionCode = ""
    var isPromotionDismissed = false
    @JvmName("applyPromotionCode")
    fun setPromotionCode(code: String) { promotionCode = code }
    @JvmName("applySubscriptionCode")
    fun setSubscriptionCode(code: String) { subscriptionCode = code }
    @JvmName("applyPromotionDismissed")
    fun setPromotionDismissed(isDismissed: Boolean) { isPromotionDismissed = isDismissed }
    fun setDefaultVisible(isVisible: Boolean) { isDefaultVisibleState = isVisible }

    // Set once the rider answered the book-for-others suggestion, so it is not offered again.
    private val bookForOthersAnswer = MutableLiveData<Boolean?>()
    fun bookForOthersState(): LiveData<Boolean?> = bookForOthersAnswer
    fun setBookForOthersAnswered() { bookForOthersAnswer.value = true }

    // The rider refused the permission needed to go on with the BeNow driver: the offer is dropped.
    fun onLocationPermissionDenied(driverId: String) = cancelBeNowRequest(driverId)
    fun onOpenRiderInfo() = clearBookForOther()
    fun clearBeNowState() = resetUiState()
    fun fetchConfigSaveInvoice(rideRequest: RideRequest) = getConfigSaveInvoice()
    fun requestRoute(context: Context, rideRequest: RideRequest, region: Region) = fetchVehicleDirections(rideRequest)
    fun updateFareSettings(context: Context, rideRequest: RideRequest, region: Region) =
        updateBeFarSetting(context, rideRequest, region, region.vehicleType)
    fun loadRegionData(context: Context, rideRequest: RideRequest, region: Region?) {
        region ?: return
        updateBeNowInfo(context, rideRequest, region)
        updateConfirmBooking(context, rideRequest, region)
    }
    fun setSelectedVehicleType(vehicleType: Int) {
        selectedVehicleId = vehicleType.toString()
        updateVehicleSelection(vehicleType)
    }
    /**
     * Falls back to an empty string while scheduleInfo is null, for example after clearSelection.
     */
    val scheduleTitle get() = uiState.value.scheduleInfo?.scheduleText ?: ""

    var selectedPaymentId = ""
    var selectedVehicleId = ""
    var sessionId = ""

    /**
     * Written only on a successful quote whose flag is ALL_DRIVERS; an error keeps the previous
     * quote here.
     */
    var calculateFareResult: CalculateFareResult? = null
    /**
     * Returns a copy() of the cached quote, or null before the first successful quote.
     */
    val lastCalculateFareResult get() = calculateFareResult?.copy()

    val insuranceText get() = uiState.value.insuranceInfo?.insuranceActionLabel ?: ""
    val bookForOtherName get() = uiState.value.bookForOtherInfo?.labelBookForOther ?: ""
    private var vehicleDirectionsResult: VehicleDirectionsResult? = null
    /**
     * Null until fetchVehicleDirections has succeeded at least once; after that it holds the
     * latest success, even when a later call fails.
     */
    val lastVehicleDirections get() = vehicleDirectionsResult?.copy()

    private var nearByDriversResult: NearByDriversResult? = null
    val lastNearByDrivers get() = nearByDriversResult?.copy()
    private var markerBannersResult: MarkerBannersResult? = null

    /**
     * Set only for accept error code 910; other accept errors reach observers through the LiveData
     * but leave this value unchanged.
     */
    private var acceptBeNowError: AcceptBeNowError? = null
    val lastAcceptError get() = acceptBeNowError?.copy()
    fun setAcceptBeNowError(error: AcceptBeNowError?) { acceptBeNowError = error }

    val lastMarkerBanners get() = markerBannersResult?.copy()

    val confirmBookingText: String get() = uiState.value.confirmBookInfo?.confirmText ?: ""

    var isPromoEnabledState = true

    var isDefaultVisibleState = true

    var isExpandableState = true

    val beFarSettingText get() = uiState.value.beFarSettingInfo?.labelService ?: ""

    /**
     * Reads isLoadingFare, which only setLoading changes; it is separate from the
     * calculateFareLoading LiveData that calculateFare drives.
     */
    val isUiLoading get() = uiState.value.isLoadingFare



    val observeLoading: LiveData<Boolean> = loadingLiveData
    val observeCalculateFareLoading: LiveData<Boolean> = calculateFareLoading
    val observeCalculateFareError: LiveData<CalculateFareError?> = calculateFareErrorLiveData
    val observeCalculateFareResult: LiveData<CalculateFareResult?> = calculateFareResultLiveData
    val observeVehicleDirections: LiveData<VehicleDirectionsResult?> = vehicleDirectionsLiveData
    val observeNearByDrivers: LiveData<NearByDriversResult?> = nearByDriversLiveData
    val observeConfigSaveInvoice: LiveData<Boolean?> = configSaveInvoiceLiveData
    val observeMarkerBanners: LiveData<MarkerBannersResult?> = markerBannersLiveData
    val observeSpeedInfo: LiveData<SpeedInfoEntity?> = speedInfoLiveData
    val observeAcceptBeNowSuccess: LiveData<AcceptBeNowResult?> = acceptBeNowSuccessLiveData
    val observeAcceptBeNowError: LiveData<AcceptBeNowError?> = acceptBeNowErrorLiveData
    val observeCancelBeNowSuccess: LiveData<Unit?> = cancelBeNowSuccessLiveData
    val observeCancelBeNowError: LiveData<CancelBeNowError?> = cancelBeNowErrorLiveData
    val observeUnpaidTrips: LiveData<FareCancelFeeDetailInfo?> = unpaidTripsLiveData

    /**
     * Posts cancel-fee details built from the unpaid trips of the given sessions. A failed call
     * posts nothing, so observers keep the last details.
     */
    fun getUnpaidTrips(context: Context, sessionIds: List<String>) {
        launchIoInViewModel {
            incrementLoading()
            val result = getUnpaidTripsUseCase(sessionIds)
            // Decrements before the branch, so the spinner counter is balanced on both success and
            // failure results.
            decrementLoading()
            when (result) {
                is Result.Success -> unpaidTripsLiveData.postValue(
                    createCancelFeeDetailInfo(context, result.data as UnpaidTripsEntity)
                )
                else -> Unit
            }
        }
    }

    /**
     * Converts the ride request into a quote request, parses the JSON reply, and posts either a
     * CalculateFareResult or a CalculateFareError. Success requires both a parsable body and a
     * flag equal to ALL_DRIVERS.
     */
    fun calculateFare(rideRequest: RideRequest) {
        launchIoInViewModel {
            calculateFareLoading.postValue(true)
            val result = generalRepository.getRideQuote(
                rideDistance = rideRequest.distance,
                rideTime = rideRequest.eta,
                city = Data.getUserData()?.cityId?.toString() ?: "0",
                bookingServiceType = rideRequest.bookingEnums.flag.toString(),
                pickupLocationLat = rideRequest.getPickUpLatLng()?.latitude ?: 0.0,
                pickupLocationLng = rideRequest.getPickUpLatLng()?.longitude ?: 0.0,
                pickUpLocationOfInterestId = rideRequest.getPickUpSearchResult()?.locationOfInterestId.orEmpty(),
                pickupLocationAddress = rideRequest.getPickUpAddress().orEmpty(),
                pickupLocationAddressName = rideRequest.getPickUpBeAddress().labelName,
                comingBackTime = rideRequest.takeIf {
                    // Sends the return time only for a round trip that has one. For example, a
                    // round trip with comingBackTime 1.5 sends 1.5 and no waitingTime.
                    it.bookingEnums == BeBookingEnums.ROUND_TRIP && it.comingBackTime != 0.0
                }?.comingBackTime,
                waitingTime = rideRequest.takeIf {
                    // Applies the opposite test to the line above, so a round trip sends exactly
                    // one of the two values: with comingBackTime 0.0 it sends waitingTime instead.
                    // Other booking types send neither.
                    it.bookingEnums == BeBookingEnums.ROUND_TRIP && it.comingBackTime == 0.0
                }?.waitingTime,
                dropOffLocationLat = rideRequest.getDropOffLatLng()?.latitude ?: 0.0,
                dropOffLocationLng = rideRequest.getDropOffLatLng()?.longitude ?: 0.0,
                dropOffLocationAddress = rideRequest.getDropOffAddress().orEmpty(),
                dropOffLocationAddressName = rideRequest.getDropOffBeAddress().labelName,
                stopPoints = rideRequest.stopPoints.map { point -> BeLocation(point.latitude, point.longitude) },
                scheduledTime = rideRequest.scheduledTime.takeIf { it != 0.0 },
                preferredPaymentMode = rideRequest.getPaymentOption().getOrdinal().toString(),
                cardId = rideRequest.getCarIdRideRequest().orEmpty(),
                bestCouponDisabled = rideRequest.isChangedStackCoupon(),
                promoSelectedIds = rideRequest.getListStackCouponSelected()
                    .mapNotNull { it as? PromotionInfo }
                    .takeIf { it.isNotEmpty() }
                    ?.map { it.promoId ?: 0L }.orEmpty(),
                couponSelectedIds = rideRequest.getListStackCouponSelected()
                    .mapNotNull { it as? CouponInfo }
                    .takeIf { it.isNotEmpty() }
                    ?.map { it.couponId }.orEmpty(),
                isAppliedInsurance = rideRequest.isAppliedInsurance,
                preTipAmount = rideRequest.pretipAmount,
                lastSelectedVehicleType = getLatestVehicleTypeWhiteList().takeIf { it > 0 },
                isChangedCoupon = rideRequest.isChangedStackCoupon(),
                expectedHighlightVehicles = rideRequest.expectedVehicleIds.orEmpty().mapNotNull { it.toIntOrNull() },
                subscriptionId = rideRequest.subscribedId
            )
            // Both branches turn calculateFareLoading off before any error or result is posted, so
            // the loading state never stays on after a reply.
            when (result) {
                is Result.Success -> {
                    calculateFareLoading.postValue(false)
                    // Parse JSON string to FareResponse
                    val response = GsonUtils.fromJson(result.data, FareResponse::class.java)
                    // A body that Gson cannot map to FareResponse is reported with the same
                    // INVALID_LOCAL code as a transport failure, with an empty message.
                    if (response == null) {
                        calculateFareErrorLiveData.postValue(
                            CalculateFareError(
                                ApiResponseFlags.INVALID_LOCAL.flag, ""
                            )
                        )
                        return@launchIoInViewModel
                    }
                    // Any flag other than ALL_DRIVERS, including a valid quote carrying some other
                    // flag, goes to the error stream through toCalculateFareError.
                    if (response.flag != ApiResponseFlags.ALL_DRIVERS.flag) {
                        calculateFareErrorLiveData.postValue(response.toCalculateFareError())
                        return@launchIoInViewModel
                    }
                    val fareResult = response.toCalculateFareResult()
                    // The cache field is assigned inside withMain before postValue is called, so
                    // it is set before the result is posted.
                    withMain {
                        calculateFareResult = fareResult
                    }
                    calculateFareResultLiveData.postValue(fareResult)
                }

                is Result.Error -> {
                    calculateFareLoading.postValue(false)
                    // Any failure at the transport level is reduced to INVALID_LOCAL with an empty
                    // message, so the cause is not passed on to observers.
                    calculateFareErrorLiveData.postValue(CalculateFareError(ApiResponseFlags.INVALID_LOCAL.flag, ""))
                }
            }
        }
    }

    /**
     * Rejects the offer from the given driver. On success it posts Unit; on failure it posts a
     * CancelBeNowError that carries the server code, title and message when the failure is a
     * BeApiErrorException.
     */
    fun cancelBeNowRequest(driverId: String) {
        launchIoInViewModel {
            incrementLoading()
            val result = rejectBeNowUseCase(driverId)
            decrementLoading()
            when (result) {
                is Result.Success -> cancelBeNowSuccessLiveData.postValue(Unit)
                is Result.Error -> {
                    val throwable = result.throwable
                    // Each missing field falls back separately: a null code becomes INVALID_LOCAL,
                    // and a null title or message becomes an empty string.
                    if (throwable is BeApiErrorException) {
                        cancelBeNowErrorLiveData.postValue(
                            CancelBeNowError(
                                flag = throwable.errorCode ?: ApiResponseFlags.INVALID_LOCAL.flag,
                                title = throwable.errorTitle ?: "",
                                message = throwable.message ?: ""
                            )
                        )
                    } else {
                        cancelBeNowErrorLiveData.postValue(CancelBeNowError(ApiResponseFlags.INVALID_LOCAL.flag, "", ""))
                    }
                }
            }
        }
    }

    /**
     * Clears only the driver card, and leaves every other section as it was.
     */
    fun resetUiState() {
        mutableUiState.value = mutableUiState.value.copy(
            beNowDriverInfo = null
        )
    }

    /**
     * Clears the selection sections but keeps addressInfo, beOneInfo, cancelFeeInfo,
     * bottomSheetInfo and beNowDriverInfo, so the address and the sheet position survive a reset.
     */
    fun clearSelection() {
        mutableUiState.value = mutableUiState.value.copy(
            bookForOtherInfo = null,
            beFarSettingInfo = null,
            insuranceInfo = null,
            vehiclePricesInfo = null,
            paymentInfo = null,
            scheduleInfo = null,
            promotionInfo = null,
            moreOptionInfo = null,
            beNowInfo = null,
            confirmBookInfo = null
        )
    }

    /**
     * Always posts a value: on failure it posts an empty SpeedInfoEntity, so observers waiting for
     * speed info are not left without a result.
     */
    fun fetchGroupSpeedVehicles() {
        launchIoInViewModel {
            val result = generalRepository.getSessionStatus("")
            when (result) {
                is Result.Success -> speedInfoLiveData.postValue((result.data as SpeedInfoResponse).toSpeedInfoEntity())
                is Result.Error -> speedInfoLiveData.postValue(SpeedInfoEntity("", emptyList(), "", "", 0))
            }
        }
    }

    /**
     * On success it updates the cache before posting, so lastMarkerBanners already holds the new
     * data when observers are notified. Failures are silent.
     */
    fun fetchMarkerBanners(rideRequest: RideRequest) {
        launchIoInViewModel {
            val result = getMarkerBannersUseCase(listOf(rideRequest.pickUpLocation(), rideRequest.dropOffLocation()))
            if (result is Result.Success) {
                markerBannersResult = (result.data as MarkerBannersEntity).toMarkerBannersResult()
                markerBannersLiveData.postValue(markerBannersResult)
            }
        }
    }

    /**
     * Follows the same pattern as fetchMarkerBanners: cache first, then post, and nothing at all
     * on failure.
     */
    fun fetchVehicleDirections(rideRequest: RideRequest) {
        launchIoInViewModel {
            // Destination comes before origin; the stop list fills both the stop and way points.
            val points = rideRequest.stopPoints.map { BeLocation(it.latitude, it.longitude) }
            val operatorId = AppData.findSelectedRegion()?.operatorId?.toString() ?: "0"
            val result = getFareVehicleDirectionsUseCase(rideRequest.dropOffLocation(), rideRequest.pickUpLocation(), operatorId, "fare", "fare-goong", points, points)
            if (result is Result.Success) {
                vehicleDirectionsResult = (result.data as FareVehicleDirectionsEntity).toVehicleDirectionsResult()
                vehicleDirectionsLiveData.postValue(vehicleDirectionsResult)
            }
        }
    }

    /**
     * Nearby drivers use the same order, cache then post, and a failure leaves both the cache and
     * the LiveData unchanged.
     */
    fun findNearByDrivers(rideRequest: RideRequest) {
        launchIoInViewModel {
            val pickUp = rideRequest.pickUpLocation()
            val result = getNearByDriversUseCase(pickUp.latitude, pickUp.longitude)
            if (result is Result.Success) {
                nearByDriversResult = (result.data as NearByDriversEntity).toNearByDriversResult()
                nearByDriversLiveData.postValue(nearByDriversResult)
            }
        }
    }

    /**
     * Posts the save-invoice flag from the config use case only on success, so a failed call leaves observers
     * on their previous value.
     */
    fun getConfigSaveInvoice() {
        launchIoInViewModel {
            val result = getConfigSaveInvoiceNextTripUseCase(0)
            if (result is Result.Success) {
                configSaveInvoiceLiveData.postValue(result.data as? Boolean)
            }
        }
    }

    /**
     * Accepts the offer from the given driver. On success it posts the mapped result. On failure
     * it maps the error code to an AcceptBeNowError, and some codes carry extra fields parsed from
     * the raw JSON of the exception.
     */
    fun acceptBeNowRequest(driverId: String, driverVehicleId: Long, vehicleTypeId: Int, isAutoAccept: Boolean) {
        launchIoInViewModel {
            incrementLoading()
            val result = acceptBeNowUseCase(driverId, driverVehicleId, vehicleTypeId, isAutoAccept)
            decrementLoading()
            when (result) {
                is Result.Success -> acceptBeNowSuccessLiveData.postValue((result.data as AcceptBeNowEntity).toAcceptBeNowResult())
                is Result.Error -> {
                    val throwable = result.throwable
                    if (throwable is BeApiErrorException) {
                        // A null error code becomes INVALID_LOCAL, which then falls through to the
                        // else branch below.
                        val code = throwable.errorCode ?: ApiResponseFlags.INVALID_LOCAL.flag
                        when (code) {
                            // For this code the title and message are left empty, and the session
                            // id, url and html are read from rawJson instead.
                            895 -> {
                                try {
                                    // A null rawJson becomes an empty string, which JSONObject
                                    // rejects with an exception, so that case ends in the
                                    // INVALID_LOCAL catch branch.
                                    val obj = org.json.JSONObject(throwable.rawJson ?: "")
                                    // optLong defaults to 0, so a missing or non-numeric
                                    // session_id is sent on as the string "0".
                                    val sid = obj.optLong("session_id", 0L).toString()
                                    val url = obj.optString("url", "")
                                    val html = obj.optString("html", "")
                                    acceptBeNowErrorLiveData.postValue(
                                        AcceptBeNowError(
                                            flag = code,
                                            title = "",
                                            message = "",
                                            sessionId = sid,
                                            url = url,
                                            html = html
                                        )
                                    )
                                } catch (e: Exception) {
                                    acceptBeNowErrorLiveData.postValue(
                                        AcceptBeNowError(ApiResponseFlags.INVALID_LOCAL.flag, "", "")
                                    )
                                }
                            }
                            // For this code the extra data is an optional deeplink_info object;
                            // when it is absent, deepLinkInfo is null and only the session id is
                            // filled.
                            909 -> {
                                try {
                                    val obj = org.json.JSONObject(throwable.rawJson ?: "")
                                    val deepObj = obj.optJSONObject("deeplink_info")
                                    val deeplinkInfo = deepObj?.let {
                                        // Each deep-link field falls back to an empty string, so a
                                        // partial object still yields a DeepLinkInfo.
                                        AcceptBeNowError.DeepLinkInfo(
                                            deeplink = it.optString("deeplink", ""),
                                            appPackageId = it.optString("app_package_id", ""),
                                            appScheme = it.optString("app_scheme", "")
                                        )
                                    }
                                    val sid = obj.optLong("session_id", 0L).toString()
                                    acceptBeNowErrorLiveData.postValue(
                                        AcceptBeNowError(
                                            flag = code,
                                            title = "",
                                            message = "",
                                            sessionId = sid,
                                            deepLinkInfo = deeplinkInfo
                                        )
                                    )
                                } catch (e: Exception) {
                                    acceptBeNowErrorLiveData.postValue(
                                        AcceptBeNowError(ApiResponseFlags.INVALID_LOCAL.flag, "", "")
                                    )
                                }
                            }
                            // Parses the same fields as code 895, and is the only branch that also
                            // stores the error for lastAcceptError.
                            910 -> {
                                try {
                                    val obj = org.json.JSONObject(throwable.rawJson ?: "")
                                    val sid = obj.optLong("session_id", 0L).toString()
                                    val url = obj.optString("url", "")
                                    val html = obj.optString("html", "")
                                    val error = AcceptBeNowError(
                                        flag = code,
                                        title = "",
                                        message = "",
                                        sessionId = sid,
                                        url = url,
                                        html = html
                                    )
                                    // The cache is written through withMain before postValue is
                                    // called, the same order calculateFare uses for the quote.
                                    withMain {
                                        acceptBeNowError = error
                                    }
                                    acceptBeNowErrorLiveData.postValue(error)
                                } catch (e: Exception) {
                                    acceptBeNowErrorLiveData.postValue(
                                        AcceptBeNowError(ApiResponseFlags.INVALID_LOCAL.flag, "", "")
                                    )
                                }
                            }
                            // A user in debt gets an error carrying only the code, with empty
                            // title and message, even when the server sent text.
                            ApiResponseFlags.USER_IN_DEBT.flag -> {
                                try {
                                    acceptBeNowErrorLiveData.postValue(
                                        AcceptBeNowError(flag = code, "", "")
                                    )
                                } catch (e: Exception) {
                                    acceptBeNowErrorLiveData.postValue(
                                        AcceptBeNowError(flag = ApiResponseFlags.INVALID_LOCAL.flag, "", "")
                                    )
                                }
                            }
                            else -> {
                                // Every other API code, including INVALID_LOCAL from a null code,
                                // passes on the server title and the exception message, or empty
                                // strings when they are missing.
                                acceptBeNowErrorLiveData.postValue(
                                    AcceptBeNowError(
                                        flag = code,
                                        title = throwable.errorTitle ?: "",
                                        message = throwable.message ?: ""
                                    )
                                )
                            }
                        }
                    } else {
                        // A failure that is not a BeApiErrorException loses its details and is
                        // reported as INVALID_LOCAL.
                        acceptBeNowErrorLiveData.postValue(AcceptBeNowError(ApiResponseFlags.INVALID_LOCAL.flag, "", ""))
                    }
                }
            }
        }
    }

    fun updateAddressInfo(context: Context, rideRequest: RideRequest, region: Region?) {
        val info = createAddressInfo(context, rideRequest, region)
        mutableUiState.value = mutableUiState.value.copy(addressInfo = info)
    }

    fun updateBeFarSetting(context: Context, rideRequest: RideRequest, region: Region, beFarId: Int?) {
        // The display count for this BeFar id comes from the persisted map; a missing entry counts
        // as 0.
        val tooltipVisibleCount = getToolTipVehicleDisplayCountUseCase()[beFarId] ?: 0
        val info = createBeFarSettingInfo(context, rideRequest, region, tooltipVisibleCount)
        mutableUiState.value = mutableUiState.value.copy(beFarSettingInfo = info)
    }

    /**
     * Does nothing when there is no BeFar section, when its tooltip is already empty, or when the
     * id is null. Otherwise it records one more display and blanks the tooltip, so it is hidden
     * right after the first selection.
     */
    fun updateBeFarSelection(beFarId: Int?) {
        val current = mutableUiState.value.beFarSettingInfo ?: return
        if (current.tooltipContent.isEmpty() || beFarId == null) return
        increaseToolTipVehicleDisplayCountUseCase(beFarId)
        mutableUiState.value = mutableUiState.value.copy(beFarSettingInfo = current.copy(tooltipContent = ""))
    }

    fun updateBeNowDriver(context: Context, info: BeNowDriverInfo, rideRequest: RideRequest, currentRegion: Region, isBeOneApplied: Boolean) {
        val driverInfo = createBeNowDriverInfo(context, info, rideRequest, currentRegion, isBeOneApplied)
        mutableUiState.value = mutableUiState.value.copy(beNowDriverInfo = driverInfo)
    }

    fun updateBeNowInfo(context: Context, rideRequest: RideRequest, region: Region) {
        val info = createBeNowInfo(context, rideRequest, region)
        mutableUiState.value = mutableUiState.value.copy(beNowInfo = info)
    }

    fun updateBeOneInfo(currentRegion: Region, registerBeOne: FareRegisterBeOne?, isAppliedBeOne: Boolean) {
        val info = createBeOneInfo(currentRegion, registerBeOne, isAppliedBeOne)
        mutableUiState.value = mutableUiState.value.copy(beOneInfo = info)
    }

    /**
     * Changes only isApplied and keeps the rest of the BeOne fare; it does nothing until
     * updateBeOneInfo has built a section that has fareInfo.
     */
    fun updateBeOneApplied(isApplied: Boolean) {
        val beOneInfo = mutableUiState.value.beOneInfo ?: return
        val fareInfo = beOneInfo.fareInfo ?: return
        mutableUiState.value = mutableUiState.value.copy(
            beOneInfo = beOneInfo.copy(fareInfo = fareInfo.copy(isApplied = isApplied))
        )
    }

    // The book-for-other tooltip is counted under the key -12
    fun updateBookForOther(context: Context, rideRequest: RideRequest, region: Region) {
        val tooltipVisibleCount = getToolTipVehicleDisplayCountUseCase()[-12] ?: 0
        val info = createBookForOtherInfo(context, rideRequest, region, tooltipVisibleCount)
        mutableUiState.value = mutableUiState.value.copy(bookForOtherInfo = info)
    }

    /**
     * Records one display each time a non-empty tooltip is dismissed, but blanks it only after the
     * stored count has passed 1. For example, from count 0 the first call raises it to 1 and keeps
     * the tooltip, and the next call raises it to 2 and clears it.
     */
    fun clearBookForOther() {
        val current = mutableUiState.value.bookForOtherInfo ?: return
        if (current.toolTipContent.isEmpty()) return
        increaseToolTipVehicleDisplayCountUseCase(-12)
        // Reads the count back after the increment, so the check uses the stored value and not a
        // local guess.
        val after = getToolTipVehicleDisplayCountUseCase()[-12] ?: 0
        if (after > 1) {
            mutableUiState.value = mutableUiState.value.copy(bookForOtherInfo = current.copy(toolTipContent = ""))
        }
    }

    /**
     * Copies the nested bottomSheetInfo so that only slideOffset changes; this assumes
     * bottomSheetInfo is never null.
     */
    fun updateBottomSheet(slideOffset: Float) {
        val currentState = mutableUiState.value
        mutableUiState.value = currentState.copy(
            bottomSheetInfo = currentState.bottomSheetInfo.copy(slideOffset = slideOffset)
        )
    }

    fun updateUnpaidDebt(currentRegion: Region, unpaidDebtInfo: FareUnPaidDebtInfo?) {
        mutableUiState.value = mutableUiState.value.copy(
            cancelFeeInfo = createCancelFeeInfo(currentRegion, unpaidDebtInfo)
        )
    }

    fun updateConfirmBooking(context: Context, rideRequest: RideRequest, region: Region) {
        val info = createConfirmBookInfo(context, rideRequest, region)
        mutableUiState.value = mutableUiState.value.copy(confirmBookInfo = info)
    }

    fun selectTab(tabId: Int) {
        mutableSelectedTab.value = tabId
    }

    /**
     * Puts empty placeholders in the vehicle, payment, schedule, promotion, more-option, BeNow and
     * confirm sections instead of nulls, so the screen can render an empty state; only the vehicle
     * section carries visible text, taken from string resources.
     */
    fun showEmptyVehicles(context: Context) {
        val currentState = mutableUiState.value
        val title = context.getString(R.string.empty_vehicle_daily_title)
        val subTitle = context.getString(R.string.empty_vehicle_confirm_booking_sub_title)
        val button = context.getString(R.string.empty_vehicle_daily_button_label)
        mutableUiState.value = currentState.copy(
            vehiclePricesInfo = FareVehiclePricesInfo(
                tabs = emptyList(),
                groups = emptyList(),
                originSelectVehicleType = 0,
                titleNoVehicle = title,
                subtitleNoVehicle = subTitle,
                labelActionNoVehicle = button,
                bikeVehicleTypes = emptyList(),
                carVehicleTypes = emptyList()
            ),
            paymentInfo = FarePaymentInfo(
                paymentIconUrl = "",
                paymentIconRes = 0,
                paymentText = "",
                paymentIconActionRes = 0
            ),
            scheduleInfo = FareScheduleInfo(
                isEnableSchedule = false,
                hasSchedule = false,
                scheduleIconRes = 0,
                scheduleText = "",
                scheduleIconActionRes = 0
            ),
            promotionInfo = FarePromotionInfo(
                hasPromotion = false,
                hasSubscription = false,
                isPromotionValid = false,
                promotionText = "",
                promotionValidCount = 0
            ),
            moreOptionInfo = FareMoreOptionInfo(
                hasUpdateOption = false,
                moreOptionIconRes = 0
            ),
            beNowInfo = FareBeNowInfo(
                isEnable = false,
                beNowText = ""
            ),
            confirmBookInfo = FareConfirmBookInfo(
                hasSubscription = false,
                confirmText = "",
                confirmSubText = "",
                confirmSubTextWithBeOne = ""
            )
        )
    }

    fun updateInsurance(context: Context, insuranceConfig: InsuranceConfig, isCheckedInsurance: Boolean) {
        val info = createInsuranceInfo(context, insuranceConfig, isCheckedInsurance)
        mutableUiState.value = mutableUiState.value.copy(insuranceInfo = info)
    }

    /**
     * Changes only the isLoadingFare flag that isUiLoading reads; calculateFare never calls this.
     */
    fun setLoading(isLoading: Boolean) {
        mutableUiState.value = mutableUiState.value.copy(isLoadingFare = isLoading)
    }

    fun updateMoreOptions(rideRequest: RideRequest, selectedConfigSpeed: Int) {
        val info = createMoreOptionInfo(rideRequest, selectedConfigSpeed)
        mutableUiState.value = mutableUiState.value.copy(moreOptionInfo = info)
    }

    fun updatePayment(context: Context, rideRequest: RideRequest, currentRegion: Region) {
        val info = createPaymentInfo(context, rideRequest, currentRegion)
        mutableUiState.value = mutableUiState.value.copy(paymentInfo = info)
    }

    fun updatePromotion(hasPromotion: Boolean, isPromotionValid: Boolean, promotionText: String, promotionValidCount: Int) {
        val info = createPromotionInfo(hasPromotion, isPromotionValid, promotionText, promotionValidCount)
        mutableUiState.value = mutableUiState.value.copy(promotionInfo = info)
    }

    fun updatePromotionText(isPromotionValid: Boolean, promotionText: String) {
        mutableUiState.value = mutableUiState.value.copy(promotionInfo = createValidPromotionInfo(isPromotionValid, promotionText))
    }

    fun updateSchedule(context: Context, rideRequest: RideRequest, region: Region) {
        val info = createScheduleInfo(context, rideRequest, region)
        mutableUiState.value = mutableUiState.value.copy(scheduleInfo = info)
    }

    fun setScrollToTop(scrollToTop: Boolean) {
        mutableScrollToTop.value = scrollToTop
    }

    /**
     * Rebuilds the whole vehicle section from the given tabs and regions, and snapshots both
     * persisted tooltip maps at call time. Later count changes only reach the screen through
     * updateVehicleSelection or another call here.
     */
    fun updateVehiclePrices(
        context: Context,
        requestRide: RideRequest,
        vehicleTabs: List<FareTab>,
        vehicleList: List<Region>,
        selectedRegion: Region
    ) {
        val info = createVehiclePricesInfo(
            context = context,
            rideRequest = requestRide,
            fareTabs = vehicleTabs,
            orderedRegions = vehicleList,
            selectedRegion = selectedRegion,
            tooltipDisplayedCountMap = getToolTipVehicleDisplayCountUseCase(),
            tooltipLastTimeDisplayedMap = getLastTimeToolTipVehicleDisplayUseCase()
        )
        mutableUiState.value = mutableUiState.value.copy(vehiclePricesInfo = info)
    }

    /**
     * Does nothing until updateVehiclePrices or showEmptyVehicles has set a vehicle section.
     * Otherwise it records a display and a time for this vehicle, then rewrites only the matching
     * items in every group.
     */
    fun updateVehicleSelection(vehicleId: Int) {
        val info = mutableUiState.value.vehiclePricesInfo ?: return
        increaseToolTipVehicleDisplayCountUseCase(vehicleId)
        // Both writes come before the reads below, so the rebuilt items see this selection in the
        // count and in the time.
        saveLastTimeToolTipVehicleDisplayUseCase(vehicleId)
        val tooltipCounts = getToolTipVehicleDisplayCountUseCase()
        val lastDisplayTimes = getLastTimeToolTipVehicleDisplayUseCase()
        val updatedGroups = info.groups.map { group ->
            group.copy(
                vehiclePrices = group.vehiclePrices.map { item ->
                    if (item.vehicleId != vehicleId) return@map item
                    val tooltipAllowed = (tooltipCounts[item.vehicleId] ?: 0) < item.tooltipGuideLineTotalShowTimes
                    item.copy(
                        tooltipGuideLineContent = if (tooltipAllowed) item.tooltipGuideLineContent else "",
                        tooltipLastTimeDisplayed = lastDisplayTimes[vehicleId] ?: 0L
                    )
                }
            )
        }
        // Keeps the tabs and the selected index, and swaps only the groups list.
        mutableUiState.value = mutableUiState.value.copy(
            vehiclePricesInfo = info.copy(groups = updatedGroups)
        )
    }

    // Loading is shown while at least one request is running
    private fun incrementLoading() {
        // Only the change from 0 to 1 posts true. For example, when two requests overlap the
        // counter runs 1, 2, 1, 0, posting true once at the start and false once at the end.
        if (loadingCounter.incrementAndGet() == 1) {
            loadingLiveData.postValue(true)
        }
    }

    private fun decrementLoading() {
        // Only reaching 0 posts false, so a request that ends while another is still running
        // leaves the spinner on.
        if (loadingCounter.decrementAndGet() == 0) {
            loadingLiveData.postValue(false)
        }
    }
}
