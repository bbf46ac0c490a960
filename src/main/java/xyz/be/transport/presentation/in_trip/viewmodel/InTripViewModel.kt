/*
 * Holds the ride bound through bindRide and turns it, plus backend responses, into one
 * TripDetailUiState StateFlow and a set of LiveData results for the in-trip screen. bindRide must
 * run before the other public methods, because almost all of them read the ride through
 * requireRideData. Each request is started with launchIoInViewModel; its result is either posted
 * to a LiveData with postValue or applied to _uiState inside a withMain block, while
 * fetchTripDirection runs on the caller's thread and returns its result directly. A shared counter
 * keeps the loading flag true while any request that shows a loader is still running. Driver
 * positions are cached in memory, with (0, 0) meaning unknown, and are also persisted per
 * engagement id.
 */
package xyz.be.transport.presentation.in_trip.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import xyz.be.common.launchIoInViewModel
import xyz.be.common.withMain
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.MyApplication
import xyz.be.customer.datastructure.enums.beFarStep
import xyz.be.customer.home.HomeUtil
import xyz.be.customer.newHome.model.FareResponse
import xyz.be.customer.newHome.model.RatingList
import xyz.be.customer.newHome.model.RideData
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.model.type.EngagementStatus
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.transport.domain.entity.BannerByZoneEntity
import xyz.be.transport.domain.entity.DirectionGuideEntity
import xyz.be.transport.domain.entity.InTripDriverLocationEntity
import xyz.be.transport.domain.entity.InTripRidePathEntity
import xyz.be.transport.domain.entity.MarkerBannersEntity
import xyz.be.transport.domain.entity.TripDirectionEntity
import xyz.be.transport.domain.entity.GetTripPreferRestaurantUseCase
import xyz.be.transport.domain.entity.InTripPromoteSubscriptionEntity
import xyz.be.transport.domain.entity.InTripTipEntity
import xyz.be.transport.domain.entity.PreferRestaurantEntity
import xyz.be.transport.domain.usecase.AttachInTripInvoiceUseCase
import xyz.be.transport.domain.usecase.ConfirmChangeDestinationUseCase
import xyz.be.transport.domain.usecase.GetBannerByZoneIdUseCase
import xyz.be.transport.domain.usecase.GetDirectionGuideUseCase
import xyz.be.transport.domain.usecase.GetInTripDriverLocationUseCase
import xyz.be.transport.domain.usecase.GetInTripPromoteSubscriptionUseCase
import xyz.be.transport.domain.usecase.GetInTripRidePathUseCase
import xyz.be.transport.domain.usecase.GetInTripTipUseCase
import xyz.be.transport.domain.usecase.GetLastAvailableDriverLocationUseCase
import xyz.be.transport.domain.usecase.GetMarkerBannersUseCase
import xyz.be.transport.domain.usecase.GetShareTripLinkUseCase
import xyz.be.transport.domain.usecase.GetTransportContractUseCase
import xyz.be.transport.domain.usecase.GetTripDirectionUseCase
import xyz.be.transport.domain.usecase.RequestChangeDestinationUseCase
import xyz.be.transport.domain.usecase.SaveLastAvailableDriverLocationUseCase
import xyz.be.transport.domain.usecase.SaveLocationInTripUseCase
import xyz.be.transport.domain.usecase.SubmitInTripTipUseCase
import xyz.be.transport.presentation.in_trip.uistate.TripConfirmChangeDropOffResult
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState
import xyz.be.transport.presentation.in_trip.uistate.TripDirectionResult
import xyz.be.transport.presentation.in_trip.uistate.TripDriverLocationResult
import xyz.be.transport.presentation.in_trip.uistate.TripInfoResult
import xyz.be.transport.presentation.in_trip.uistate.TripInfoStatus
import xyz.be.transport.presentation.in_trip.uistate.TripMarkerBannerResult
import xyz.be.transport.presentation.in_trip.uistate.TripOnGoingRidePathResult
import xyz.be.transport.presentation.in_trip.uistate.TripRatingResult
import xyz.be.transport.presentation.in_trip.uistate.TripRequestChangeDropOffResult
import xyz.be.transport.presentation.in_trip.uistate.buildBannerInfo
import xyz.be.transport.presentation.in_trip.uistate.buildDriverStatusInfo
import xyz.be.transport.presentation.in_trip.uistate.buildGuidelineInfo
import xyz.be.transport.presentation.in_trip.uistate.buildPreferRestaurantInfo
import xyz.be.transport.presentation.in_trip.uistate.buildPromoteSubscriptionInfo
import xyz.be.transport.presentation.in_trip.uistate.buildRatingInfo
import xyz.be.transport.presentation.in_trip.uistate.buildRideInfo
import xyz.be.transport.presentation.in_trip.uistate.buildSubscriptionAddOnInfo
import xyz.be.transport.presentation.in_trip.uistate.buildUiState
import xyz.be.transport.presentation.in_trip.uistate.buildVehicleUpgradeInfo
import xyz.be.transport.presentation.in_trip.uistate.toDirectionResult
import xyz.be.transport.presentation.in_trip.uistate.toDriverLocationResult
import xyz.be.transport.presentation.in_trip.uistate.toMarkerBannerResult
import xyz.be.transport.presentation.in_trip.uistate.toOnGoingRidePathResult
import xyz.be.transport.presentation.in_trip.uistate.toTipInfo
import xyz.be.transport.presentation.ultis.LocationGuideUseCase
import xyz.be.utils.JsonConverter
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException
import xyz.be.utils.extype.BeLocation

