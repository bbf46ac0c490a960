/*
 * Drives the customer home screen. fetchHomeSession parses the home layout into an NHModel and
 * fills session payloads from local state: top bar, trip, schedule, service grid and airport
 * guide. It then removes sections by remote-config, flash-sale and Be One rules and posts the
 * model as an event. Many independent fetchers each launch a coroutine through
 * launchIoInViewModel, call one repository or use case, parse JSON where needed and post into
 * their own LiveData; failures mostly post nothing and keep the previous value. Payloads are
 * snapshots of the StateFlows and LiveData at decoration time, so tier, trip and guide data must
 * already be set when a home load succeeds. Flags for a disabled Be One entry and a closed airport
 * guide last for the ViewModel's lifetime and filter later loads.
 */
package xyz.be.customer.newHome

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import xyz.be.common.AppEventCenter
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.common.withIo
import xyz.be.core.config.RemoteConfig
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.ui.payment.parsePaymentOptionResponse
import xyz.be.core.util.CoreAppData
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.datastructure.CurrentUserData
import xyz.be.customer.datastructure.ServiceConfig
import xyz.be.customer.home.HomeUtil
import xyz.be.customer.home.mapper.toAirportGuideUiState
import xyz.be.customer.home.mapper.toBeOneEntryPointUiState
import xyz.be.customer.home.mapper.toScheduleUiState
import xyz.be.customer.home.mapper.toSubscriptionUiState
import xyz.be.customer.home.mapper.toTravelAdsBanner
import xyz.be.customer.home.models.BeNowStatusCustomerResponse
import xyz.be.customer.newHome.enums.CurrentUserStatusExecutorType
import xyz.be.customer.newHome.extension.saveCdpTrackingModel
import xyz.be.customer.newHome.model.ActiveSessionList
import xyz.be.customer.newHome.model.AvertismentResponse
import xyz.be.customer.newHome.model.GetHomeLoyaltyChallengeResponse
import xyz.be.customer.newHome.model.HomeSessionSucceeded
import xyz.be.customer.newHome.model.NHModel
import xyz.be.customer.newHome.model.PaymentStaticResponse
import xyz.be.customer.newHome.model.RecommendAddressResponse
import xyz.be.customer.newHome.model.RideData
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.model.SessionData
import xyz.be.customer.newHome.model.SessionState
import xyz.be.customer.newHome.model.TierBackground
import xyz.be.customer.newHome.model.Type
import xyz.be.customer.newHome.uimodel.AirportGuideUiState
import xyz.be.customer.newHome.uimodel.BeOneEntryPointUiState
import xyz.be.customer.newHome.uimodel.TravelAdsBanner
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.newHome.viewHolders.compose.ServiceIconLayoutType
import xyz.be.customer.newHome.viewHolders.compose.TopBarUiState
import xyz.be.customer.newHome.viewHolders.compose.TripUiState
import xyz.be.customer.retrofit.model.UserTierNameData
import xyz.be.customer.retrofit.model.UserTierNameResponse
import xyz.be.customer.store.BackgroundStore
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.customer.v3.utils.isNotEmptyList
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.domain.entity.HomeSubscriptionEntity
import xyz.be.domain.entity.RecommendedPlanEntity
import xyz.be.domain.usecase.FetchHomeSubscriptionDataUseCase
import xyz.be.domain.usecase.GetBeOneEntryPointDataUseCase
import xyz.be.model.payment.PaymentStaticKey
import xyz.be.model.payment.PaymentStaticMethodDict
import xyz.be.model.payment.PaymentStaticModel
import xyz.be.model.remote.response.PaymentOptionResponse
import xyz.be.model.type.EngagementStatus
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeNowRepository
import xyz.be.repository.BeUserRepository
import xyz.be.transport.domain.usecase.GetDirectionGuideUseCase
import xyz.be.transport.presentation.deep_link.transforms.toSearchResult
import xyz.be.transport.presentation.ultis.LocationGuideUseCase
import xyz.be.utils.JsonConverter
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException
import xyz.be.utils.extype.BeLocation
import xyz.be.transport.domain.entity.DirectionGuideEntity
import xyz.be.data.remote.dto.FoodCartItem
import xyz.be.data.remote.dto.TotalUnreadNotificationResponse
import xyz.be.domain.entity.BannerInfoEntity
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.domain.entity.NearByRestaurantSectionEntity
import xyz.be.domain.entity.FoodBannerSectionEntity

/**
 * Every dependency is injected, and the only mutable state is the fields below, which live as long
 * as the ViewModel.
 */
