/*
 * Runs a seller-club booking home screen. It turns session data saved under two screen tokens into
 * board stops and search results, merges several loading states into one page status, and builds
 * an order-creation signal from config, a stored count and the two board inputs. The first
 * successful sender info seeds the board with a sender stop at index 1 and an empty stop at index
 * 2, saved through userRepository. That saved session then feeds clubBoardState, which in turn
 * drives inputModelState, dependEvent and createOrder. getPadHomeBody2 sends the current location
 * to the repository and fetches the order-limit config that pageStatus also watches.
 */
package xyz.be.delivery.ui.revampv2.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import xyz.be.common.AppDispatchers
import xyz.be.common.launchIoInViewModel
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.ui.maps.isValidPosition
import xyz.be.core.util.intOrZero
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.getEvent
import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabel
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.deliveryRequestToSearchData
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.domainToSearchData
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.resetSellerClubInfo
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.toDomainEntity
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest
import xyz.be.delivery.ui.main.revamp.mapping.orEmptyRequest
import xyz.be.delivery.ui.revampv2.home.data.CreateNewOrderRepository
import xyz.be.delivery.ui.revampv2.home.data.PadHomeRepository
import xyz.be.delivery.ui.revampv2.home.data.toDeliveryRequest as toStoreDeliveryRequest
import xyz.be.delivery.ui.revampv2.home.ui.event.CheckNewOrder
import xyz.be.delivery.ui.revampv2.home.ui.event.CreateNewOrder
import xyz.be.delivery.ui.revampv2.home.ui.event.NotReady
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenSearch
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenSellerClubMainBoard
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenShopClub
import xyz.be.delivery.ui.revampv2.home.ui.event.OrderLimitConfig
import xyz.be.delivery.ui.revampv2.home.ui.event.PadHomeEvent
import xyz.be.delivery.ui.revampv2.home.ui.model.HomeConfig
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeActiveOrderModelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeInputModel
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeMainFlowState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeParallelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeRecentModelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeService
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeUtilState
import xyz.be.delivery.ui.revampv2.home.ui.model.PageStatus
import xyz.be.delivery.ui.revampv2.home.ui.model.SenderInfoState
import xyz.be.delivery.ui.revampv2.home.ui.model.toDeliveryRequest as toInputDeliveryRequest
import xyz.be.domain.entity.LocationSearchDataEntity
import xyz.be.model.Result
import xyz.be.utils.Logger

/**
 * Most shared flows use WhileSubscribed(5000), so upstream observation stops five seconds after
 * the last collector leaves and starts again on resubscription.
 */