/**
 * Collaborators arrive through the constructor, but some methods also reach
 * MyApplication.getInstance(), HomeUtil, AppData and GsonUtils directly.
 */
class InTripViewModel(
    private val userRepository: BeUserRepository,
    private val generalRepository: BeGeneralRepository,
    private val jsonConverter: JsonConverter,
    private val getDirectionGuideUseCase: GetDirectionGuideUseCase,
    private val getInTripTipUseCase: GetInTripTipUseCase,
    private val getInTripPromoteSubscriptionUseCase: GetInTripPromoteSubscriptionUseCase,
    private val getBannerByZoneIdUseCase: GetBannerByZoneIdUseCase,
    private val getTransportContractUseCase: GetTransportContractUseCase,
    private val getShareTripLinkUseCase: GetShareTripLinkUseCase,
    private val getInTripRidePathUseCase: GetInTripRidePathUseCase,
    private val getInTripDriverLocationUseCase: GetInTripDriverLocationUseCase,
    private val getLastAvailableDriverLocationUseCase: GetLastAvailableDriverLocationUseCase,
    private val saveLastAvailableDriverLocationUseCase: SaveLastAvailableDriverLocationUseCase,
    private val getMarkerBannersUseCase: GetMarkerBannersUseCase,
    private val submitInTripTipUseCase: SubmitInTripTipUseCase,
    private val attachInTripInvoiceUseCase: AttachInTripInvoiceUseCase,
    private val requestChangeDestinationUseCase: RequestChangeDestinationUseCase,
    private val confirmChangeDestinationUseCase: ConfirmChangeDestinationUseCase,
    private val saveLocationInTripUseCase: SaveLocationInTripUseCase,
    private val getTripDirectionUseCase: GetTripDirectionUseCase,
    private val getTripPreferRestaurantUseCase: GetTripPreferRestaurantUseCase

) : ViewModel() {

    // The bound ride. bindRide sets it and a successful fetchCurrentUserStatus replaces it, and
    // every builder reads this value at the moment it runs.
    private var rideData: RideData? = null
    // Stored by bindRide but not read anywhere else in this class.
    private var shareTripToken: String? = null
    // The last ride path response. fetchOnGoingRidePath sends the id of its last path so the next
    // request can start after it, and replaces the whole value with each new response.
    private var onGoingRidePath : TripOnGoingRidePathResult? = null
    // The last valid driver position together with its eta, or null until one has been received.
    // Both location handlers and the ui-state rebuilds read it.
    private var currentDriverLocation: TripDriverLocationResult? = null
    private var currentMarkerBanner: TripMarkerBannerResult? = null
    internal var hasRouteLoaded = false
    // Null while no position has been seen yet. (0, 0) marks a position that was known and then
    // lost, and any other value is a real position. The reset notifications compare against this
    // field so that losing a position is reported only once.
    private var lastDriverLocation: BeLocation? = null

    // Throws a NullPointerException when bindRide has not run yet, so every caller depends on that
    // order.
    private val requireRideData: RideData
        get() = rideData!!

    internal var selectedPlaceId = ""

    private val _tripInfo = MutableLiveData<TripInfoResult>()
    val tripInfo: LiveData<TripInfoResult> = _tripInfo

    private val _contract = MutableLiveData<String>()
    val contract: LiveData<String> = _contract

    private val _shareLink = MutableLiveData<String>()
    val shareLink: LiveData<String> = _shareLink

    private val _rating = MutableLiveData<TripRatingResult>()
    val rating: LiveData<TripRatingResult> = _rating

    private val _tipSubmit = MutableLiveData<Boolean>()
    val tipSubmit: LiveData<Boolean> = _tipSubmit

    private val _invoice = MutableLiveData<Boolean>()
    val invoice: LiveData<Boolean> = _invoice

    private val _ridePath = MutableLiveData<TripOnGoingRidePathResult>()
    val ridePath: LiveData<TripOnGoingRidePathResult> = _ridePath

    private val _driverLocationUpdates = MutableLiveData<TripDriverLocationResult>()
    val driverLocationUpdates: LiveData<TripDriverLocationResult> = _driverLocationUpdates

    private val _requestChangeDropOff = MutableLiveData<TripRequestChangeDropOffResult>()
    val requestChangeDropOff: LiveData<TripRequestChangeDropOffResult> = _requestChangeDropOff

    private val _confirmChangeDropOff = MutableLiveData<TripConfirmChangeDropOffResult>()
    val confirmChangeDropOff: LiveData<TripConfirmChangeDropOffResult> = _confirmChangeDropOff

    private val _markerBanner = MutableLiveData<TripMarkerBannerResult>()
    val markerBanner: LiveData<TripMarkerBannerResult> = _markerBanner

    private val _saveLocation = MutableLiveData<Boolean>()
    val saveLocation: LiveData<Boolean> = _saveLocation

    private val _locationReset = MutableLiveData<Unit>()
    val locationReset: LiveData<Unit> = _locationReset

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    // Loading stays visible while at least one request is running
    private val pendingRequestCount = AtomicInteger(0)

    // The trip status reads, one at a time (see fetchCurrentUserStatus).
    private val statusReads = Mutex()

    // Only the transition from zero to one posts true, so overlapping requests do not post
    // repeated values.
    private fun startLoading() {
        if (pendingRequestCount.incrementAndGet() == 1) {
            _loading.postValue(true)
        }
    }

    // Only a return to zero posts false. postValue lets this run from any thread.
    private fun stopLoading() {
        if (pendingRequestCount.decrementAndGet() == 0) {
            _loading.postValue(false)
        }
    }

    // Sets the ride before building any ui state from it. updateDriverLocation rebuilds the full
    // state first, and updateRideInfo and updateOnGoingRidePath then overwrite their own sections,
    // reusing the driver location and ride path cached from earlier calls.
    fun bindRide(context: Context, rideData: RideData, shareTripToken: String?) {
        this.rideData = rideData
        this.shareTripToken = shareTripToken
        updateDriverLocation(context, rideData, currentDriverLocation)
        updateRideInfo(rideData)
        updateOnGoingRidePath(context, onGoingRidePath, rideData)
        _tripInfo.postValue(
            TripInfoResult(
                tripInfoStatus = TripInfoStatus.UPDATE_TRIP_INFO,
                rideData = rideData.copy()
            )
        )
        // Runs last, so a reset posted for an unknown driver position follows the trip info
        // update.
        saveDriverLocationFromRide(rideData)
    }

    // Returns without doing anything when the ride has no driver or the driver has no position.
    private fun saveDriverLocationFromRide(rideData: RideData) {
        val driver = rideData.getDriverInfo() ?: return
        val latLng = driver.getLatLng()
        // If the driver location is unknown, fallback to accept location as driver location
        if (latLng.latitude == 0.0 || latLng.longitude == 0.0) {
            lastDriverLocation = BeLocation(0.0, 0.0)
            // The engagement id falls back to an empty string, so a ride without an id is stored
            // under that key.
            saveLastAvailableDriverLocationUseCase(
                rideData.engagementId ?: "",
                BeLocation(rideData.acceptLatitude, rideData.acceptLongitude)
            )
            // This path always posts a reset, even when no position was known before, unlike
            // onDriverLocationChanged.
            _locationReset.postValue(Unit)
        } else {
            lastDriverLocation = BeLocation(latLng.latitude, latLng.longitude)
            saveLastAvailableDriverLocationUseCase(
                rideData.engagementId ?: "",
                BeLocation(latLng.latitude, latLng.longitude)
            )
        }
    }

    /**
     * Handle a driver location update for the current engagement.
     * An invalid (0, 0) location resets the last known location and notifies if one was known before.
     */
    fun onDriverLocationChanged(engagementId: String, latitude: Double, longitude: Double) {
        // Updates that belong to another engagement are dropped. requireRideData means this also
        // throws before bindRide has run.
        if (engagementId != requireRideData.engagementId) return
        if (latitude == 0.0 || longitude == 0.0) {
            // Notify only when a known location is being lost
            val lastLocation = lastDriverLocation
            // Example: the last location was (10.7, 106.6), and then (0, 0) arrives twice. The
            // first update posts a reset; the second sees (0, 0) stored and posts nothing.
            if (lastLocation != null && lastLocation.latitude != 0.0 && lastLocation.longitude != 0.0) {
                _locationReset.postValue(Unit)
            }
            lastDriverLocation = BeLocation(0.0, 0.0)
        } else {
            // Valid driver location, update state and save to persistence
            val eta = currentDriverLocation?.eta ?: requireRideData.eta
            currentDriverLocation = TripDriverLocationResult(
                eta = eta,
                latitude = latitude,
                longitude = longitude
            )
            _driverLocationUpdates.postValue(currentDriverLocation!!)
            lastDriverLocation = BeLocation(latitude, longitude)
            // Each valid update is persisted, so getLastDriverLocation can return it later. This
            // handler posts only to driverLocationUpdates and does not rebuild uiState.
            saveLastDriverLocation(engagementId, latitude, longitude)
        }
    }

    /**
     * Persist last driver location
     */
    private fun saveLastDriverLocation(engagementId: String, latitude: Double, longitude: Double) {
        saveLastAvailableDriverLocationUseCase(
            engagementId, BeLocation(latitude, longitude)
        )
    }

    /**
     * Retrieve last driver location for UI, fallback to accept location
     */
    fun getLastDriverLocation(): BeLocation {
        // Reads the persisted value rather than lastDriverLocation, so a position saved earlier
        // under the same engagement id is still found.
        val last = getLastAvailableDriverLocationUseCase(requireRideData.engagementId ?: "")
        // A missing value, or a zero in either coordinate, falls back to the ride's accept
        // location.
        if (last == null || last.latitude == 0.0 || last.longitude == 0.0) {
            return BeLocation(requireRideData.acceptLatitude, requireRideData.acceptLongitude)
        }
        return last
    }

    // Like the setters below it, this returns without change while its section of the state is
    // null, so it can only adjust a section that a builder has already created.
    fun onToolBarAlphaChange(toolBarCollapsedAlpha: Float, tollBarExpandedAlpha: Float) {
        val current = _uiState.value
        val toolBarInfo = current.toolBarInfo ?: return
        _uiState.value = current.copy(
            toolBarInfo = toolBarInfo.copy(
                toolBarCollapsedAlpha = toolBarCollapsedAlpha,
                toolBarExpandedAlpha = tollBarExpandedAlpha
            )
        )
    }

    fun setHasNewChatMessage(hasNewChatMessage: Boolean) {
        val current = _uiState.value
        val driverInfo = current.driverInfo ?: return
        _uiState.value = current.copy(
            driverInfo = driverInfo.copy(hasNewChatMessage = hasNewChatMessage)
        )
    }

    fun setVehicleUpgradeVisible(isShow: Boolean) {
        val current = _uiState.value
        val vehicleUpgradeInfo = current.vehicleUpgradeInfo ?: return
        _uiState.value = current.copy(
            vehicleUpgradeInfo = vehicleUpgradeInfo.copy(isShow = isShow)
        )
    }

    fun setBottomSheetCollapsed(isCollapse: Boolean) {
        val current = _uiState.value
        val bottomSheetInfo = current.bottomSheetInfo ?: return
        _uiState.value = current.copy(
            bottomSheetInfo = bottomSheetInfo.copy(isCollapse = isCollapse)
        )
    }

    fun setOfflineAlertVisible(isShow: Boolean) {
        val current = _uiState.value
        val offlineAlertInfo = current.offlineAlertInfo ?: return
        _uiState.value = current.copy(
            offlineAlertInfo = offlineAlertInfo.copy(isShow = isShow)
        )
    }

    // Declared below the setters that use it. Kotlin runs property initializers when the object is
    // constructed, so the value already exists before any method is called.
    private val _uiState = MutableStateFlow(TripDetailUiState())
    val uiState: StateFlow<TripDetailUiState> = _uiState.asStateFlow()

    private val _scrollToTop = MutableStateFlow(false)
    // StateFlow drops a value equal to the current one, so setting true twice in a row emits only
    // once. The flag has to be set back to false before another true can be observed.
    val scrollToTop: StateFlow<Boolean> = _scrollToTop.asStateFlow()

    fun setScrollToTop(scrollToTop: Boolean) {
        _scrollToTop.value = scrollToTop
    }

    // --- API Handling Methods ---

    fun requestChangeDropOff(searchResult: SearchResult, currentLocation: BeLocation) {
        // Read when the call is made, before the coroutine starts, so it uses the ride that was
        // bound at that moment.
        val engagementId = requireRideData.engagementId ?: ""
        launchIoInViewModel {
            startLoading()
            // Built the same way as in confirmChangeDropOff, so the request and the confirmation
            // send matching values.
            val flag = BeBookingEnums.CHANGE_DESTINATION.flag
            val destination = BeLocation(searchResult.latitude, searchResult.longitude)
            val address = searchResult.address ?: ""
            var name = searchResult.getNameForText(MyApplication.getInstance()) ?: ""
            var displayAddress = searchResult.getNameForText(MyApplication.getInstance()) ?: ""

            // When a saved address has the same display name as the search result, displayAddress
            // is replaced by the raw address and name keeps the display name.
            val homeSavedLocation = HomeUtil().getSavedAddresses(MyApplication.getInstance())
            homeSavedLocation!!.find { it.getNameForText(MyApplication.getInstance()).equals(displayAddress) }?.let {
                name = searchResult.getNameForText(MyApplication.getInstance()) ?: ""
                displayAddress = searchResult.address ?: ""
            }

            when (val result = requestChangeDestinationUseCase(
                engagementId,
                flag,
                currentLocation,
                destination,
                address,
                name,
                displayAddress,
            )) {
                is Result.Error -> {
                    // The loader is stopped before the error is posted. The success branch stops
                    // it only after posting.
                    stopLoading()
                    val error =
                        TripRequestChangeDropOffResult(isSuccess = false, errorMessage = (result.throwable as? BeApiErrorException)?.message ?: "")
                    _requestChangeDropOff.postValue(error)
                }

                is Result.Success -> {
                    // The success body is parsed as a FareResponse, and only its first region is
                    // used.
                    val data = GsonUtils.fromJson(result.data, FareResponse::class.java)
                    val fareAddOn = data?.regions?.getOrNull(0)
                    // When the body does not parse or has no regions, a failure is posted with no
                    // error message.
                    if (fareAddOn == null) {
                        val error = TripRequestChangeDropOffResult(isSuccess = false)
                        _requestChangeDropOff.postValue(error)
                    } else {
                        // Sends the original searchResult back with the priced region, so the
                        // screen can pass it on to confirmChangeDropOff.
                        val state = TripRequestChangeDropOffResult(
                            isSuccess = true,
                            searchResult = searchResult,
                            region = fareAddOn
                        )
                        _requestChangeDropOff.postValue(state)
                    }
                    stopLoading()
                }
            }
        }
    }

    // The second step after requestChangeDropOff. It sends the same fields and reports only
    // success or failure.
    fun confirmChangeDropOff(searchResult: SearchResult, currentLocation: BeLocation) {
        val engagementId = requireRideData.engagementId ?: ""
        launchIoInViewModel {
            startLoading()
            val flag = BeBookingEnums.CHANGE_DESTINATION.flag
            val destination = BeLocation(searchResult.latitude, searchResult.longitude)
            val address = searchResult.address ?: ""
            var name = searchResult.getNameForText(MyApplication.getInstance()) ?: ""
            var displayAddress = searchResult.getNameForText(MyApplication.getInstance()) ?: ""

            val homeSavedLocation = HomeUtil().getSavedAddresses(MyApplication.getInstance())
            homeSavedLocation!!.find { it.getNameForText(MyApplication.getInstance()).equals(displayAddress) }?.let {
                name = searchResult.getNameForText(MyApplication.getInstance()) ?: ""
                displayAddress = searchResult.address ?: ""
            }

            when (val result = confirmChangeDestinationUseCase(
                engagementId,
                flag,
                currentLocation,
                destination,
                address,
                name,
                displayAddress,
            )) {
                is Result.Error -> {
                    val error =
                        TripConfirmChangeDropOffResult(isSuccess = false, errorMessage = (result.throwable as? BeApiErrorException)?.message ?: "")
                    _confirmChangeDropOff.postValue(error)
                }

                is Result.Success -> {
                    val state = TripConfirmChangeDropOffResult(isSuccess = true)
                    _confirmChangeDropOff.postValue(state)
                }
            }
            // Runs after both branches, so every startLoading above is matched.
            stopLoading()
        }
    }

    fun saveLocation(address: String, location: BeLocation, googlePlaceId: String, type: String) {
        launchIoInViewModel {
            startLoading()
            // Only the address, location, place id and type come from the caller; the other
            // arguments are fixed.
            when (val result = saveLocationInTripUseCase(address, location, 0, googlePlaceId, 1, 0, type)) {
                is Result.Error -> {
                    _saveLocation.postValue(false)
                }

                is Result.Success -> {
                    _saveLocation.postValue(true)
                }
            }
            stopLoading()
        }
    }

    fun attachInvoice(currentLocation: BeLocation, billedCompany: Boolean, token: String?) {
        // The invoice is tied to the session id, not the engagement id; a missing id becomes an
        // empty string.
        val sessionId = requireRideData.sessionId ?: ""
        launchIoInViewModel {
            startLoading()
            when (val result = attachInTripInvoiceUseCase(sessionId, billedCompany, currentLocation, token)) {
                is Result.Error -> {
                    _invoice.postValue(false)
                }

                is Result.Success -> {
                    _invoice.postValue(true)
                }
            }
            stopLoading()
        }
    }

    fun submitTip(amount: Int, index: Int) {
        val engagementId = requireRideData.engagementId ?: ""
        launchIoInViewModel {
            startLoading()
            val region = AppData.findSelectedRegion()
            // Uses "0" when no region is selected or it has no operator id.
            val operatorId = region?.operatorId?.toString() ?: "0"
            when (val result = submitInTripTipUseCase(engagementId, operatorId, amount.toLong(), index.toLong())) {
                is Result.Error -> {
                    _tipSubmit.postValue(false)
                }

                is Result.Success -> {
                    _tipSubmit.postValue(true)
                }
            }
            stopLoading()
        }
    }

    fun fetchShareTrip(currentLocation : BeLocation) {
        val engagementId = requireRideData.engagementId ?: ""
        launchIoInViewModel {
            startLoading()
            // An error posts nothing, so observers of shareLink see no change after a failed
            // request.
            when (val result = getShareTripLinkUseCase(engagementId, currentLocation)) {
                is Result.Error -> {
                }
                is Result.Success -> {
                    _shareLink.postValue(result.data as String)
                }
            }
            stopLoading()
        }
    }

    // Without a loader by default, so it can be called to refresh the tips quietly. The same flag
    // controls both startLoading and stopLoading, which keeps the counter balanced.
    fun fetchTips(isShowLoading: Boolean = false) {
        val engagementId = requireRideData.engagementId ?: ""
        launchIoInViewModel {
            if (isShowLoading) {
                startLoading()
            }
            when (val result = getInTripTipUseCase(engagementId, AppData.findSelectedRegion()?.operatorId?.toString() ?: "0")) {
                is Result.Error -> {
                }
                is Result.Success -> {
                    // Only the tip section of the state is replaced.
                    withMain { updateTip(result.data as InTripTipEntity) }
                }
            }
            if (isShowLoading) {
                stopLoading()
            }
        }
    }

    fun fetchCurrentUserStatus(
        context: Context,
        currentLocation: BeLocation,
        isShowLoading: Boolean = false,
        isForce: Boolean = false
    ) {
        // The status answer lists the ride under last_engagement_info (last_ride once it ended):
        // the status helper of this package reads it and posts the trip's state. One read at a time, so an answer
        // read before a push is never applied after the newer one that the push asked for.
        launchIoInViewModel {
            statusReads.withLock {
                fetchCurrentUserStatus(isShowLoading, shareTripToken, currentLocation, null, "", context)
            }
        }
    }

    // Shows no loader. The three updates run in this order using the ride bound when the response
    // arrives, not when the call was made.
    fun fetchSubscriptions(context : Context) {
        val engagementId = requireRideData.engagementId ?: ""
        launchIoInViewModel {
            when (val result = getInTripPromoteSubscriptionUseCase(engagementId)) {
                is Result.Error -> {
                }
                is Result.Success -> {
                    withMain {
                        // Does nothing while there is no subscription section yet, which is the
                        // case on the first successful call.
                        updateSubscriptionStatus(requireRideData)
                        updatePromoteSubscription(context, result.data as InTripPromoteSubscriptionEntity, requireRideData)
                        updateRideDetails(context, requireRideData)
                    }
                }
            }
        }
    }

    fun fetchOnGoingRidePath(context: Context) {
        val engagementId = requireRideData.engagementId ?: ""
        // Uses "0" when no path has been fetched yet or the last path has no id.
        val lastPathId = onGoingRidePath?.ridePaths?.lastOrNull()?.id?.toString() ?: "0"
        launchIoInViewModel {
            when (val result = getInTripRidePathUseCase(engagementId, lastPathId)) {
                is Result.Success -> {
                    val mappedResult = (result.data as InTripRidePathEntity).toOnGoingRidePathResult()
                    withMain {
                        // The cache is updated before the rating section is rebuilt from it, and
                        // before the result is posted.
                        onGoingRidePath = mappedResult
                        updateOnGoingRidePath(context, mappedResult, requireRideData)
                    }
                    // Posted after the withMain block, so observers receive it once the ui state
                    // already reflects the same paths.
                    _ridePath.postValue(mappedResult)
                }

                is Result.Error -> {
                }
            }
        }
    }

    fun fetchContract() {
        val engagementId = requireRideData.engagementId ?: ""
        launchIoInViewModel {
            startLoading()
            when (val result = getTransportContractUseCase(engagementId)) {
                is Result.Error -> {
                }

                is Result.Success -> {
                    _contract.postValue(result.data as String)
                }
            }
            stopLoading()
        }
    }

    fun fetchRating(rate: Int) {
        val engagementId = requireRideData.engagementId ?: ""
        launchIoInViewModel {
            startLoading()
            // The response body is parsed as a RatingList below.
            when (val result = generalRepository.getDriverLocation(engagementId)) {
                is Result.Success -> {
                    val rateParses = jsonConverter.fromJson(result.data as String, RatingList::class.java)
                    // An empty or unparsable list posts nothing, so the rating screen is not
                    // opened. The rate value given by the caller is passed through unchanged.
                    if (!rateParses?.ratings.isNullOrEmpty()) {
                        _rating.postValue(TripRatingResult(rate, rateParses?.ratings.orEmpty()))
                    }
                }

                is Result.Error -> {
                }
            }
            stopLoading()
        }
    }

    private fun updateBannerByZone(entity: BannerByZoneEntity) {
        _uiState.value = _uiState.value.copy(
            bannerInfo = entity.buildBannerInfo()
        )
    }

    private fun updateRoundTripState(context: Context) {
        // Both conditions must hold: a round-trip booking and a beFar step of
        // WAITING_FOR_COMEBACK. Otherwise the state is left as it is.
        if (requireRideData.bookingEnums() == BeBookingEnums.ROUND_TRIP) {
            // Only while the driver waits for the way back
            requireRideData.beFar?.takeIf {  it.step == beFarStep.WAITING_FOR_COMEBACK }?.let {
                // Rebuilds only the driver status and ride info sections, using the cached driver
                // location.
                _uiState.value = _uiState.value.copy(
                    driverStatusInfo = requireRideData.buildDriverStatusInfo(context, currentDriverLocation),
                    rideInfo = requireRideData.buildRideInfo(context)
                )
            }
        }
    }

    private fun updateDirectionGuide(
        context: Context,
        rideData: RideData,
        isShowDirectionGuide: Boolean,
        placeIdForTracking: String
    ) {
        _uiState.value = _uiState.value.copy(
            guidelineInfo = buildGuidelineInfo(
                context,
                rideData,
                isShowDirectionGuide,
                placeIdForTracking
            )
        )
    }

    private fun updatePreferRestaurant(context: Context, preferRestaurantEntity: PreferRestaurantEntity) {
        _uiState.value = _uiState.value.copy(
            preferRestaurantInfo = preferRestaurantEntity.buildPreferRestaurantInfo(context)
        )
    }

    private fun updateOnGoingRidePath(context: Context, onGoingRidePathResult: TripOnGoingRidePathResult?, rideData: RideData) {
        _uiState.value = _uiState.value.copy(
            ratingInfo = rideData.buildRatingInfo(context, onGoingRidePathResult)
        )
    }

    private fun updatePromoteSubscription(context: Context, subscriptionEntity: InTripPromoteSubscriptionEntity, rideData: RideData) {
        _uiState.value = _uiState.value.copy(
            subscriptionInfo = subscriptionEntity.buildPromoteSubscriptionInfo(context, rideData)
        )
    }

    private fun updateSubscriptionStatus(rideData: RideData) {
        // Returns when no subscription section exists. isShowSubscription is true only while the
        // engagement status is STARTED.
        val current = _uiState.value.subscriptionInfo ?: return
        val isStarted = rideData.status == EngagementStatus.STARTED
        _uiState.value = _uiState.value.copy(
            subscriptionInfo = current.copy(isShowSubscription = isStarted)
        )
    }

    private fun updateTip(tipEntity: InTripTipEntity) {
        _uiState.value = _uiState.value.copy(
            tipInfo = tipEntity.toTipInfo()
        )
    }

    private fun updateDriverLocation(context: Context, rideData: RideData, location: TripDriverLocationResult?) {
        // The only full rebuild. The previous state is passed in, so buildUiState decides which
        // sections are carried over, and the targeted updates elsewhere replace a single section
        // with copy().
        _uiState.value = rideData.buildUiState(
            context = context,
            oldState = _uiState.value,
            driverLocationResult = location
        )
    }

    private fun updateRideDetails(context: Context, rideData: RideData) {
        _uiState.value = _uiState.value.copy(
            subscriptionAddOnInfo = rideData.buildSubscriptionAddOnInfo(context)
        )
    }

    private fun updateRideInfo(rideData: RideData) {
        _uiState.value = _uiState.value.copy(
            vehicleUpgradeInfo = rideData.buildVehicleUpgradeInfo()
        )
    }

    fun fetchBanners() {
        launchIoInViewModel {
            // The zone id is a fixed string, so every trip asks for the same banner zone.
            when (val result = getBannerByZoneIdUseCase("be_home_ride_trip_01")) {
                is Result.Success -> {
                    withMain { updateBannerByZone(result.data as BannerByZoneEntity) }
                }

                is Result.Error -> {
                }
            }
        }
    }

    fun fetchMarkerBanner() {
        val pickup = BeLocation(requireRideData.pickupLatitude, requireRideData.pickupLongitude)
        // Uses beFar's going-forth drop when it is present, and falls back to the opDrop
        // coordinates when beFar or that value is null. fetchPreferRestaurant uses the same rule.
        val drop = BeLocation(
            requireRideData.beFar?.goingForthDropLatitude ?: requireRideData.opDropLatitude,
            requireRideData.beFar?.goingForthDropLongitude ?: requireRideData.opDropLongitude
        )
        launchIoInViewModel {
            // Pickup comes first and drop second, in a two-element list.
            when (val result = getMarkerBannersUseCase(listOf(pickup, drop))) {
                is Result.Success -> {
                    val mappedResult = (result.data as MarkerBannersEntity).toMarkerBannerResult()
                    // Cached so getCurrentMarkerBanner can hand it out later, and posted after the
                    // cache is set.
                    withMain { currentMarkerBanner = mappedResult }
                    _markerBanner.postValue(mappedResult)
                }

                is Result.Error -> {
                }
            }
        }
    }

    fun fetchDirectionGuide(context: Context) {
        // Sends no request when the ride has no pickup place id, so the guideline section keeps
        // its previous value.
        val pickUpPlaceId = requireRideData.pickupPlaceId ?: return
        launchIoInViewModel {
            when (val result = getDirectionGuideUseCase(LocationGuideUseCase.PICK_UP.value, placeId = pickUpPlaceId)) {
                is Result.Success -> {
                    // The guide is shown only when the response has at least one entry. The place
                    // id is passed on for tracking.
                    val isShowDirectionGuide = (result.data as DirectionGuideEntity).guides.isNotEmpty()

                    withMain { updateDirectionGuide(context, requireRideData, isShowDirectionGuide, pickUpPlaceId) }
                }

                is Result.Error -> {
                }
            }
        }
    }

    fun fetchCurrentDriverLocation(context: Context) {
        // An empty driver id is sent when the ride has no driver information. The pickup point is
        // sent as the current location.
        val driverId = requireRideData.getDriverInfo()?.userId ?: ""
        val engagementId = requireRideData.engagementId ?: ""
        val currentLocation = BeLocation(requireRideData.pickupLatitude, requireRideData.pickupLongitude)
        launchIoInViewModel {
            when (val result = getInTripDriverLocationUseCase(driverId, engagementId, currentLocation)) {
                is Result.Success -> {
                    val driverLocation = (result.data as InTripDriverLocationEntity).toDriverLocationResult()
                    // A (0, 0) position means the driver location is unknown
                    if (driverLocation.latitude == 0.0 || driverLocation.longitude == 0.0) {
                        withMain {
                            val lastLocation = lastDriverLocation
                            if (lastLocation != null && lastLocation.latitude != 0.0 && lastLocation.longitude != 0.0) {
                                _locationReset.postValue(Unit)
                            }
                            lastDriverLocation = BeLocation(0.0, 0.0)
                        }
                    } else {
                        withMain {
                            // Unlike onDriverLocationChanged, this rebuilds the whole ui state and
                            // neither posts to driverLocationUpdates nor saves the position. The
                            // eta comes from the mapped response.
                            currentDriverLocation = driverLocation
                            lastDriverLocation = BeLocation(driverLocation.latitude, driverLocation.longitude)
                            updateDriverLocation(context, requireRideData, driverLocation)
                        }
                    }
                }

                is Result.Error -> {
                    // Ignore error
                }
            }
        }
    }

    fun fetchPreferRestaurant(context : Context) {
        val latitude = requireRideData.beFar?.goingForthDropLatitude ?: requireRideData.opDropLatitude
        val longitude = requireRideData.beFar?.goingForthDropLongitude ?: requireRideData.opDropLongitude
        launchIoInViewModel {
            // The coordinates are read before launch, so a ride replaced during the request does
            // not change them.
            when (val result = getTripPreferRestaurantUseCase.invoke(latitude, longitude)) {
                is Result.Success -> {
                    withMain {
                        updatePreferRestaurant(context , result.data as PreferRestaurantEntity)
                    }
                }
                is Result.Error -> {
                }
            }
        }
    }

    /**
     * Returns the route for the trip, or an empty result if any path has fewer than two points
     */
    fun fetchTripDirection(originLocation: BeLocation, stopPoint : List<BeLocation>, destinationLocation: BeLocation, vehicleType : Int): TripDirectionResult {
        // Runs synchronously on the caller's thread, because the use case is called outside any
        // coroutine.
        val regionOperatorId = AppData.findSelectedRegion()?.operatorId?.toString() ?: "0"
        // The criteria and mode are fixed strings. The region falls back to "0" when none is
        // selected.
        val result = getTripDirectionUseCase(
            destinationLocation =  destinationLocation,
            originLocation = originLocation,
            operatorId = regionOperatorId,
            phase = "arriving",
            purpose = "draw",
            stopPoint = stopPoint,
            vehicleType = vehicleType
        )
        return when (result) {
            is Result.Success -> {
                val directionResult = (result.data as TripDirectionEntity).toDirectionResult()
                // Example: two paths with 5 and 1 points produce an empty result, because one path
                // cannot be drawn as a line. An error produces the same empty result, so callers
                // cannot tell the two cases apart.
                if (directionResult.paths.isNotEmpty() &&
                    directionResult.paths.all { it.points.size >= 2 }
                ) {
                    directionResult
                } else {
                    TripDirectionResult(emptyList())
                }
            }
            is Result.Error -> TripDirectionResult(emptyList())
        }
    }

    // Returns null until fetchMarkerBanner has succeeded.
    fun getCurrentMarkerBanner(): TripMarkerBannerResult? = currentMarkerBanner?.copy()

    fun getSelectedPlaceId(): String = selectedPlaceId

    // Like the getters below it, this throws when no ride has been bound.
    fun getRideDataCopy(): RideData = requireRideData.copy()

    /**
     * Returns engagementId or empty string
     */
    fun getEngagementIdOrEmpty(): String = requireRideData.engagementId ?: ""

    /**
     * Returns driver status info title or empty string
     */
    fun getDriverStatusText(): String = _uiState.value.driverStatusInfo?.title ?: ""

    // Members that the fetch helpers of this package (FetchTips, FetchCurrentUserStatus and the
    // Fetch*Block functions) use to reach this view model's state.
    internal val tripInfoSource: MutableLiveData<TripInfoResult> get() = _tripInfo
    internal val driverLocationSource: MutableLiveData<TripDriverLocationResult> get() = _driverLocationUpdates
    internal val locationResetSource: MutableLiveData<Unit> get() = _locationReset
    internal val driverBeLocation: BeLocation? get() = lastDriverLocation

    internal fun startLoadingOf() = startLoading()
    internal fun finishLoading() = stopLoading()
    internal fun getUserRepository(): BeUserRepository = userRepository
    internal fun getTipUseCase(): GetInTripTipUseCase = getInTripTipUseCase
    internal fun getShareTripToken(): String? = shareTripToken
    internal fun getRideData(): RideData = requireRideData
    internal fun getRideDataOf(): RideData = requireRideData

    internal fun setCurrentDriverLocation(location: TripDriverLocationResult) {
        currentDriverLocation = location
    }

    internal fun setDriverBeLocation(location: BeLocation) {
        lastDriverLocation = location
    }

    internal fun setCurrentMarkerBanner(banner: TripMarkerBannerResult) {
        currentMarkerBanner = banner
    }

    internal fun setOnGoingRidePath(path: TripOnGoingRidePathResult) {
        onGoingRidePath = path
    }

    @JvmName("applyHasRouteLoaded")
    internal fun setHasRouteLoaded(routeLoaded: Boolean) {
        hasRouteLoaded = routeLoaded
    }

    @JvmName("applySelectedPlaceId")
    internal fun setSelectedPlaceId(placeId: String) {
        selectedPlaceId = placeId
    }

    internal fun saveLastDriverLocationOf(engagementId: String, driverLng: Double, driverLat: Double) =
        saveLastDriverLocation(engagementId, driverLat, driverLng)

    internal fun applyDriverLocation(context: Context, rideData: RideData, driverLocation: TripDriverLocationResult?) =
        updateDriverLocation(context, rideData, driverLocation)

    internal fun applyRoundTripState(context: Context) = updateRoundTripState(context)

    internal fun applyDirectionGuide(context: Context, rideData: RideData, hasRouteLoaded: Boolean, selectedPlaceId: String) =
        updateDirectionGuide(context, rideData, hasRouteLoaded, selectedPlaceId)

    internal fun applyOnGoingRidePath(context: Context, result: TripOnGoingRidePathResult?, rideData: RideData) =
        updateOnGoingRidePath(context, result, rideData)

    internal fun applyBannerByZone(entity: BannerByZoneEntity?) {
        entity?.let { updateBannerByZone(it) }
    }

    internal fun applyPreferRestaurant(context: Context, entity: PreferRestaurantEntity?) {
        entity?.let { updatePreferRestaurant(context, it) }
    }

    internal fun applyPromoteSubscription(context: Context, entity: InTripPromoteSubscriptionEntity, rideData: RideData) =
        updatePromoteSubscription(context, entity, rideData)

    internal fun applyTip(tipEntity: InTripTipEntity) = updateTip(tipEntity)

    // A ride read from the current user status replaces the bound ride, as fetchCurrentUserStatus does.
    internal fun fetchCurrentUserStatusCommute(data: RideData, context: Context) {
        rideData = data
        updateDriverLocation(context, data, currentDriverLocation)
        updateRoundTripState(context)
        _tripInfo.postValue(
            TripInfoResult(
                tripInfoStatus = TripInfoStatus.UPDATE_TRIP_INFO,
                rideData = data.copy()
            )
        )
    }
}
