/*
 * Drives the in-trip screen of one booking session. It polls the ride status for sessionId, caches
 * the latest trip info, driver location and ride path, and publishes them through one StateFlow of
 * InTripUiState plus LiveData channels for loading, scrolling, errors, cancel results and
 * contracts. fetchInTripInfo is the main path: the flag in its status response decides whether a
 * driver location lookup follows, and the ETA from that lookup may rewrite the status title.
 * sessionId must be set before fetchInTripInfo or cancelRequest run. Most other calls read the
 * cached tripInfo, so they send empty ids until a status fetch has filled it.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withTimeoutOrNull
import xyz.be.common.launchIoInViewModel
import xyz.be.common.withMain
import xyz.be.customer.R
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.CancelRequestError
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.CancelRequestSuccess
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.InTripUiState
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.TripDirectionResult
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.TripDriverLocationResult
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.TripInfoError
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.TripInfoResult
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.TripOnGoingRidePathResult
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.toInTripUiState
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.toTripDirectionResult
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.toTripDriverLocationResult
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.toTripInfoResult
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.toTripOnGoingRidePathResult
import xyz.be.customer.newHome.utils.AppData
import xyz.be.data.remote.dto.DirectionResponse
import xyz.be.data.remote.dto.DynamicBookingTripInfoResponse
import xyz.be.data.remote.dto.CancelTheRequestResponse
import xyz.be.data.remote.dto.DriverLocationResponse
import xyz.be.data.remote.dto.OnGoingRidePathResponse
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException
import xyz.be.utils.extype.BeLocation

/**
 * Every network call goes through the injected repository; all other state lives in the fields
 * below.
 */