class SellerClubBookingViewModel(
    private val apiServiceRepository: ApiServiceRepository,
    val userRepository: UserRepository,
    val deliverySharedPref: DeliverySharedPref,
    val padHomeRepository: PadHomeRepository,
    val savedAddressLabel: SavedAddressLabel,
    val createNewOrderRepository: CreateNewOrderRepository
) : ViewModel() {
    /**
     * Public and never cleared in this class, so after the first Success the board is not seeded
     * again while this ViewModel lives, unless outside code resets it.
     */
    var stopInitialized: Boolean = false

    /**
     * Raised by one each time OpenShopClub resolves to the main board.
     */
    private val refreshCounter = MutableStateFlow(0)

    /**
     * Coroutines launched with this handler log their exception at debug level and end quietly, so
     * a failed save does not crash the app.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Logger.d("SellerClubBookingViewModel", "Handle $exception in CoroutineExceptionHandler")
    }
    /**
     * Starts as (false, true) and is paired with pageStatus in statusBarColor.
     */
    private val statusBarFlags = MutableStateFlow(false to true)

    /**
     * Positions 0 and 1 of this list are treated as the two stops by inputModelState, and
     * dependEvent checks that its size is exactly 2.
     */
    private val clubBoardState = userRepository.observeSession(ScreenToken.SHOP_CLUB_BOARD.value.toString()).map { list ->
        list.map { it.toStoreDeliveryRequest() }
    }.flowOn(Dispatchers.Default).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList()
    )

    /**
     * Labels come from savedAddressLabel.getLabel. The flow stays cold, so clubResultState is the
     * shared form that collectors use.
     */
    private val _stopResultDataState = userRepository.observeSession(ScreenToken.SHOP_CLUB_RESULT.value.toString()).map { list ->
        list.map { savedSearchData ->
            savedSearchData.toDomainEntity(savedAddressLabel::normalizeLabel)
        }
    }.flowOn(Dispatchers.Default)

    val clubResultState = _stopResultDataState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList()
    )

    // The seller club's saved stop results, fed back as the board's stops by updateBookings.
    fun bookings() = clubResultState

    fun updateBookings(bookings: List<LocationSearchDataEntity>) = onStopInitialData(bookings)

    /**
     * Stays Loading until the repository emits. Both the init collector and pageStatus read it.
     */
    val senderInfoState = padHomeRepository.observeHomeState().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = SenderInfoState.Loading
    )

    /**
     * Kotlin runs initializers and init blocks in declaration order, so this block needs
     * senderInfoState and exceptionHandler declared above it. Its collector keeps senderInfoState
     * subscribed for the ViewModel's whole life, so the five-second timeout never stops it.
     */
    init {
        // Fill the board stops from the sender info only once, on its first successful load
        viewModelScope.launch {
            senderInfoState.collectLatest {
                if (it is SenderInfoState.Success && !stopInitialized) {
                    // The flag is set before the save is launched, so a second Success that
                    // arrives while the save is still running does not seed the board twice.
                    stopInitialized = true
                    initStopInputFirstTime(it)
                }
            }
        }
    }

    /**
     * It has no replay, so an event emitted while dependEvent has no active collector is lost.
     */
    private val openEvents = MutableSharedFlow<PadHomeEvent>()
    private val homeConfigState = MutableStateFlow(HomeConfig())
    /**
     * Each collection emits one value read from deliverySharedPref.getFontSize(). createOrder
     * treats a value of zero or less as a block and otherwise passes it into Ready.
     */
    private val limitOrderCount = flow {
        emit(deliverySharedPref.getFontSize())
    }.flowOn(Dispatchers.Default)

    private val mainFlowState = MutableStateFlow<PadHomeMainFlowState>(PadHomeMainFlowState.Loading)
    val homeServiceState = MutableStateFlow<PadHomeService>(PadHomeService.Loading)
    private val recentState = MutableStateFlow<PadHomeRecentModelState>(PadHomeRecentModelState.Loading)
    private val utilityState = MutableStateFlow<PadHomeUtilState>(PadHomeUtilState.Loading)

    /**
     * flatMapLatest cancels the flow built for the previous event when a new one arrives.
     * OpenShopClub keeps watching utilityState, so each later utility update emits again and bumps
     * refreshCounter again. OpenSearch is re-checked on every board change. Any other event passes
     * through once. With replay 0, late collectors miss earlier results.
     */
    val dependEvent = openEvents.flatMapLatest { event ->
        when (event) {
            is OpenShopClub -> utilityState.map { state ->
                val util = (state as? PadHomeUtilState.Success)
                    ?.util
                    ?.firstOrNull { util -> util.serviceType == "seller_club" }

                // Example: a utility Success holding a util of service type seller_club gives
                // OpenSellerClubMainBoard. Loading or no such util gives back the original
                // OpenShopClub.
                if (util != null) {
                    incrementRefreshCounter()
                    OpenSellerClubMainBoard
                } else {
                    event
                }
            }

            is OpenSearch -> clubBoardState.mapLatest { list ->
                if (list.size == 2) {
                    OpenSearch
                } else {
                    NotReady
                }
            }

            else -> flowOf(event)
        }
    }.shareIn(scope = viewModelScope, started = SharingStarted.WhileSubscribed(5_000), replay = 0)

    private val activeOrderState = MutableStateFlow<PadHomeActiveOrderModelState>(PadHomeActiveOrderModelState.Loading)
    private val parallelState = MutableStateFlow<PadHomeParallelState>(PadHomeParallelState.Loading)
    private val orderLimitConfigState = MutableStateFlow<OrderLimitConfig>(OrderLimitConfig.Loading)

    /**
     * With six flows of different types, combine passes an array, so each entry is matched by its
     * type. The checks run in a fixed order: a main-flow Loading wins over any error, and an error
     * wins over the parallel check. Sender, recent or active-order Loading alone never gives
     * LOADING.
     */
    private val pageStatus = combine(
        parallelState,
        mainFlowState,
        senderInfoState,
        recentState,
        activeOrderState,
        orderLimitConfigState
    ) { flows ->
        val parallel = flows.firstNotNullOfOrNull { it as? PadHomeParallelState.Success }
        when {
            flows.any { it is PadHomeMainFlowState.Loading } -> PageStatus.LOADING
            flows.any { state ->
                state is PadHomeMainFlowState.Error ||
                    state is SenderInfoState.Error ||
                    state is PadHomeParallelState.Error ||
                    state is PadHomeActiveOrderModelState.Error ||
                    state is OrderLimitConfig.Error
            } -> PageStatus.ERROR
            // Example: all states fine and a parallel Success holding a session (non-empty title)
            // gives ON_GOING. With no session it gives DEFAULT.
            parallel != null -> if (parallel.data.title.isNotEmpty()) PageStatus.ON_GOING else PageStatus.DEFAULT
            else -> PageStatus.DEFAULT
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), PageStatus.LOADING)

    /**
     * The initial value pairs the starting flags with DEFAULT, while pageStatus itself starts at
     * LOADING.
     */
    private val statusBarColor = statusBarFlags
        .combine(pageStatus, ::Pair)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = (false to true) to PageStatus.DEFAULT
        )

    /**
     * Each stop becomes Success only when it has an address and a valid position. Example: a
     * sender stop with an address at a valid position plus an empty request gives (Success,
     * Empty). Any list size other than 2 gives two Empty values.
     */
    private val inputModelState = clubBoardState.map { list ->
        if (list.size == 2) {
            buildList {
                add(
                    element = if (list[0].hasAddress && list[0].latlng().isValidPosition()) {
                        PadHomeInputModel.Success(list[0])
                    } else {
                        PadHomeInputModel.Empty
                    }
                )
                add(
                    element = if (list[1].hasAddress && list[1].latlng().isValidPosition()) {
                        PadHomeInputModel.Success(list[1])
                    } else {
                        PadHomeInputModel.Empty
                    }
                )
            }.let { input ->
                input[0] to input[1]
            }
        } else {
            PadHomeInputModel.Empty to PadHomeInputModel.Empty
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = PadHomeInputModel.Empty to PadHomeInputModel.Empty
    )

    /**
     * When true, createOrder always yields None.
     */
    private val sellerClubFlag = MutableStateFlow(false)

    /**
     * with(createNewOrderRepository) brings promotion into scope, and it is read on each emission.
     * homeServiceState is read by value rather than combined, so a service change alone does not
     * emit a new result.
     */
    val createOrder = with(createNewOrderRepository) {
        combine(limitOrderCount, homeConfigState, inputModelState, sellerClubFlag) { tooManyOrder, config, input, isSellerClub ->
            val selectedService = homeServiceState.value
            // None is returned when the screen is in seller-club mode or the stored count is zero
            // or less.
            if (isSellerClub || tooManyOrder <= 0) return@combine CreateNewOrder.None

            val isTopUpAmount = config.orderId.intOrZero() > 0
            val noDraftCode = config.draftOrderCode.isNullOrEmpty()
            val hasReturnId = config.bookReturnId.intOrZero() > 0
            val hasInvalidInput = input.first !is PadHomeInputModel.Success || input.second !is PadHomeInputModel.Success

            // An order is offered when any one of these holds: top-up id above 0, a draft code,
            // return id above 0, or both inputs Success. Example: an orderId that intOrZero reads
            // as 12 gives Ready even when both inputs are Empty.
            if (isTopUpAmount.not() && noDraftCode && hasReturnId.not() && hasInvalidInput) {
                return@combine CreateNewOrder.None
            }

            val data = CheckNewOrder.Data(
                orderId = config.orderId,
                fromHistory = config.fromHistory,
                forceManualService = config.forceManualService,
                openSearch = config.openSearch,
                serviceType = findSelectedServiceId(selectedService as? PadHomeService.Success),
                inputInfo = input.first.toInputDeliveryRequest(true).orEmptyRequest() to input.second.toInputDeliveryRequest(false).orEmptyRequest(),
                source = config.source,
                draftOrderCode = config.draftOrderCode,
                bookReturnId = config.bookReturnId,
                tempManualPromo = getPromotion()
            )

            CreateNewOrder.Ready(tooManyOrder, 0, data)
        }.shareIn(scope = viewModelScope, started = SharingStarted.WhileSubscribed(5000), replay = 0)
    }

    // Uses the callback location, else the last stored "lat,lng" pair, and stores the result again
    private fun resolveCurrentLocation(): LatLng? {
        // A missing stored value gives null tokens. A value with fewer than two parts or
        // non-numeric parts also gives null. Example: a stored value of 10.5,106.7 gives
        // LatLng(10.5, 106.7).
        val resolved = getEvent()?.currentLocation ?: deliverySharedPref.getLastLocation()?.split(",").let { tokens ->
            val latitude = tokens?.getOrNull(0)?.toDoubleOrNull()
            val longitude = tokens?.getOrNull(1)?.toDoubleOrNull()
            if (latitude != null && longitude != null) LatLng(latitude, longitude) else null
        }

        // When both sources fail, nothing is written and the earlier stored pair stays.
        resolved?.let { latLng ->
            deliverySharedPref.saveLastLocation(listOf(latLng.latitude, latLng.longitude).joinToString(","))
        }

        return resolved
    }

    /**
     * The location is resolved on the caller's thread. The repository update runs on IO, and the
     * nearby-places request starts without waiting for it. A null location is passed on to both.
     */
    fun getPadHomeBody2() {
        val location = resolveCurrentLocation()
        launchIoInViewModel {
            padHomeRepository.updateLocation(location)
        }
        checkCreateNewOrderConfig(location)
    }

    private fun incrementRefreshCounter() {
        // Called from inside the dependEvent mapping, once per emission that resolves to the main
        // board.
        refreshCounter.value += 1
    }

    /**
     * Clears the selection on every service item, so findSelectedServiceId then falls back to
     * NORMAL. States other than Success are left as they are.
     */
    private fun updateHomeServiceItems() {
        homeServiceState.update { state ->
            if (state is PadHomeService.Success) {
                state.copy(services = state.services.map { it.copy(isSelected = false) }.toMutableList())
            } else {
                state
            }
        }
    }

    /**
     * The filtered inputs are only counted and never saved. With exactly one valid entry, every
     * element of p is saved at index 2. With two, p is saved at indices 1 and 2 in order. With
     * zero or more than two, nothing is saved. Example: two entries, the first with latitude 0,
     * give one input, so both are saved at index 2.
     */
    fun onStopInitialData(p: List<LocationSearchDataEntity>) = viewModelScope.launch(Dispatchers.Default + exceptionHandler) {
        val inputs = p.filter { it.latitude != 0.0 && it.longitude != 0.0 && it.address.isNotEmpty() }.map {
            createEmptyRequest().copy(
                latitude = it.latitude,
                longitude = it.longitude,
                address = it.address,
                addressName = it.addressName,
                addressLabel = it.addressLabel,
                name = it.name,
                phoneNo = it.phoneNo,
                source = it.provider.value,
                floor = it.floor
            )
        }
        if (inputs.size == 1) {
            userRepository.saveData(
                p.map { result ->
                    result.domainToSearchData(ScreenToken.SHOP_CLUB_BOARD, 2)
                }
            )
        } else if (inputs.size == 2) {
            userRepository.saveData(p.mapIndexed { index, it -> it.domainToSearchData(ScreenToken.SHOP_CLUB_BOARD, index + 1) })
        }
    }

    /**
     * After one second, config goes back to defaults and keeps only openAtFirstTime. Then the
     * promotion is cleared and services are deselected. The new config value makes createOrder
     * evaluate again.
     */
    fun resetCheckOrderStatus() = viewModelScope.launch(AppDispatchers.mainDispatcher + exceptionHandler) {
        delay(1000L)
        homeConfigState.value
            .copy()
            .also {
                homeConfigState.value = HomeConfig().copy(openAtFirstTime = it.openAtFirstTime)
            }.also {
                createNewOrderRepository.setPromotion(null)
                updateHomeServiceItems()
            }
    }

    /**
     * Suspends while the saved seller-club info is reset, and only then marks the default home as
     * seller club.
     */
    suspend fun resetSellerClubInfo() {
        userRepository.resetSellerClubInfo()
        padHomeRepository.setDefaultHome(isDefault = true)
    }

    /**
     * Takes the serviceType of the first selected item. A null state or no selected item gives the
     * NORMAL id.
     */
    private fun findSelectedServiceId(homeService: PadHomeService.Success?): Int =
        homeService?.services?.find { it.isSelected }?.serviceType ?: PadServiceType.NORMAL.id

    /**
     * Success becomes Ready, with missing fields set to 0 or empty strings. Loading stays Loading.
     * Any other result becomes Error, which pageStatus turns into ERROR.
     */
    private fun checkCreateNewOrderConfig(mCurrentLocation: LatLng?) {
        apiServiceRepository.checkCanPlaceOrder(mCurrentLocation?.latitude, mCurrentLocation?.longitude) { response ->
            orderLimitConfigState.update {
                when (response) {
                    is Result.Success -> {
                        OrderLimitConfig.Ready(
                            errorCode = response.data.errorCode.intOrZero(),
                            popUpTitle = response.data.popup_title.orEmpty(),
                            popUpMessage = response.data.popup_message.orEmpty(),
                            highLightMessage = response.data.warning_message.orEmpty()
                        )
                    }
                    is Result.Loading -> OrderLimitConfig.Loading
                    else -> OrderLimitConfig.Error
                }
            }
        }
    }

    /**
     * Sender info is saved at index 1 and an empty request at index 2. Each stop reads the clock
     * separately, so the two timestamps may differ. Once saved, clubBoardState sees two entries,
     * so OpenSearch can resolve and inputModelState checks both stops.
     */
    private fun initStopInputFirstTime(state: SenderInfoState.Success) = viewModelScope.launch(Dispatchers.Default + exceptionHandler) {
        val senderInfo = with(state.data) { toDeliveryRequest() }
        userRepository.saveData(
            listOf(
                senderInfo.deliveryRequestToSearchData(
                    screenEnum = ScreenToken.SHOP_CLUB_BOARD,
                    stopId = 1,
                    timeStamp = System.currentTimeMillis()
                ),
                createEmptyRequest().deliveryRequestToSearchData(
                    screenEnum = ScreenToken.SHOP_CLUB_BOARD,
                    stopId = 2,
                    timeStamp = System.currentTimeMillis()
                )
            )
        )
    }
}