class HomeViewModel(
    private val beUserRepository: BeUserRepository,
    private val beGeneralRepository: BeGeneralRepository,
    private val beNowRepository: BeNowRepository,
    private val userRepository: UserRepository,
    private val getBeOneEntryPointDataUseCase: GetBeOneEntryPointDataUseCase,
    private val fetchHomeSubscriptionDataUseCase: FetchHomeSubscriptionDataUseCase,
    private val getDirectionGuideUseCase: GetDirectionGuideUseCase,
    private val jsonConverter: JsonConverter,
    private val backgroundStore: BackgroundStore,
    private val clientInfoFactory: ClientInfoFactory
) : ViewModel() {

    // Be One entry point was disabled by the user
    private var _beOneDisableFlag = false

    /**
     * Set only by closeAirportGuide and never reset here. Once true, fetchAirportGuideIfNeeded
     * returns early and updateAirportGuideSession leaves the AIRPORT_GUIDANCE payload as it
     * arrived.
     */
    private var _isAirportGuideClosed = false

    // Home model as fetched, before the session decorations are applied
    private var nhModelGlobal: NHModel? = null

    /**
     * Fired after each parsed home load and by postHomeSessionWithoutFlashSale. It carries the
     * model together with the first-launch flag passed in.
     */
    private val _postHomeSessionLiveData = MutableLiveData<HomeSessionSucceeded>()
    val postHomeSessionLiveData: LiveData<HomeSessionSucceeded>
        get() = _postHomeSessionLiveData

    // UI States (Jetpack Compose)
    private val _topBarState = MutableStateFlow(TopBarUiState())
    /**
     * Its current value is copied into the TOP_BAR session when a home model is decorated.
     * fetchUserTier (tier image) and updateTopBarWeather update it.
     */
    val topBarState: StateFlow<TopBarUiState> = _topBarState.asStateFlow()
    private val _tripState = MutableStateFlow(TripUiState())
    /**
     * suggestDropOffs comes from updateTripDropOffs and isInTrip from updateActiveSessionList.
     * updateTripSession copies the whole value into the TRIP payload.
     */
    val tripState: StateFlow<TripUiState> = _tripState.asStateFlow()
    /**
     * Raw list set by updateActiveSessionList and returned unmapped by getActiveSessionList.
     */
    private val _activeSessionListState = MutableStateFlow(ActiveSessionList())
    /**
     * WhileSubscribed(5000) runs the mapping only while something collects, and stops five seconds
     * after the last collector leaves. The initial value is null, so updateScheduleSession puts
     * null into the SCHEDULE payload until a collector has received a mapped value.
     */
    val activeSessionListState = _activeSessionListState
        .map { it.toScheduleUiState() }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            null
        )

    /**
     * Set to true only when a home-session error carries the MAINTENANCE_MODE code.
     */
    private val _postShowMaintenanceLiveData = MutableLiveData<Boolean>()
    val showMaintenanceLiveData: LiveData<Boolean>
        get() = _postShowMaintenanceLiveData

    /**
     * Filled by getAvailableServices from the getCurrentBooking response parsed as ServiceConfig.
     */
    private val _serviceConfigLiveData = MutableLiveData<ServiceConfig>()
    val serviceConfigLiveData: LiveData<ServiceConfig>
        get() = _serviceConfigLiveData

    /**
     * Reverse-geocoded address for the home screen's current location, posted by
     * getCurrentAddressInfo.
     */
    private val _currentAddressInfo = MutableLiveData<SearchResult>()
    val currentAddressInfo: LiveData<SearchResult>
        get() = _currentAddressInfo

    /**
     * Posts true when a sign-in completes while the home screen is alive; the screen then reopens.
     */
    private val _loginSucceeded = MutableLiveData<Boolean>()
    val loginSucceeded: LiveData<Boolean>
        get() = _loginSucceeded

    private val userSignedInListener = object : UserSignedInListener {
        override fun onEvent(data: Any?) {
            _loginSucceeded.postValue(true)
        }
    }

    init {
        AppEventCenter.register(userSignedInListener)
    }

    override fun onCleared() {
        AppEventCenter.unregister(userSignedInListener)
        super.onCleared()
    }

    private val _recommendAddressLiveData = MutableLiveData<RecommendAddressResponse>()
    val recommendAddressLiveData: LiveData<RecommendAddressResponse>
        get() = _recommendAddressLiveData

    /**
     * Typed Any because getCurrentUserStatus posts either a RideRequest, the last ride or the
     * first engagement, depending on the response flag.
     */
    private val _currentUserStatus = MutableLiveData<Any>()
    val currentUserStatus: LiveData<Any>
        get() = _currentUserStatus

    /**
     * Only getTransPaymentOption posts here. getPadPaymentOption stores its result in
     * userRepository instead.
     */
    private val _paymentOption = MutableLiveData<PaymentOptionResponse>()
    val paymentOptionLiveData: LiveData<PaymentOptionResponse>
        get() = _paymentOption

    /**
     * The three zone fields hold the raw data returned by getZoneInfo for three fixed zone keys.
     */
    private val _zone1Banners = MutableLiveData<List<Any>>()
    val zone1Banners: LiveData<List<Any>>
        get() = _zone1Banners

    private val _zone2Banners = MutableLiveData<List<Any>>()
    val zone2Banners: LiveData<List<Any>>
        get() = _zone2Banners

    private val _zone3Banners = MutableLiveData<List<Any>>()
    val zone3Banners: LiveData<List<Any>>
        get() = _zone3Banners

    /**
     * Posted only when the travel-ads zone loads and the session list has a HOME_TRAVEL_ADS
     * section.
     */
    private val _travelAdsLiveData = MutableLiveData<TravelAdsBanner>()
    val travelAdsLiveData: LiveData<TravelAdsBanner>
        get() = _travelAdsLiveData

    /**
     * Null means no guide is shown. It is posted as null when the guide is closed or the lookup
     * returns nothing usable.
     */
    private val _airportGuideUiState = MutableLiveData<AirportGuideUiState?>()
    val airportGuideUiState: LiveData<AirportGuideUiState?> = _airportGuideUiState

    /**
     * Cleared to an empty list when a subscription is found or the plans request fails, so old
     * plans are never shown alongside a subscription.
     */
    private val _recommendedPlans = MutableLiveData<List<RecommendedPlanEntity>>()
    /** The plans as the home's shortcut cards draw them (ServiceShortcutListVH reads ServiceShortcut). */
    val recommendedPlans = _recommendedPlans.map(RecommendedPlansMapper)

    /**
     * Holds the trackSource response for a user id as it arrives, with no parsing.
     */
    private val _nearbyRestaurants = MutableLiveData<NearByRestaurantSectionEntity>()
    val nearbyRestaurants: LiveData<NearByRestaurantSectionEntity>
        get() = _nearbyRestaurants

    private val _foodBanners = MutableLiveData<FoodBannerSectionEntity>()
    val foodBanners: LiveData<FoodBannerSectionEntity>
        get() = _foodBanners

    /**
     * Always receives a list after fetchDiscoveryServices: the cached advertisement items, or an
     * empty list.
     */
    private val _discoveryServices = MutableLiveData<List<SessionData>>()
    val discoveryServices: LiveData<List<SessionData>>
        get() = _discoveryServices

    private val _notificationEnable = MutableLiveData<Any>()
    val notificationEnable: LiveData<Any>
        get() = _notificationEnable

    /**
     * Besides feeding observers, resolveTierInfo reads its current value to choose the tier
     * background during a home load.
     */
    private val _userTierNameData = MutableLiveData<UserTierNameData>()
    val userTierNameData: LiveData<UserTierNameData>
        get() = _userTierNameData

    /**
     * Holds the getFareBreakdown response parsed as GetHomeLoyaltyChallengeResponse.
     */
    private val _getHomeLoyaltyChallengeResponseLiveData =
        MutableLiveData<GetHomeLoyaltyChallengeResponse>()
    val homeLoyaltyChallengeLiveData: LiveData<GetHomeLoyaltyChallengeResponse>
        get() = _getHomeLoyaltyChallengeResponseLiveData

    /**
     * Count of cart items that have restaurant items or a non-empty userId.
     */
    private val _notificationCount = MutableLiveData<Int>()
    val notificationCount: LiveData<Int>
        get() = _notificationCount

    /**
     * True while the loyalty challenge reply carries challenge data.
     */
    val isShowLoyalty: LiveData<Boolean> = _getHomeLoyaltyChallengeResponseLiveData.map { it.loyaltyData != null }

    private val _foodCartCount = MutableLiveData<Int>()
    val foodCartCount: LiveData<Int>
        get() = _foodCartCount

    /**
     * Toggled only by beginLoading and endLoading, so it follows the shared request counter rather
     * than any single call.
     */
    private val _showLoadingLiveData = MutableLiveData<Boolean>()
    val showLoadingLiveData: LiveData<Boolean> = _showLoadingLiveData

    // Number of pending requests that show the loading indicator
    private var _fetchCount = AtomicInteger(0)

    /**
     * Posted from the BE_ONE section's entry-point fetch. disableBeOneEntryPoint rewrites its
     * state to DISABLE.
     */
    private val _beOneEntryPointUiState = MutableLiveData<BeOneEntryPointUiState>()
    val beOneEntryPointUiState: LiveData<BeOneEntryPointUiState>
        get() = _beOneEntryPointUiState

    /**
     * Null when the layout has no SUBSCRIPTION section or the use case returns no subscription.
     * Otherwise it holds the mapped subscription UI state.
     */
    private val _homeSubscriptionDataLiveData = MutableLiveData<Any?>()
    val homeSubscriptionDataLiveData: LiveData<Any?>
        get() = _homeSubscriptionDataLiveData

    /**
     * Picks the tier entry whose tier equals the user's tier, else the layout's default. An
     * unknown user tier becomes -1, so only an entry with tier -1 could match. Example: entries
     * for tiers 1, 2 and 3 with user tier 2 give entry 2. With no tier loaded, the default is
     * used.
     */
    private fun resolveTierInfo(data: NHModel?): TierBackground.TierInfo? {
        if (data == null) return null
        val tires = data.tierBackground?.tires
        val fallback = data.tierBackground?.default
        val userTier = userTierNameData.value?.getTier() ?: -1
        return (tires ?: emptyList()).firstOrNull { it.tier != null && it.tier == userTier }
            ?: fallback
    }

    /**
     * Hides the indicator only when the counter falls back to zero. Example: two overlapping calls
     * count 1 then 2, the first finish drops to 1 and keeps it visible, and the second drops to 0
     * and hides it.
     */
    private fun endLoading() {
        if (_fetchCount.decrementAndGet() == 0) {
            _showLoadingLiveData.postValue(false)
        }
    }

    /**
     * Inserts a new TOP_BAR session at index 0 with a snapshot of the top-bar state. Nothing
     * happens when sessions is null. Calling it twice on the same model inserts two TOP_BAR
     * sessions.
     */
    private fun addTopBarSession(nhModel: NHModel) {
        nhModel.sessions?.let { sessions ->
            sessions.add(0, Session(type = Type.TOP_BAR).apply { payload = topBarState.value })
        }
    }

    /**
     * Shows the indicator only on the 0-to-1 transition, so concurrent requests share one visible
     * loading state.
     */
    private fun beginLoading() {
        if (_fetchCount.incrementAndGet() == 1) {
            _showLoadingLiveData.postValue(true)
        }
    }

    /**
     * A failed request posts an empty list, so observers drop plans from an earlier load instead
     * of keeping them.
     */
    private fun fetchRecommendedPlans() {
        launchIoInViewModel {
            when (val resp = beGeneralRepository.getPendingRequests()) {
                is Result.Error -> _recommendedPlans.postValue(emptyList())
                is Result.Success -> {
                    _recommendedPlans.postValue((resp.data as List<*>).filterIsInstance<RecommendedPlanEntity>())
                }
            }
        }
    }

    /**
     * Fetches only when the layout has a RECOMMEND_SERVICE section and RemoteConfig.isFeatureSix
     * is on.
     */
    private fun maybeFetchRecommendedPlans(sessions: List<Session>) {
        val rcmIndex = sessions.indexOfFirst { it.type == Type.RECOMMEND_SERVICE }
        if (rcmIndex >= 0 && RemoteConfig.isFeatureSix) {
            fetchRecommendedPlans()
        }
    }

    /**
     * Copies whatever guide state fetchAirportGuideIfNeeded last set, so the payload is null until
     * that fetch has posted.
     */
    private fun updateAirportGuideSession(nhModel: NHModel) {
        if (_isAirportGuideClosed) return
        val index = nhModel.sessions?.indexOfFirst { it.type == Type.AIRPORT_GUIDANCE } ?: -1
        if (index >= 0) nhModel.sessions?.get(index)?.payload = airportGuideUiState.value
    }

    /**
     * Mutates the model in place. The top-bar, trip and schedule steps run only under
     * RemoteConfig.isFeatureEight. The grid step has its own flag check. Each step finds its own
     * index after the top bar is inserted, so the insertion at index 0 does not misplace later
     * payloads.
     */
    private fun applySessionDecorations(nhModel: NHModel) {
        if (RemoteConfig.isFeatureEight) {
            addTopBarSession(nhModel)
            updateTripSession(nhModel)
            updateScheduleSession(nhModel)
        }
        handleServiceGridDataList(nhModel)

        updateAirportGuideSession(nhModel)
    }

    /**
     * A snapshot of the mapped schedule state. Later changes reach the screen only after another
     * home load.
     */
    private fun updateScheduleSession(nhModel: NHModel) {
        val index = nhModel.sessions?.indexOfFirst { it.type == Type.SCHEDULE } ?: -1
        if (index >= 0) nhModel.sessions?.get(index)?.payload = activeSessionListState.value
    }

    /**
     * Copies the trip state as it is at decoration time. Later trip updates do not change this
     * payload.
     */
    private fun updateTripSession(nhModel: NHModel) {
        val index = nhModel.sessions?.indexOfFirst { it.type == Type.TRIP } ?: -1
        if (index >= 0) nhModel.sessions?.get(index)?.payload = _tripState.value
    }

    /**
     * Requests the "PAD" options and saves the parsed payment modes into userRepository. Errors
     * and unparsable responses are ignored.
     */
    fun getPadPaymentOption() {
        launchIoInViewModel {
            val response = beGeneralRepository.getPaymentOption("PAD", 1, true)
            if (response is Result.Success) {
                parsePaymentOptionResponse(response.data as String)?.also {
                    userRepository.savePaymentModes(it.paymentModes)
                }
            }
        }
    }

    /**
     * Turns the getHomeBanners response, parsed as PaymentStaticResponse, into a per-locale
     * dictionary. Each group key maps to a table from paymentMethod to value. The dictionary is
     * added to the shared CoreAppData model for the current user's locale, which is then marked
     * completed.
     */
    fun getPaymentStaticConfig() {
        launchIoInViewModel {
            val response = beGeneralRepository.getHomeBanners()
            val result = (response as? Result.Success)?.data ?: return@launchIoInViewModel
            // An empty or missing data list leaves CoreAppData untouched.
            (GsonUtils.fromJson(result as String, PaymentStaticResponse::class.java) as PaymentStaticResponse?)?.data?.takeIf {
                it.size > 0
            }?.also { data ->
                val staticKeys = HashMap<String, PaymentStaticMethodDict>()
                for (group in data) {
                    val dictMap = HashMap<Int, String>()
                    // A later entry with the same paymentMethod overwrites the earlier one.
                    // Example: entries (1, A), (2, B), (1, C) leave 1 mapped to C and 2 mapped to
                    // B.
                    for (dict in group.dict) {
                        dictMap[dict.paymentMethod] = dict.value
                    }
                    staticKeys[group.key] = PaymentStaticMethodDict(dictMap)
                }
                // Without user data there is no locale to file under, so the parsed dictionary is
                // dropped.
                val currentUser = Data.getUserData() ?: return@launchIoInViewModel
                val model =
                    CoreAppData.getPaymentStaticModel()
                model.addDict(currentUser.locale, PaymentStaticKey(staticKeys))
                CoreAppData.markLocaleCompleted(currentUser.locale, model)
            }
        }
    }

    /**
     * Builds drop-off suggestions from the user's recommended addresses. A missing name or address
     * becomes an empty string, and missing user data gives an empty list.
     */
    fun updateTripDropOffs() {
        _tripState.update {
            it.copy(
                suggestDropOffs = Data.getUserData()?.recommendAddressesInHome?.map { address ->
                    TripUiState.DropOff(address.name ?: "", address.address ?: "")
                } ?: emptyList()
            )
        }
    }

    /**
     * Returns null for an index out of range or when no plans have been posted yet.
     */
    fun getRecommendedPlan(index: Int): RecommendedPlanEntity? {
        return _recommendedPlans.value?.getOrNull(index)
    }

    /**
     * Requests the "VEEP-RH" options. Only a parsed success is posted, so failures keep the
     * previous value.
     */
    fun getTransPaymentOption() {
        launchIoInViewModel {
            val response = beGeneralRepository.getPaymentOption("VEEP-RH", 3)
            if (response is Result.Success) {
                parsePaymentOptionResponse(response.data as String)?.also { _paymentOption.postValue(it) }
            }
        }
    }

    /**
     * Returns the Job so callers can wait for or cancel the lookup. It does nothing when the guide
     * was closed or the layout has no AIRPORT_GUIDANCE section. A null location passes null
     * coordinates to the use case.
     */
    fun fetchAirportGuideIfNeeded(
        sessions: List<Session>,
        beLocation: BeLocation?
    ): Job = launchIoInViewModel {
        if (_isAirportGuideClosed) return@launchIoInViewModel
        val index = sessions.indexOfFirst { it.type == Type.AIRPORT_GUIDANCE }
        if (index < 0) return@launchIoInViewModel
        val result = getDirectionGuideUseCase(
            LocationGuideUseCase.PICK_UP.value,
            beLocation?.latitude,
            beLocation?.longitude
        )
        val data = (result as? Result.Success)?.data as? DirectionGuideEntity
        if (_isAirportGuideClosed) return@launchIoInViewModel
        // A usable guide needs at least one guide and a non-empty tracking place id. Anything
        // less, including an error, posts null so the view hides the guide.
        if (data != null && data.guides.isNotEmpty() && data.placeIdForTracking.isNotEmpty()) {
            _airportGuideUiState.postValue(
                data.toAirportGuideUiState()
            )
        } else {
            _airportGuideUiState.postValue(null)
        }
    }

    /**
     * Only a successful and parsable response is posted. Errors leave the previous challenge data
     * in place.
     */
    fun fetchChallengeEntries() {
        launchIoInViewModel {
            val data = beGeneralRepository.getFareBreakdown()
            if (data is Result.Success) {
                jsonConverter.fromJson(
                    data.data as String,
                    GetHomeLoyaltyChallengeResponse::class.java
                )?.also {
                    _getHomeLoyaltyChallengeResponseLiveData.postValue(it)
                }
            }
        }
    }

    /**
     * A parsed response replaces the shared AppData.advertisement. A failed or unparsable request
     * falls back to whatever was cached before, possibly from an earlier screen.
     */
    fun fetchDiscoveryServices() {
        launchIoInViewModel {
            val result = beGeneralRepository.getChatRoomInfo()
            if (result is Result.Success) {
                jsonConverter.fromJson(
                    result.data as String,
                    AvertismentResponse::class.java
                )?.let { advertisement ->
                    AppData.setAdvertisement(advertisement)
                }
            }
            val advertisements = AppData.getAdvertisement()?.items?.takeIf { it.isNotEmpty() }
            if (advertisements != null) {
                _discoveryServices.postValue(advertisements)
            } else {
                // Posting an empty list instead of skipping clears any discovery items shown
                // before.
                _discoveryServices.postValue(emptyList())
            }
        }
    }

    /**
     * Posts the raw getPromoList data on success only.
     */
    fun fetchFoodBanners() {
        launchIoInViewModel {
            val data = beGeneralRepository.getPromoList()
            if (data is Result.Success) {
                _foodBanners.postValue(data.data as FoodBannerSectionEntity)
            }
        }
    }

    /**
     * Skips the network call when the layout has no BE_ONE section, leaving the entry-point state
     * as it was.
     */
    fun handleBeOnEntryPoint(sessions: List<Session>) {
        val hasBeOneEntryPoint = sessions.indexOfFirst { it.type == Type.BE_ONE } >= 0
        if (!hasBeOneEntryPoint) return
        launchIoInViewModel {
            val entryPoint = getBeOneEntryPointDataUseCase.fetchEntryPoint("HOME")
            if (_beOneDisableFlag) return@launchIoInViewModel
            _beOneEntryPointUiState.postValue(entryPoint.toBeOneEntryPointUiState())
        }
    }

    /**
     * Example: three items, one with restaurant items, one with only a userId and one with
     * neither, give a count of 2.
     */
    fun fetchFoodCartCount() {
        launchIoInViewModel {
            val foodCartItems = beGeneralRepository.getVehicleCategories()
            if (foodCartItems is Result.Success) {
                val count = (foodCartItems.data as List<*>).filterIsInstance<FoodCartItem>()
                    .count { it.restaurantItems.isNotEmpty() || it.userId != 0 }
                _foodCartCount.postValue(count)
            }
        }
    }

    /**
     * Subscription and recommended plans are shown one or the other. A SUBSCRIPTION section with
     * data clears the plans and posts the subscription using that section's background URL.
     * Otherwise null is posted and plans are fetched if the layout asks for them.
     */
    fun handleHomeSubscriptionAndRecommendRoute(sessions: List<Session>) {
        val index = sessions.indexOfFirst { it.type == Type.SUBSCRIPTION }
        if (index >= 0) {
            launchIoInViewModel {
                val subscription: HomeSubscriptionEntity? = fetchHomeSubscriptionDataUseCase.fetchHomeSubscription()
                if (subscription != null) {
                    _recommendedPlans.postValue(emptyList())
                    _homeSubscriptionDataLiveData.postValue(
                        subscription.toSubscriptionUiState(
                            sessions[index].metaData.backgroundUrl
                        )
                    )
                } else {
                    _homeSubscriptionDataLiveData.postValue(null)
                    maybeFetchRecommendedPlans(sessions)
                }
            }
        } else {
            // This branch runs on the caller's thread, but postValue still delivers on the main
            // thread.
            _homeSubscriptionDataLiveData.postValue(null)
            maybeFetchRecommendedPlans(sessions)
        }
    }

    /**
     * Posts the getAddressLabels response parsed as RecommendAddressResponse. Failures keep the
     * previous value.
     */
    fun fetchHomeRecommendAddress() {
        launchIoInViewModel {
            val result = beGeneralRepository.getAddressLabels()
            if (result is Result.Success) {
                jsonConverter.fromJson(
                    result.data as String,
                    RecommendAddressResponse::class.java
                )?.also { responseModel ->
                    _recommendAddressLiveData.postValue(responseModel)
                }
            }
        }
    }

    /**
     * Rewrites the GRID session only when RemoteConfig.isFeatureFive is on and that session is
     * COMPLETED. Invalid or disabled services are dropped. With seven or more left, the first
     * seven are kept and one more entry grouping the full filtered list is added. The list is then
     * sorted by id, descending.
     */
    fun handleServiceGridDataList(nhModel: NHModel) {
        if (!RemoteConfig.isFeatureFive) return
        val gridIndex = nhModel.sessions?.indexOfFirst { it.type == Type.GRID } ?: -1
        val session = nhModel.sessions?.getOrNull(gridIndex)

        if (session != null && session.state == SessionState.COMPLETED) {
            var listData = (session.data ?: emptyList())
            // The grouping entry is built as an other-services entry (isOtherService).
            listData = listData.filter { !it.isInValidSession() && it.isEnabled }
            // The client language is both the key for the grouping entry's label and the payload
            // stored on the grid session.
            val locale = clientInfoFactory.create().locale
            val serviceIconLayout = nhModel.serviceIconLayout
            val iconLayoutType =
                ServiceIconLayoutType.fromValue(serviceIconLayout?.typeServiceIconLayout ?: -1)
            // A NONE_BACKGROUND layout uses the no-background icon and URL. Any other layout type
            // uses the with-background pair.
            val (icon, imageIcon) = if (iconLayoutType == ServiceIconLayoutType.NONE_BACKGROUND) {
                (R.drawable.be_ics_illicon_all_service to serviceIconLayout?.allServiceIconNoBackgroundUrl)
            } else {
                (R.drawable.be_ics_illicon_service_more_2 to serviceIconLayout?.allServiceIconWithBackgroundUrl)
            }

            val iconBgColor = serviceIconLayout?.allServiceIconNoBackgroundColor
            val iconType = nhModel.serviceIconLayout?.typeServiceIconLayout
            // Services beyond the seventh are grouped into one "other services" entry
            if (listData.size >= 7) {

                val sessionData = SessionData(
                    image = imageIcon,
                    imageLocal = icon,
                    isOtherService = true,
                    title = hashMapOf(locale to Utils.getString(R.string.other_services_name)),
                    lstChildren = listData,
                    state = SessionState.COMPLETED,
                    iconBackgroundColor = iconBgColor
                )
                listData = listData.subList(0, 7) + sessionData
            }
            // The grouping entry's id is not set here, so its place after sorting depends on
            // SessionData's default id.
            val sortedData = listData.sortedByDescending { it.id }
            nhModel.sessions?.get(gridIndex)?.apply {
                data = sortedData
                iconServiceListType = iconType
                payload = locale
            }
        }
    }

    /**
     * Order matters. The model is copied into nhModelGlobal before decoration. It is then
     * decorated, flash-sale and nearby-food sections are filtered, and a disabled Be One section
     * is removed. Backgrounds for the user's tier are stored, and the event fires last. A response
     * that fails to parse posts nothing.
     */
    fun fetchHomeSession(isFirstLaunchApp: Boolean) {
        launchIoInViewModel {
            val result = beGeneralRepository.getHomeScreenTesting(
                RemoteConfig.delayOne.toInt(),
                Data.getUserData()?.countryCode ?: "",
                RemoteConfig.isFeatureFive,
                RemoteConfig.delayFour
            )
            when (result) {
                is Result.Success -> {
                    jsonConverter.fromJson(result.data as String, NHModel::class.java)?.let { nhModel ->
                        nhModelGlobal = nhModel.copy()
                        applySessionDecorations(nhModel)
                        // FOOD_FLASH_SALE sections survive only when RemoteConfig.delayTwo equals
                        // 2.
                        if (RemoteConfig.delayTwo != 2L) {
                            nhModel.sessions =
                                nhModel.sessions?.filterNot { it.type == Type.FOOD_FLASH_SALE }
                                    ?.toMutableList()
                        }
                        // Nearby food is hidden while a flash sale section is shown
                        val sessions = nhModel.sessions
                        // Example: sessions NEARBY_FOOD and FOOD_FLASH_SALE with delayTwo 2 lose
                        // NEARBY_FOOD. With any other delayTwo the flash sale is already gone, so
                        // NEARBY_FOOD stays.
                        if (sessions?.any { it.type == Type.NEARBY_FOOD } == true) {
                            val hasFlashSaleSection = sessions.any { it.type == Type.FOOD_FLASH_SALE }
                            if (hasFlashSaleSection) {
                                nhModel.sessions =
                                    sessions.filterNot { it.type == Type.NEARBY_FOOD }.toMutableList()
                            }
                        }
                        if (_beOneDisableFlag) {
                            val beOneIndex = nhModel.sessions?.indexOfFirst { it.type == Type.BE_ONE }
                                ?: -1
                            // Only the first BE_ONE section is removed.
                            if (beOneIndex >= 0) nhModel.sessions?.removeAt(beOneIndex)
                        }
                        // Uses the tier already in userTierNameData, so fetchUserTier must have
                        // delivered first for a tier-specific background. Without tier info both
                        // backgrounds are set to empty strings.
                        val bg = resolveTierInfo(nhModel)
                        backgroundStore.apply {
                            profileBackground = bg?.profileBackground ?: ""
                            homeBackground = bg?.homeContent ?: ""
                        }
                        _postHomeSessionLiveData.postValue(
                            HomeSessionSucceeded(nhModel, isFirstLaunchApp)
                        )
                    }
                }

                is Result.Error -> {
                    // Only a BeApiErrorException carrying the maintenance code posts anything.
                    // Other errors are ignored, and the screen keeps its previous model.
                    when ((result.throwable as? BeApiErrorException)?.errorCode) {
                        ApiResponseFlags.MAINTENANCE_MODE.flag -> _postShowMaintenanceLiveData.postValue(
                            true
                        )
                    }
                }
            }
        }
    }

    /**
     * Posts the raw trackSource data for the given user on success only.
     */
    fun fetchNearByRestaurants(userId: Long) {
        launchIoInViewModel {
            (beGeneralRepository.trackSource(userId) as? Result.Success)?.also {
                _nearbyRestaurants.postValue(it.data as NearByRestaurantSectionEntity)
            }
        }
    }

    /**
     * Posts the raw getTripSummary data on success only.
     */
    fun fetchNotificationEnableConfig() {
        launchIoInViewModel {
            (beGeneralRepository.getTripSummary() as? Result.Success)?.also {
                _notificationEnable.postValue(it.data)
            }
        }
    }

    /**
     * Rebuilds from nhModelGlobal and posts it without FOOD_FLASH_SALE sections, with
     * isFirstLaunchApp false. It does nothing unless that model has a NEARBY_FOOD section. It does
     * not repeat the Be One removal or nearby-food filtering done in fetchHomeSession.
     */
    fun postHomeSessionWithoutFlashSale() {
        val currentModel = nhModelGlobal ?: return

        val sessions = currentModel.sessions ?: return
        val hasAnotherNearbySession = sessions.any { it.type == Type.NEARBY_FOOD }

        if (!hasAnotherNearbySession) return

        val updatedSessions = sessions.filterNot { it.type == Type.FOOD_FLASH_SALE }.toMutableList()
        val updatedModel = currentModel.copy(
            sessions = updatedSessions
        )

        _postHomeSessionLiveData.postValue(
            HomeSessionSucceeded(updatedModel, false)
        )
    }

    /**
     * Fires getTipSuggestions and ignores its result.
     */
    fun releaseManualChallenge() {
        launchIoInViewModel {
            beGeneralRepository.getTipSuggestions()
        }
    }

    /**
     * Lasts for the ViewModel's lifetime. Later guide fetches and decorations leave the guide
     * hidden.
     */
    fun closeAirportGuide() {
        _isAirportGuideClosed = true
        _airportGuideUiState.postValue(null)
    }

    /**
     * Returns the Job. The banner is built from the HOME_TRAVEL_ADS section's background and its
     * title in the client language. The title is null when that language has no entry.
     */
    fun fetchTravelAdsBanners(sessions: List<Session>): Job = launchIoInViewModel {
        val result =
            beGeneralRepository.getZoneInfo("be_home_travel_ads_section")

        if (result is Result.Success) {
            sessions.find { it.type == Type.HOME_TRAVEL_ADS }?.also {
                val currentLang = clientInfoFactory.create().locale
                _travelAdsLiveData.postValue(
                    (result.data as List<*>).filterIsInstance<BannerInfoEntity>().toTravelAdsBanner(
                        it.metaData.backgroundUrl,
                        it.title?.get(currentLang),
                        currentLang
                    )
                )
            }
        }
    }

    /**
     * Parses account info into tier data, posts it and puts the tier image URL on the top bar, or
     * an empty string when there is none. Any failure or missing data stops without changing
     * either.
     */
    fun fetchUserTier() {
        launchIoInViewModel {
            val data = beUserRepository.getAccountInfo()
            if (data !is Result.Success) return@launchIoInViewModel
            val response =
                jsonConverter.fromJson(
                    data.data as String,
                    UserTierNameResponse::class.java
                ) ?: return@launchIoInViewModel
            val userTier = withIo { response.data } ?: return@launchIoInViewModel
            _userTierNameData.postValue(userTier)
            _topBarState.update {
                it.copy(
                    tierImageUrl = userTier.getTierImage() ?: ""
                )
            }
        }
    }

    /**
     * Each zone fetcher uses its own fixed zone key and posts only on success.
     */
    fun fetchZone1Banners() {
        launchIoInViewModel {
            val bannerResult =
                beGeneralRepository.getZoneInfo("be_home_additional_ads_1")

            (bannerResult as? Result.Success)?.also {
                _zone1Banners.postValue((it.data as List<*>).filterNotNull())
            }
        }
    }

    fun fetchZone2Banners() {
        launchIoInViewModel {
            val bannerResult =
                beGeneralRepository.getZoneInfo("be_home_additional_ads_2")

            (bannerResult as? Result.Success)?.also {
                _zone2Banners.postValue((it.data as List<*>).filterNotNull())
            }
        }
    }

    fun fetchZone3Banners() {
        launchIoInViewModel {
            val bannerResult =
                beGeneralRepository.getZoneInfo("be_home_additional_ads_3")
            (bannerResult as? Result.Success)?.also {
                _zone3Banners.postValue((it.data as List<*>).filterNotNull())
            }
        }
    }

    /**
     * Marks the current entry-point state DISABLE if one exists. The flag also makes every later
     * home load drop the BE_ONE section, even if no state had been posted yet.
     */
    fun disableBeOneEntryPoint() {
        _beOneEntryPointUiState.value?.also {
            _beOneEntryPointUiState.postValue(
                it.copy(
                    state = BeOneEntryPointUiState.UiState.DISABLE
                )
            )
        }
        _beOneDisableFlag = true
    }

    /**
     * Returns the raw list, not the mapped schedule state.
     */
    fun getActiveSessionList(): ActiveSessionList = _activeSessionListState.value

    /**
     * Keeps the cached home model as the current one until the next fetch replaces it.
     */
    fun setHomeModel(homeModel: NHModel) {
        nhModelGlobal = homeModel
    }

    /**
     * Parses the active-sessions reply and hands it to updateActiveSessionList. Failures keep the
     * previous list.
     */
    fun fetchActiveSessions() {
        launchIoInViewModel {
            val result = beGeneralRepository.getBookingConfig()
            if (result is Result.Success) {
                jsonConverter.fromJson(result.data as String, ActiveSessionList::class.java)
                    ?.also { updateActiveSessionList(it) }
            }
        }
    }

    /**
     * Re-runs the subscription check against the sessions of the current home model.
     */
    fun fetchSubscriptionInfo() {
        handleHomeSubscriptionAndRecommendRoute(nhModelGlobal?.sessions ?: emptyList())
    }

    /**
     * Posts the unread notification total; a missing or non-numeric total counts as 0.
     */
    fun fetchNotificationCount() {
        launchIoInViewModel {
            (beGeneralRepository.getNotifications() as? Result.Success)?.also {
                _notificationCount.postValue((it.data as? TotalUnreadNotificationResponse)?.totalUnread?.toIntOrNull() ?: 0)
            }
        }
    }

    /**
     * The place id of the airport guide on screen, or an empty string when none is shown.
     */
    fun currentArea(): String = _airportGuideUiState.value?.placeIdForTracking ?: ""

    fun trackCampaignSource(
        campaignSource: String,
        campaignToken: String,
        hasShowDialog: Boolean
    ) {
        launchIoInViewModel {
            beGeneralRepository.trackCampaign(
                campaignSource,
                campaignToken,
                hasShowDialog
            )
        }
    }

    /**
     * A successful upload clears the saved tracking model by saving null. A failed one leaves it
     * for a later attempt.
     */
    fun trackCdp(data: List<Any>) {
        launchIoInViewModel {
            @Suppress("UNCHECKED_CAST")
            if (beGeneralRepository.uploadTrackingData(data as List<BeLocation>) is Result.Success) {
                saveCdpTrackingModel(null)
            }
        }
    }

    /**
     * Empty when no guide is shown.
     */
    fun getAirportGuideTitle(): String = _airportGuideUiState.value?.title ?: ""

    /**
     * Setting the StateFlow value directly is allowed from any thread. isInTrip follows whether
     * the new session list is non-empty, as judged by isNotEmptyList.
     */
    fun updateActiveSessionList(activeSessionList: ActiveSessionList) {
        _activeSessionListState.value = activeSessionList
        _tripState.update {
            it.copy(
                isInTrip = activeSessionList.sessions.isNotEmptyList()
            )
        }
    }

    fun getAvailableServices() {
        launchIoInViewModel {
            val result = beGeneralRepository.getCurrentBooking()
            if (result is Result.Success) {
                jsonConverter.fromJson(
                    result.data as String,
                    ServiceConfig::class.java
                )?.also { config ->
                    _serviceConfigLiveData.postValue(config)
                }
            }
        }
    }

    /**
     * Only the title and weather image change. The tier image set by fetchUserTier is kept.
     */
    fun updateTopBarWeather(title: String, weatherImageUrl: String) {
        _topBarState.update { it.copy(title = title, weatherImageUrl = weatherImageUrl) }
    }

    /**
     * Uses city id 0 when there is no user data. Settings are saved on the user only when the
     * response has at least one, so an empty response never wipes stored settings.
     */
    fun getBeNowConfig() {
        launchIoInViewModel {
            val result = beNowRepository.getCityServices(Data.getUserData()?.cityId ?: 0)
            if (result is Result.Success) {
                jsonConverter.fromJson(
                    result.data as String,
                    BeNowStatusCustomerResponse::class.java
                )?.also { response ->
                    val settings = response.settings
                    if (settings != null && settings.size > 0) {
                        Data.getUserData()?.setBeNowSettingsModels(settings)
                    }
                }
            }
        }
    }

    /**
     * Uses operator id "0" when no region is known. The fixed arguments describe a home-screen
     * pick-up lookup.
     */
    fun getCurrentAddressInfo(currentLocation: BeLocation) {
        launchIoInViewModel {
            val operatorId = AppData.findSelectedRegion()?.operatorId?.toString() ?: "0"
            val response = beGeneralRepository.geoCodeV4(
                operatorId,
                currentLocation.latitude,
                currentLocation.longitude,
                "pick-up",
                "home_screen",
                false,
                "home"
            )
            if (response is Result.Success) {
                _currentAddressInfo.postValue((response.data as GeocodeResponse).toSearchResult())
            }
        }
    }

    /**
     * Opens the trip that was left pending on the application (e.g. from a notification): the id is
     * its engagement, the payload its shared-link id (may be empty) and the flag tells a trip booked
     * for someone else. The status comes back on currentUserStatus like a home-screen check.
     */
    fun openPendingService(id: String, payload: String, flag: Boolean) {
        val address = _currentAddressInfo.value
        getCurrentUserStatus(
            if (flag) CurrentUserStatusExecutorType.ENGAGEMENT_ID_FOR_OTHER else CurrentUserStatusExecutorType.ENGAGEMENT_ID_MINE,
            id,
            linkUniqueId = payload,
            currentLocation = BeLocation(address?.latitude ?: 0.0, address?.longitude ?: 0.0)
        )
    }

    fun getCurrentUserStatus(
        type: CurrentUserStatusExecutorType,
        idExecutor: String?,
        isDimBackground: Boolean = false,
        customerId: Long? = null,
        linkUniqueId: String? = null,
        currentLocation: BeLocation
    ) {
        // Counted before the coroutine starts, so the indicator covers the whole request.
        beginLoading()
        launchIoInViewModel {
            var sessionId: String? = null
            var engagementId: String? = null
            var customerIdStr: String? = null
            // With isDimBackground, the session, engagement and customer ids stay null, and only
            // the link id is forwarded.
            if (!isDimBackground) {
                when (type) {
                    // The executor id goes to sessionId or engagementId depending on type. Blank
                    // ids are ignored, and other types send neither.
                    CurrentUserStatusExecutorType.SESSION_ID -> if (!idExecutor.isNullOrBlank()) sessionId =
                        idExecutor

                    CurrentUserStatusExecutorType.ENGAGEMENT_ID_FOR_OTHER,
                    CurrentUserStatusExecutorType.ENGAGEMENT_ID_MINE -> if (!idExecutor.isNullOrBlank()) engagementId =
                        idExecutor

                    else -> {}
                }
                if (customerId != null) customerIdStr = customerId.toString()
            }
            var linkUniqueIdStr: String? = null
            // Here a blank link id becomes null. The endpoint check below only treats null or
            // empty as missing, so a blank link id still routes to getShareTripStatus, with no
            // link id.
            if (!linkUniqueId.isNullOrBlank()) linkUniqueIdStr = linkUniqueId
            // Only ENGAGEMENT_ID_FOR_OTHER without a link id uses getTripTracking. Example: the
            // same type with a non-empty link id, or any other type, goes to getShareTripStatus.
            val result =
                if (type == CurrentUserStatusExecutorType.ENGAGEMENT_ID_FOR_OTHER && linkUniqueId.isNullOrEmpty()) beUserRepository.getTripTracking(
                    currentLocation,
                    engagementId.orEmpty(),
                    customerIdStr.orEmpty(),
                ) else beUserRepository.getShareTripStatus(
                    currentLocation,
                    sessionId.orEmpty(),
                    engagementId.orEmpty(),
                    customerIdStr.orEmpty(),
                    linkUniqueIdStr.orEmpty()
                )
            // Runs straight after the call and before parsing, so the early return for
            // ACTION_COMPLETE still balances the counter.
            endLoading()
            if (result is Result.Success) {
                // This empty RideRequest is posted when parsing fails or the flag is none of the
                // handled ones.
                var data: Any = RideRequest()
                val currentUserData =
                    (GsonUtils.fromJson(result.data as String, CurrentUserData::class.java) as CurrentUserData?)
                if (currentUserData != null) {
                    // ACTION_COMPLETE posts nothing, so observers keep their last status.
                    if (currentUserData.flag == ApiResponseFlags.ACTION_COMPLETE.flag) {
                        return@launchIoInViewModel
                    }
                    if (currentUserData.flag == ApiResponseFlags.ENGAGEMENT_DATA.flag || currentUserData.flag == ApiResponseFlags.ACTIVE_REQUESTS.flag || currentUserData.flag == ApiResponseFlags.LAST_RIDE.flag || currentUserData.flag == ApiResponseFlags.NO_ACTIVE_SESSION.flag || currentUserData.flag == ApiResponseFlags.ASSIGNING_DRIVERS.flag) {
                        val lastEngagementInfo = currentUserData.lastEngagementInfo
                        // Without engagement info the last ride is shown, marked ENDED. If there
                        // is no last ride either, the default RideRequest stays.
                        if (lastEngagementInfo.isNullOrEmpty()) {
                            currentUserData.lastRide?.let { lastRide ->
                                lastRide.status = EngagementStatus.ENDED
                                data = lastRide
                            }
                        } else {
                            // Only the first engagement is used. A STARTED engagement also records
                            // its drop-off through HomeUtil.setCurrentDropOff.
                            val engagement = lastEngagementInfo[0]
                            data = engagement
                            if (engagement.status == EngagementStatus.STARTED) {
                                val searchResult = SearchResult().apply {
                                    name = engagement.dropName
                                    address = engagement.dropAddress
                                    latitude = engagement.opDropLatitude
                                    longitude = engagement.opDropLongitude
                                }
                                HomeUtil.setCurrentDropOff(searchResult)
                            }
                        }
                        // These flags override the engagement chosen above. ASSIGNING_DRIVERS
                        // reparses the whole response as a RideRequest marked REQUESTED, and
                        // NO_ACTIVE_SESSION always resets to an empty RideRequest.
                        if (currentUserData.flag == ApiResponseFlags.ASSIGNING_DRIVERS.flag) {
                            val rideRequest = GsonUtils.fromJson(
                                result.data as String,
                                RideRequest::class.java
                            ) as RideRequest?
                            rideRequest?.run { status = EngagementStatus.REQUESTED }
                            if (rideRequest != null) {
                                data = rideRequest
                            }
                        } else if (currentUserData.flag == ApiResponseFlags.NO_ACTIVE_SESSION.flag) {
                            data = RideRequest()
                        }
                    }
                    // Copied only when the chosen data is a RideData. Other types ignore the
                    // setting.
                    if (currentUserData.enableDailyCommute != null) {
                        (data as? RideData)?.enableDailyCommute = currentUserData.enableDailyCommute
                    }
                }
                // Posted for every successful response except ACTION_COMPLETE.
                _currentUserStatus.postValue(data)
            }
        }
    }
}