class DynamicBookingInTripViewModel(
    private val generalRepository: BeGeneralRepository
) : ViewModel() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so callers
     * must set it before fetchInTripInfo or cancelRequest.
     */
    lateinit var sessionId: String
    /**
     * Holds the last status response after toTripInfoResult. Its statusVersion goes out with the
     * next non-refresh poll, and its engagementId, partnerId and first location feed the driver,
     * contract and ride path calls.
     */
    private var tripInfo: TripInfoResult? = null
    private var driverLocation: TripDriverLocationResult? = null
    /**
     * Holds the last ride path page; the id of its final entry is the cursor for
     * fetchOnGoingRidePath.
     */
    private var ridePathResult: TripOnGoingRidePathResult? = null
    /**
     * Exposed by getEtaMinutes and changed only in fetchInTripInfo, from a non-zero
     * serviceGroupId.
     */
    private var etaMinutes: Int = 0

    private val _uiState = MutableStateFlow(InTripUiState())
    val uiState: StateFlow<InTripUiState> = _uiState.asStateFlow()

    private val _scrollToTop = MutableStateFlow(false)
    val scrollToTop: StateFlow<Boolean> = _scrollToTop.asStateFlow()

    /**
     * Posted after each flag 143 response that replaces tripInfo; observers use it only as a
     * signal.
     */
    private val _scrollEvent = MutableLiveData<Unit?>()
    val scrollEvents: LiveData<Unit?> = _scrollEvent

    private val _tripInfoError = MutableLiveData<TripInfoError?>()
    val tripInfoErrors: LiveData<TripInfoError?> = _tripInfoError

    private val _cancelRequestSuccess = MutableLiveData<CancelRequestSuccess?>()
    val cancelSuccesses: LiveData<CancelRequestSuccess?> = _cancelRequestSuccess

    private val _cancelRequestError = MutableLiveData<CancelRequestError?>()
    val cancelErrors: LiveData<CancelRequestError?> = _cancelRequestError

    private val _contract = MutableLiveData<Any?>()
    val contracts: LiveData<Any?> = _contract

    /**
     * Stays null until the first response brings an engagementId where the cache had none. Once
     * the value is delivered, the isFirstLocation check in fetchInTripInfo fails, so later
     * responses do not post it again.
     */
    private val _firstLocation = MutableLiveData<Unit?>()
    val firstLocations: LiveData<Unit?> = _firstLocation

    private val _loading = MutableLiveData<Boolean?>()
    val loadings: LiveData<Boolean?> = _loading

    private val _driverLocation = MutableLiveData<TripDriverLocationResult?>()
    val driverLocations: LiveData<TripDriverLocationResult?> = _driverLocation

    private val _onGoingRidePath = MutableLiveData<TripOnGoingRidePathResult?>()
    val ridePaths: LiveData<TripOnGoingRidePathResult?> = _onGoingRidePath

    /**
     * Builds the title from the cached statusEtaTitle, the number and a unit chosen by count. For
     * example, header "X" with eta 1 gives "X 1" plus R.string.min, and eta 5 uses R.string.mins.
     * Does nothing while the UI state has no statusInfo.
     */
    private fun setEtaStatus(context: Context, eta: Int) {
        val currentUi = _uiState.value
        val statusInfo = currentUi.statusInfo ?: return

        val header = tripInfo?.statusEtaTitle.orEmpty()
        val title = if (eta == 1) {
            header + " " + eta.toString() +
                    " " + context.getString(R.string.min)
        } else {
            header + " " + eta.toString() +
                    " " + context.getString(R.string.mins)
        }

        _uiState.value = currentUi.copy(
            statusInfo = statusInfo.copy(title = title)
        )
    }

    /**
     * Returns a copy rather than the cached instance; it is null until a flag 143 response
     * arrives.
     */
    fun getTripInfo(): TripInfoResult? = tripInfo?.copy()

    fun getDriverLocation(): TripDriverLocationResult? = driverLocation?.copy()

    fun getEtaMinutes(): Int = etaMinutes

    /**
     * When isShowLoading is true, a loading true is paired with a false on every exit path.
     * isRefresh drops the cached statusVersion, so the request carries no version.
     */
    fun fetchInTripInfo(
        context: Context,
        isShowLoading: Boolean = false,
        isRefresh: Boolean = false
    ) {
        if (isShowLoading) _loading.postValue(true)
        launchIoInViewModel {
            val statusVersion = if (isRefresh) null
            else tripInfo?.statusVersion

            val updateInTripInfo =
                generalRepository.getRideStatusUpdate(sessionId, statusVersion.orEmpty())
            when (updateInTripInfo) {
                is Result.Success -> {
                    val inTripResponse = updateInTripInfo.data as? DynamicBookingTripInfoResponse
                        ?: return@launchIoInViewModel
                    var eta = 0
                    var newDriverLocation: Result<Any?>? = null
                    // Only flags 143 and 6901 go on. Any other flag ends the coroutine after
                    // clearing loading and leaves every cache untouched.
                    when (inTripResponse.flag) {
                        // Flag 143 carries a new status. The cache and UI state are replaced, then
                        // the driver location is fetched with the partner and engagement ids from
                        // this response.
                        143 -> {
                            if (isShowLoading) _loading.postValue(false)
                            // Any of these flags only refreshes the cached trip info
                            if (inTripResponse.isEnded == true ||
                                inTripResponse.isCancelled == true ||
                                inTripResponse.isTimeout == true
                            ) {
                                // Returns before the UI state rebuild and the driver lookup below,
                                // so the screen state keeps its previous content.
                                withMain {
                                    tripInfo = inTripResponse.toTripInfoResult()
                                    tripInfo?.serviceGroupId?.takeIf { it != 0 }?.let {
                                        etaMinutes = it
                                    }
                                }
                                _scrollEvent.postValue(Unit)
                                return@launchIoInViewModel
                            }

                            withMain {
                                // These are read before tripInfo is replaced, so the comparison is
                                // against the previous response. For example, a previous id "" and
                                // a new id "E1", with no earlier event, make isFirstLocation true.
                                val prevEngagementId = tripInfo?.engagementId.orEmpty()
                                val engagementId = inTripResponse.engagementId.orEmpty()
                                val isFirstLocation = _firstLocation.value == null &&
                                        prevEngagementId.isEmpty() && engagementId.isNotEmpty()

                                tripInfo = inTripResponse.toTripInfoResult()
                                tripInfo?.serviceGroupId?.takeIf { it != 0 }?.let {
                                    etaMinutes = it
                                }

                                // Replaces the whole UI state with one built from the response,
                                // with the current state passed in as its base.
                                _uiState.value = inTripResponse.toInTripUiState(context, _uiState.value)

                                if (isFirstLocation) {
                                    _firstLocation.postValue(Unit)
                                }
                            }
                            _scrollEvent.postValue(Unit)
                            // Sends the first cached location; missing coordinates fall back to
                            // 0.0.
                            val location = tripInfo?.locations?.first()
                            // Caps the lookup at 500 ms. On timeout newDriverLocation stays null,
                            // eta stays 0 and the ETA step below is skipped, so a slow lookup does
                            // not hold back the status update.
                            newDriverLocation = withTimeoutOrNull(500L) {
                                generalRepository.updateDriverPickUpLocation(
                                    inTripResponse.partner?.id?.toString().orEmpty(),
                                    inTripResponse.engagementId.orEmpty(),
                                    BeLocation(
                                        location?.latitude ?: 0.0,
                                        location?.longitude ?: 0.0
                                    )
                                )
                            }
                        }

                        // Flag 6901 leaves tripInfo and the UI state as they are and only
                        // refreshes the driver location, using ids from the cache instead of from
                        // the response.
                        6901 -> {
                            if (isShowLoading) _loading.postValue(false)
                            if (tripInfo == null || tripInfo?.displayEta != true) {
                                if (isShowLoading) _loading.postValue(false)
                            }
                            val location = tripInfo?.locations?.first()
                            newDriverLocation = withTimeoutOrNull(500L) {
                                generalRepository.updateDriverPickUpLocation(
                                    tripInfo?.partnerId?.toString().orEmpty(),
                                    tripInfo?.engagementId.orEmpty(),
                                    BeLocation(
                                        location?.latitude ?: 0.0,
                                        location?.longitude ?: 0.0
                                    )
                                )
                            }
                        }

                        else -> {
                            if (isShowLoading) _loading.postValue(false)
                            return@launchIoInViewModel
                        }
                    }

                    // Only a successful lookup sets eta and replaces the cached driver location;
                    // errors and timeouts keep the previous one.
                    when (newDriverLocation) {
                        is Result.Success -> {
                            val response = newDriverLocation.data as? DriverLocationResponse
                                ?: return@launchIoInViewModel
                            eta = response.eta ?: 0
                            val result = response.toTripDriverLocationResult()
                            withMain {
                                driverLocation = result
                            }
                            _driverLocation.postValue(result)
                        }

                        else -> Unit
                    }

                    // A missing or zero ETA leaves the status title as the status response built
                    // it.
                    if (eta <= 0) return@launchIoInViewModel
                    withMain {
                        // Rewrites the title only when the cached trip asks for an ETA display.
                        if (tripInfo?.displayEta == true) {
                            setEtaStatus(context, eta)
                        }
                    }
                }

                is Result.Error -> {
                    // A failure that is not a BeApiErrorException is reported with code -1, so
                    // observers still receive a TripInfoError.
                    if (isShowLoading) _loading.postValue(false)
                    val error =
                        (updateInTripInfo.throwable as? BeApiErrorException)?.errorCode ?: -1
                    _tripInfoError.postValue(TripInfoError(error))
                }
            }
        }
    }

    /**
     * Changes only the bottom sheet part of the state and keeps every other field.
     */
    fun setBottomSheetCollapsed(isCollapse: Boolean) {
        val current = _uiState.value
        _uiState.value = current.copy(
            bottomSheetInfo = current.bottomSheetInfo.copy(isCollapse = isCollapse)
        )
    }

    /**
     * Applies a location only for the current engagement, and drops it when latitude or longitude
     * is 0.0. The ETA carries over from the last lookup because this call brings only coordinates.
     */
    fun updateDriverLocation(engagementId: String, latitude: Double, longitude: Double) {
        if (engagementId != tripInfo?.engagementId) return
        if (latitude == 0.0 || longitude == 0.0) return
        val result = TripDriverLocationResult(
            eta = driverLocation?.eta ?: 0,
            latitude = latitude,
            longitude = longitude
        )
        driverLocation = result
        _driverLocation.postValue(result)
    }

    /**
     * Does nothing until the UI state has partnerInfo, so a flag set before the first status
     * response is not kept.
     */
    fun setNewChatMessage(hasNewChatMessage: Boolean) {
        val currentUi = _uiState.value
        val partnerInfo = currentUi.partnerInfo ?: return
        _uiState.value = currentUi.copy(
            partnerInfo = partnerInfo.copy(hasNewChatMessage = hasNewChatMessage)
        )
    }

    fun requestScrollToTop(scrollToTop: Boolean) {
        _scrollToTop.value = scrollToTop
    }

    fun updateToolbarAlpha(toolBarCollapsedAlpha: Float, toolBarExpandedAlpha: Float) {
        val current = _uiState.value
        _uiState.value = current.copy(
            toolBarInfo = current.toolBarInfo.copy(
                toolBarCollapsedAlpha = toolBarCollapsedAlpha,
                toolBarExpandedAlpha = toolBarExpandedAlpha
            )
        )
    }

    /**
     * Loading is cleared as soon as the call returns, before either result is posted. isSender is
     * true only when cancelBy is "2". An error carries the API message, or an empty string for
     * other failures.
     */
    fun cancelRequest(cancelBy: String) {
        _loading.postValue(true)
        launchIoInViewModel {
            val cancelResponse = generalRepository.cancelSession(
                sessionId,
                cancelBy
            )
            _loading.postValue(false)
            when (cancelResponse) {
                is Result.Success -> {
                    val response = cancelResponse.data as? CancelTheRequestResponse
                    val title = response?.title.orEmpty()
                    val message = response?.message.orEmpty()
                    _cancelRequestSuccess.postValue(
                        CancelRequestSuccess(
                            isTimeout = cancelBy == "2",
                            title = title,
                            message = message
                        )
                    )
                }

                is Result.Error -> {
                    val error = (cancelResponse.throwable as? BeApiErrorException)?.message.orEmpty()
                    _cancelRequestError.postValue(CancelRequestError(error = error))
                }
            }
        }
    }

    /**
     * The engagement id is captured before launch, so an empty string is sent if no status is
     * cached yet. Failures post nothing beyond clearing loading.
     */
    fun fetchContract() {
        val engagementId = tripInfo?.engagementId.orEmpty()
        launchIoInViewModel {
            _loading.postValue(true)
            val contractResponse =
                generalRepository.getEngagementStatus(engagementId)
            when (contractResponse) {
                is Result.Success -> {
                    _contract.postValue(contractResponse.data)
                }

                else -> Unit
            }
            _loading.postValue(false)
        }
    }

    /**
     * Runs the same lookup as fetchInTripInfo, but without the 500 ms cap, and it does not touch
     * the status title. Inputs are captured from the cache before launch.
     */
    fun fetchCurrentDriverLocation() {
        val partnerId = tripInfo?.partnerId?.toString().orEmpty()
        val engagementId = tripInfo?.engagementId.orEmpty()
        val location = tripInfo?.locations?.first()
        launchIoInViewModel {
            val currentDriverLocation = generalRepository.updateDriverPickUpLocation(
                partnerId,
                engagementId,
                BeLocation(
                    location?.latitude ?: 0.0,
                    location?.longitude ?: 0.0
                )
            )
            when (currentDriverLocation) {
                is Result.Success -> {
                    val result = (currentDriverLocation.data as? DriverLocationResponse)?.toTripDriverLocationResult()
                        ?: return@launchIoInViewModel
                    withMain {
                        driverLocation = result
                    }
                    _driverLocation.postValue(result)
                }

                else -> Unit
            }
        }
    }

    /**
     * Runs the fare quote call on the caller's thread with mode "arriving" and type "draw", using
     * the selected region's operator id or "0". The polyline result is kept only if it has at
     * least one path and every path has two or more points. For example, paths with 5 and 1 points
     * give an empty result, as does any error.
     */
    fun getTripDirections(
        originLocation: BeLocation,
        stopPoint: List<BeLocation>,
        destinationLocation: BeLocation,
        vehicleType: Int
    ): TripDirectionResult {
        val operatorId = AppData.findSelectedRegion()?.operatorId?.toString() ?: "0"
        val fareQuoteResponse = generalRepository.getFareQuote(
            destinationLocation = destinationLocation,
            originLocation = originLocation,
            operatorId = operatorId,
            phase = "arriving",
            purpose = "draw",
            stopPoint = stopPoint,
            vehicleType = vehicleType
        )

        return when (fareQuoteResponse) {
            is Result.Success -> {
                val polylines = (fareQuoteResponse.data as? DirectionResponse)?.toTripDirectionResult()
                    ?: TripDirectionResult(paths = listOf())
                if (polylines.paths
                        .isNotEmpty() && polylines.paths.firstOrNull { it.points.size < 2 } == null
                ) {
                    polylines
                } else {
                    TripDirectionResult(
                        paths = listOf()
                    )
                }
            }

            else -> TripDirectionResult(
                paths = listOf()
            )
        }
    }

    /**
     * Pages by id: it sends the id of the last cached entry, or 0 on the first call. Each success
     * replaces ridePathResult with the returned page, so the next call starts from that page's
     * last id.
     */
    fun fetchOnGoingRidePath() {
        val engagementId = tripInfo?.engagementId.orEmpty()
        val lastId = ridePathResult?.ridePaths?.lastOrNull()?.id ?: 0
        launchIoInViewModel {
            val onGoingRidePath = generalRepository.getChatMessages(
                lastId.toString(),
                engagementId
            )
            when (onGoingRidePath) {
                is Result.Success -> {
                    val result = (onGoingRidePath.data as? OnGoingRidePathResponse)?.toTripOnGoingRidePathResult()
                        ?: return@launchIoInViewModel
                    withMain {
                        ridePathResult = result
                    }
                    _onGoingRidePath.postValue(result)
                }

                else -> Unit
            }
        }
    }
}
