/*
 * Drives the delivery home screen. fetchPadHomeBody starts the loads: the home body, parallel,
 * active, recent and draft orders, and the order-limit check. Each result lands in its own
 * StateFlow, and pageStatusState and statusBarState combine them for the UI. User actions such as
 * picking an input, a suggestion, a recent or draft order, or a re-order from another screen go
 * through startNewOrder. It rewrites the shared homeConfig and then either stores stop rows and
 * emits OpenNewSearch, or returns and lets createOrderEvents react to the new config. Navigation
 * and tracking signals go through the events SharedFlow, which has no replay, so only collectors
 * subscribed at emission time receive them.
 */
package xyz.be.delivery.ui.revampv2.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.ui.core.viewmodel.launchJob
import xyz.be.core.ui.maps.toShortAddress
import xyz.be.core.util.orZero
import xyz.be.core.util.orZeroDouble
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.getEvent
import xyz.be.delivery.ui.addrecipient.picklocation.LocationType
import xyz.be.delivery.ui.addrecipient.picklocation.SuggestLocationDisplay
import xyz.be.delivery.ui.main.revamp.bottombar.PadTabManager
import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabel
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken
import xyz.be.delivery.ui.main.revamp.location.search.token.toTokenCode
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.resetHomeInfo
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.toDomainEntity
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.suggestionToSearchData
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.ScreenType
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest
import xyz.be.delivery.ui.main.revamp.mapping.orEmptyRequest
import xyz.be.delivery.ui.manage.mapping.toActiveOrder
import xyz.be.delivery.ui.manage.model.ActiveOrder
import xyz.be.delivery.ui.revampv2.home.data.CreateNewOrderRepository
import xyz.be.delivery.ui.revampv2.home.data.PadHomeRepository
import xyz.be.delivery.ui.revampv2.home.ui.event.CheckNewOrder
import xyz.be.delivery.ui.revampv2.home.ui.event.CreateNewOrder
import xyz.be.delivery.ui.revampv2.home.ui.event.DisplayUtils
import xyz.be.delivery.ui.revampv2.home.ui.event.MarkInitIntrip
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenActivity
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenDeliForm
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenInTrip
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenNewSearch
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenRecentDetail
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenSearch
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenSellerClubMainBoard
import xyz.be.delivery.ui.revampv2.home.ui.event.OrderLimit
import xyz.be.delivery.ui.revampv2.home.ui.event.OrderLimitConfig
import xyz.be.delivery.ui.revampv2.home.ui.event.PadHomeEvent
import xyz.be.delivery.ui.revampv2.home.ui.event.ParallelEvent
import xyz.be.delivery.ui.revampv2.home.ui.event.ReOrderSource
import xyz.be.delivery.ui.revampv2.home.ui.event.ReOrderSourceType
import xyz.be.delivery.ui.revampv2.home.ui.event.Retry
import xyz.be.delivery.ui.revampv2.home.ui.event.ServiceSelected
import xyz.be.delivery.ui.revampv2.home.ui.event.ShowClubComponentView
import xyz.be.delivery.ui.revampv2.home.ui.event.ShowPromo
import xyz.be.delivery.ui.revampv2.home.ui.event.SuggestDropOffEvent
import xyz.be.delivery.ui.revampv2.home.ui.event.SwapInput
import xyz.be.delivery.ui.revampv2.home.ui.model.DraftOrder as DraftOrderItem
import xyz.be.delivery.ui.revampv2.home.ui.model.HomeConfig
import xyz.be.delivery.ui.revampv2.home.ui.model.InputModel
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeActiveOrderModelState
import xyz.be.delivery.ui.revampv2.home.ui.event.TrackingSelectService
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeInputModel
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeMainFlowState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeParallelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeRecentModelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeSavedDraftModelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeService
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeSuggestModelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeUtilState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeUtilityItem
import xyz.be.delivery.ui.revampv2.home.ui.model.PageStatus
import xyz.be.delivery.ui.revampv2.home.ui.model.SenderInfoState
import xyz.be.delivery.ui.revampv2.home.ui.model.ServiceModel
import xyz.be.delivery.ui.revampv2.home.ui.model.buildPositionConfig
import xyz.be.delivery.ui.revampv2.home.ui.model.toPadHomeUtilityItem
import xyz.be.delivery.ui.revampv2.home.ui.model.toDeliveryRequest
import xyz.be.delivery.ui.revampv2.home.ui.suggestion.SuggestItem
import xyz.be.delivery.ui.revampv2.home.ui.suggestion.SuggestPlaceType
import xyz.be.delivery.ui.revampv2.home.ui.toParallelState
import xyz.be.model.DeliveryRequest
import xyz.be.model.PADProvider
import xyz.be.model.Result as ModelResult
import xyz.be.model.location.search.OldFavAddressEntity
import xyz.be.model.promotion.SavePromotion
import xyz.be.model.user.location.LocationSearchDataEntity
import xyz.be.model.user.location.StopInitModelEntity
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

/**
 * Every StateFlow built with stateIn or shareIn here uses WhileSubscribed(5000), so its upstream
 * stops five seconds after the last collector leaves and restarts on the next subscription. Flows
 * that own their value, such as serviceState or homeConfig, keep it regardless.
 */
@OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
class PadHomeViewModel(
    private val apiServiceRepository: ApiServiceRepository,
    val userRepository: UserRepository,
    val deliverySharedPref: DeliverySharedPref,
    val padHomeRepository: PadHomeRepository,
    val savedAddressLabel: SavedAddressLabel,
    val createNewOrderRepository: CreateNewOrderRepository,
    val padTabManager: PadTabManager,
    internal val beGeneralRepository: BeGeneralRepository,
) : ViewModel() {

    /**
     * Always 0 here. It feeds buildPositionConfig and the version check in selectService.
     */
    val remoteConfigUIVersion: Long by lazy { 0L }

    /**
     * Launches that add this handler pass their uncaught exceptions to it, and it discards them.
     * Such a failure ends only that coroutine and does not reach the thread's default handler.
     */
    private val exceptionHandler =
        CoroutineExceptionHandler { _, _ -> }

    /**
     * Raised once per successful home load in updateResponseInternal.
     */
    internal val refreshCounter = MutableStateFlow(0)

    // first: number of home creations, second: status bar flag
    internal val pendingRequestState = MutableStateFlow(Pair(0, true))

    /**
     * Written by startSaveSellerClubIntro with the seller-club tnc text, or an empty string when
     * there is none.
     */
    internal val searchText = MutableStateFlow("")

    /**
     * Republishes searchText unchanged, with no debounce applied. It starts with an empty string.
     */
    val debouncedSearchText: StateFlow<String> =
        searchText.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "")

    /**
     * Read on IO and starts as false. The init block mirrors it into loadingFlag.
     */
    internal val orderCreationEnabled: StateFlow<Boolean> = createNewOrderRepository.observePickUpState()
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * Stop rows stored under the PAD_HOME token. initStopInputFirstTime seeds them only while this
     * list is empty.
     */
    internal val savedLocations =
        userRepository.observeSession(ScreenToken.PAD_HOME.value.toString())
            // The session lists its newest row first: the inputs take the pick-up (stop 1), then the drop-off
            .map { locations -> locations.sortedBy { it.stopNumber } }
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * The same observation keyed by the PICK_DROP token, which is the token startNewOrder writes
     * before opening a new search.
     */
    private val pickDropLocations =
        userRepository.observeSession(ScreenToken.PICK_DROP.value.toString())
            .map { locations -> locations.sortedBy { it.stopNumber } }
            .flowOn(Dispatchers.IO)

    val pickDropLocationsState =
        pickDropLocations.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Starts as Loading. The init block reacts to every Success it emits, and pageStatusState
     * treats its Loading as page loading.
     */
    val senderInfo: StateFlow<SenderInfoState> =
        padHomeRepository.observeHomeState().stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            SenderInfoState.Loading
        )

    /**
     * Kotlin runs property initializers and init blocks in declaration order. Properties declared
     * below this block, such as events, loadingFlag or inputModelsState, are still unset while it
     * runs. They must only be reached from callbacks that run later, never synchronously here.
     */
    init {
        viewModelScope.launch {
            // collectLatest cancels an unfinished body when a newer state arrives. Each Success
            // launches a fresh initStopInputFirstTime.
            senderInfo.collectLatest { state ->
                if (state is SenderInfoState.Success) {
                    initStopInputFirstTime(state)
                }
            }
        }

        viewModelScope.launch {
            // A change reaches loadingFlag only after 500 ms without another change. For example,
            // false, then true, then false within 300 ms leaves loadingFlag untouched until 500 ms
            // after the last false, and then sets it to false.
            orderCreationEnabled.debounce(500).collectLatest { isCreating ->
                loadingFlag.value = isCreating
            }
        }
    }

    /**
     * Carries every one-off UI signal. With no replay and no buffer, emit suspends until all
     * current subscribers have taken the value. With no subscriber the value is dropped.
     */
    internal val events = MutableSharedFlow<Any>()

    /**
     * Set to Show only by savePromotion with isNavigate true. resetShowPromo returns it to None.
     */
    private val promoState = MutableStateFlow<ShowPromo>(ShowPromo.None)
    val promoFlow: StateFlow<ShowPromo> = promoState.asStateFlow()

    /**
     * Describes the order the user is starting. startNewOrder rewrites it, resetCheckOrderStatus
     * replaces it with defaults while keeping initTrip, and createOrderEvents re-evaluates on each
     * change.
     */
    internal val homeConfig = MutableStateFlow(HomeConfig())

    /**
     * Cold flow that reads the pref once per collection. Each restart of createOrderEvents
     * therefore reads a fresh count.
     */
    private val orderCountFlow: Flow<Int> = flow {
        emit(deliverySharedPref.multiOrderLimit)
    }.flowOn(Dispatchers.IO)

    /**
     * Cleared by updateResponse and by the ErrorFlag branch of verifyDeliFormSender. Otherwise it
     * follows orderCreationEnabled.
     */
    internal val loadingFlag = MutableStateFlow(false)
    val loadingFlagState: StateFlow<Boolean> =
        loadingFlag.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * Feeds pageStatusState. retryMainFlow resets it to Loading, and updateMainState sets it to
     * Success or Error.
     */
    private val mainFlowState =
        MutableStateFlow<PadHomeMainFlowState>(PadHomeMainFlowState.Loading)
    /**
     * Only ever moves to a Success state. A failed refresh leaves the previous sessions in place,
     * so positionConfigState keeps its last layout.
     */
    private val secondaryMainFlowState =
        MutableStateFlow<PadHomeMainFlowState>(PadHomeMainFlowState.Loading)

    /**
     * Selection is stored as the isSelected flag on each ServiceModel. getBookingServiceType and
     * startNewOrderFromInput use the first selected one.
     */
    val serviceState = MutableStateFlow<PadHomeService>(PadHomeService.Loading)
    val recentOrdersState =
        MutableStateFlow<PadHomeRecentModelState>(PadHomeRecentModelState.Loading)

    internal val utilState = MutableStateFlow<PadHomeUtilState>(PadHomeUtilState.Loading)
    val utilStateFlow: StateFlow<PadHomeUtilState> =
        utilState.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), PadHomeUtilState.Loading)

    /**
     * flatMapLatest over flowOf passes each event through one by one. shareIn with replay 0 means
     * late subscribers miss earlier events.
     */
    val eventFlow: SharedFlow<Any> =
        events.flatMapLatest { event -> flowOf(event) }
            .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    val savedDraftState =
        MutableStateFlow<PadHomeSavedDraftModelState>(PadHomeSavedDraftModelState.Loading)
    /**
     * Replays nothing. A subscriber gets only draft states that change after it subscribes.
     */
    val savedDraftEvents: SharedFlow<PadHomeSavedDraftModelState> =
        savedDraftState.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    val suggestState =
        MutableStateFlow<PadHomeSuggestModelState>(PadHomeSuggestModelState.Loading)

    val activeOrderState =
        MutableStateFlow<PadHomeActiveOrderModelState>(PadHomeActiveOrderModelState.Loading)

    val parallelState = MutableStateFlow<PadHomeParallelState>(PadHomeParallelState.Loading)

    /**
     * Uses the session names of the last successful home load, or an empty list before one. The
     * value is rebuilt on every change of secondaryMainFlowState.
     */
    val positionConfigState = secondaryMainFlowState
        .map { state ->
            buildPositionConfig(
                remoteConfigUIVersion,
                if (state is PadHomeMainFlowState.Success) state.sessions else emptyList()
            )
        }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            buildPositionConfig(remoteConfigUIVersion, emptyList())
        )

    val senderInfoEvents: SharedFlow<SenderInfoState> =
        senderInfo.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * Set from the checkCanPlaceOrder callback. startNewOrder, swapStop and onSuggestLocation
     * consult it through hasPositiveLimit.
     */
    private val orderLimitState = MutableStateFlow<OrderLimitConfig>(OrderLimitConfig.Loading)
    val orderLimitFlow: StateFlow<OrderLimitConfig> =
        orderLimitState.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            OrderLimitConfig.Loading
        )

    /**
     * Combines six states through the array form of combine, so each element arrives as Any. The
     * page reports LOADING while any of them still equals its Loading value. Example: every state
     * is Success except recentOrdersState, which is Loading, so the page is LOADING.
     */
    val pageStatusState: StateFlow<PageStatus> =
        combine<Any, PageStatus>(
            parallelState,
            mainFlowState,
            senderInfo,
            recentOrdersState,
            activeOrderState,
            orderLimitState
        ) { states ->
            val isLoading = states.any {
                it == PadHomeParallelState.Loading ||
                    it == PadHomeMainFlowState.Loading ||
                    it == SenderInfoState.Loading ||
                    it == PadHomeRecentModelState.Loading ||
                    it == PadHomeActiveOrderModelState.Loading ||
                    it == OrderLimitConfig.Loading
            }
            // Error states count as loaded here, so a failed load still moves the page to DEFAULT
            // once the others finish.
            if (isLoading) PageStatus.LOADING else PageStatus.DEFAULT
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            PageStatus.LOADING
        )

    /**
     * Pairs the home-creation counter and status-bar flag with the page status. It starts as (0,
     * true) and DEFAULT.
     */
    val statusBarState =
        combine(pendingRequestState, pageStatusState, ::Pair)
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                Pair(Pair(0, true), PageStatus.DEFAULT)
            )

    /**
     * Re-emits whenever the PAD_HOME stop rows change. Starts with both inputs Empty.
     */
    val inputModelsState: StateFlow<Pair<PadHomeInputModel, PadHomeInputModel>> =
        @Suppress("UNCHECKED_CAST")
        InputModelPairFlow(flow<Any> { savedLocations.collect(PadHomeMapCollector<Unit>(this)) } as Flow<List<DeliveryRequest>>).stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            Pair(PadHomeInputModel.Empty, PadHomeInputModel.Empty)
        )

    val inputModelEvents =
        inputModelsState.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * The first InputModel of the pair is built with true and the second with false.
     * onInputSelected reads that same flag as isSender.
     */
    val inputModelPairState =
        InputPairFlow(inputModelsState).stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            Pair(InputModel(true, "", "", "", ""), InputModel(false, "", "", "", ""))
        )

    /**
     * Raised by swapStop. createOrderEvents emits None while it is true.
     */
    private val swapLoadingState = MutableStateFlow(false)

    /**
     * Emits Ready only when no swap is running and the stored limit count is above 0. It also
     * needs an order, draft or return to restore, or both inputs filled. serviceState and the
     * stored promotion are read at emission time, not combined, so changing the service alone
     * triggers no new emission.
     */
    val createOrderEvents: SharedFlow<CreateNewOrder> =
        combine(orderCountFlow, homeConfig, inputModelsState, swapLoadingState) { limitCount, config, inputs, isSwapping ->
            val service = serviceState.value
            if (!isSwapping && limitCount > 0) {
                // Nothing to create yet: no order to restore and the inputs are not both filled
                if (config.orderId.orZero() <= 0 &&
                    config.draftOrderCode.isNullOrEmpty() &&
                    config.bookReturnId.orZero() <= 0 &&
                    (inputs.first !is PadHomeInputModel.Success || inputs.second !is PadHomeInputModel.Success)
                ) {
                    return@combine CreateNewOrder.None
                }
                // Both stops become delivery requests through toStopModel. Its boolean marks the
                // stop as sender (true) or recipient (false).
                val data = CheckNewOrder.Data(
                    config.orderId,
                    config.fromHistory,
                    config.forceManualService,
                    config.isSender,
                    getBookingServiceType(service as? PadHomeService.Success),
                    Pair(
                        inputs.first.toDeliveryRequest(true).orEmptyRequest(),
                        inputs.second.toDeliveryRequest(false).orEmptyRequest()
                    ),
                    config.source,
                    config.draftOrderCode,
                    config.bookReturnId,
                    createNewOrderRepository.getPromotion()
                )
                // Example: a limit count of 3 and orderId 55 in the config give Ready(3, 0, data),
                // with data.orderId set to 55.
                CreateNewOrder.Ready(limitCount, 0, data)
            } else {
                CreateNewOrder.None
            }
        }.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * Clears the cache on IO unless the pref says to keep it. Failures go to exceptionHandler.
     */
    fun clearResultCache(): Job =
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            if (!deliverySharedPref.isKeepHomeCache()) {
                clearPadHomeCache()
            }
        }

    fun onActivity(): Job =
        launchJob {
            events.emit(OpenActivity)
        }

    /**
     * Only bumps the first element of the pair. For example, (0, true) becomes (1, true), and the
     * status-bar flag is kept.
     */
    fun onCreateHome(): Job =
        launchJob {
            pendingRequestState.update { it.copy(first = it.first + 1) }
        }

    fun onRecentOrderDetail(activeOrder: ActiveOrder): Job =
        viewModelScope.launch(Dispatchers.IO) {
            events.emit(OpenRecentDetail(activeOrder))
        }

    /**
     * Starts the order before tracking the click. Both run in the same IO coroutine, so tracking
     * follows once startNewOrderFromInput returns.
     */
    fun onInputSelected(inputModel: InputModel): Job =
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            startNewOrderFromInput(inputModel.isSender)

            if (inputModel.isSender) {
                trackSenderInputClick()
            } else {
                trackRecipientInputClick()
            }
        }

    /**
     * Acts only when both the active and the parallel states are Success. Otherwise the tap does
     * nothing.
     */
    fun onParallelSelected(): Job =
        viewModelScope.launch(Dispatchers.IO) {
            val parallel = parallelState.value
            val active = activeOrderState.value
            if (active is PadHomeActiveOrderModelState.Success && parallel is PadHomeParallelState.Success) {
                // Main orders come first, then other orders, so the first element decides the
                // parallel id.
                val rawOrders = active.orders + active.otherOrders
                val parallelOrder = rawOrders.getOrNull(0)
                val parallelId = parallelOrder?.orderId.orZero()
                // Two or more orders open the activity list. A single order with an id above 0
                // sends ParallelEvent((id, 1), orders). For example, one order with id 12 gives
                // ParallelEvent((12, 1), [order]). With no orders nothing is emitted.
                if (rawOrders.size >= 2) {
                    events.emit(OpenActivity)
                } else if (parallelId > 0) {
                    events.emit(ParallelEvent(Pair(parallelId, rawOrders.size), rawOrders))
                }
            }
        }

    fun createOrderFromOrder(
        orderId: Int,
        fromHistory: Boolean,
        forceManualService: Boolean,
        source: ReOrderSource,
    ) {
        // isSender is true whenever the recipient input holds a value.
        val isRecipientEmpty = inputModelsState.value.second is PadHomeInputModel.Empty
        startNewOrder(
            orderId = orderId,
            fromHistory = fromHistory,
            forceManualService = forceManualService,
            isSender = !isRecipientEmpty,
            source = source,
        )
    }

    fun onReOrder(item: ActiveOrder): Job =
        launchJob {
            val id = item.orderId.orZero()
            val recent = recentOrdersState.value
            // indexOf gives -1 when the item is not in the list. A non-Success state gives null,
            // which orZero maps to 0. The source position is therefore -1 or 0 in those cases.
            val index = (recent as? PadHomeRecentModelState.Success)?.orders?.indexOf(item)
            createOrderFromOrder(
                id,
                true,
                false,
                ReOrderSource(ReOrderSourceType.RECENT, index.orZero()),
            )
        }

    fun createNewOrderFromOtherScreen(
        orderId: Int,
        fromHistory: Boolean,
        forceManualService: Boolean,
        source: ReOrderSource = ReOrderSource(ReOrderSourceType.UNKNOWN, -1),
    ): Job =
        launchJob {
            // Waits half a second before restoring the order.
            delay(500)
            createOrderFromOrder(orderId, fromHistory, forceManualService, source)
        }

    /**
     * Restores a draft by its code. The draft code also lets startNewOrder go ahead when the order
     * limit is reached.
     */
    fun onSavedDraftOrder(position: Int, item: DraftOrderItem, type: ReOrderSourceType): Job =
        launchJob {
            startNewOrder(
                source = ReOrderSource(type, position),
                draftOrderCode = item.draftOrderCode,
            )
        }

    /**
     * Writes the rows on IO, and errors go to exceptionHandler.
     */
    fun onStopInitialData(p: List<LocationSearchDataEntity>): Job =
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            // The stops the search filled become the home's inputs
            val stops = p.map { it.toDomainEntity(savedAddressLabel::normalizeLabel) }
            StopInitialDataAction(stops, this@PadHomeViewModel)(this)
        }

    fun createReturnOrderFromOtherScreen(orderId: Int): Job =
        launchJob {
            val source = ReOrderSource(ReOrderSourceType.UNKNOWN, -1)
            // The recipient state is read before the delay, so isSender reflects the inputs at
            // call time.
            val isRecipientEmpty = inputModelsState.value.second is PadHomeInputModel.Empty
            delay(500)
            // bookReturnId marks the order as a return. startNewOrder then returns right after
            // updating homeConfig, without opening a search.
            startNewOrder(
                fromHistory = true,
                forceManualService = false,
                isSender = !isRecipientEmpty,
                openSearch = false,
                source = source,
                bookReturnId = orderId
            )
        }

    /**
     * The suggestion is stored as stop 2 on PAD_HOME, and no search screen opens. The click is
     * tracked only when the order limit does not apply.
     */
    fun onSuggestLocation(item: SuggestItem, position: Int): Job =
        launchJob {
            val bookingServiceType =
                getBookingServiceType(serviceState.value as? PadHomeService.Success)
            val source = ReOrderSource(ReOrderSourceType.SUGGEST, -1)
            startNewOrder(
                isSender = false,
                openSearch = false,
                serviceType = bookingServiceType,
                source = source,
                item = item
            )
            if (!orderLimitState.value.hasPositiveLimit()) {
                trackSuggestDropOff(SuggestDropOffEvent(item, position))
            }
        }

    fun resetHomeConfigFlags() {
        // Sets initTrip to (true, 0), the value that openInTripFromActiveOrders treats as already
        // handled.
        homeConfig.update { it.copy(initTrip = Pair(true, 0)) }
    }

    /**
     * Replaces only the second element of the pending pair and keeps the creation counter.
     */
    fun updateStatusBarColor(enabled: Boolean): Job =
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                pendingRequestState.update { it.copy(second = enabled) }
            }
        }

    /**
     * Tracked, then the delivery form list, the seller club or the item's deep link (onUtilAction).
     */
    fun onUtilityItem(data: PadHomeUtilityItem): Job =
        launchJob {
            onUtilAction(data, this@PadHomeViewModel)
        }

    /**
     * The list request runs on IO with the arguments as given. Its result only serves to clear
     * loadingFlag through updateResponse.
     */
    fun fetchDeliFormList(): Job =
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                beGeneralRepository.getDeliFormList(10, 1)
            }
            updateResponseFlag(result)
        }

    /**
     * Passed by position: reOrderId becomes orderId, fromHistory is true, forceManualService is
     * false, isSender is true and openSearch is false. The service type comes from the current
     * selection and the source is UNKNOWN at position 0.
     */
    fun createOrderFromIds(draftOrderId: String?, reOrderId: Int, returnOrderId: Int) {
        val value = serviceState.value
        val serviceType = getBookingServiceType(value as? PadHomeService.Success)
        val source = ReOrderSource(ReOrderSourceType.UNKNOWN, 0)
        startNewOrder(
            reOrderId,
            true,
            false,
            true,
            false,
            serviceType,
            source,
            draftOrderCode = draftOrderId,
            bookReturnId = returnOrderId
        )
    }

    /**
     * Sets Loading first, so pageStatusState shows LOADING for the whole refresh. On success it
     * tries to open an in-trip screen.
     */
    private fun fetchActiveOrders(): Job =
        launchJob {
            activeOrderState.update { PadHomeActiveOrderModelState.Loading }
            val result = beGeneralRepository.getActiveOrders(emptyList())
            val next = when (result) {
                is Result.Error -> PadHomeActiveOrderModelState.Error
                is Result.Success -> {
                    // Null lists from the response become empty lists, so Success always holds two
                    // lists.
                    val otherOrders = result.data.otherOrders.orEmpty().map { it.toActiveOrder() }
                    val orders = result.data.orders.orEmpty().map { it.toActiveOrder() }
                    PadHomeActiveOrderModelState.Success(orders, otherOrders)
                }
            }
            activeOrderState.update { next }
            // Called with the Error state as well, in which case it returns without marking the
            // in-trip check done.
            openInTripFromActiveOrders(next)
        }

    /**
     * An error keeps the previous state. A success replaces it with the mapped list.
     */
    fun fetchRecentOrders(): Job =
        viewModelScope.launch(Dispatchers.IO) {
            val result = beGeneralRepository.getRecentOrders()
            recentOrdersState.update {
                when (result) {
                    is Result.Error -> it
                    is Result.Success ->
                        PadHomeRecentModelState.Success(
                            result.data.orders.orEmpty().map { order -> order.toActiveOrder() }
                        )
                }
            }
        }

    /**
     * A callback-based call. On Success it maps the non-null drafts, using empty labels and a
     * count of 0 where fields are null. Any other result keeps the current state.
     */
    private fun fetchSavedDraftOrders() {
        apiServiceRepository.getSavedDraftOrders(true) { r ->
            savedDraftState.update {
                if (r is ModelResult.Success) {
                    PadHomeSavedDraftModelState.Success(
                        r.data.draftOrderList.orEmpty().filterNotNull()
                            .map { order ->
                                DraftOrderItem(
                                    order.createdTime,
                                    order.draftOrderCode,
                                    order.fromAddressNameLabel ?: "",
                                    order.toAddressNameLabel ?: "",
                                    order.deliveriesCount.orZero()
                                )
                            }
                    )
                } else {
                    it
                }
            }
        }
    }

    /**
     * Suggestion types are matched on their value field, and an unknown type falls back to SAVED.
     * A result that is not Success leaves the current suggestions unchanged.
     */
    private fun fetchSuggestionLocation(latLng: LatLng?) {
        apiServiceRepository.getHomeSuggestions(latLng) { data ->
            suggestState.update {
                if (data is ModelResult.Success) {
                    PadHomeSuggestModelState.Success(
                        data.data.suggestions.orEmpty().filterNotNull().map { suggestion ->
                            SuggestItem(
                                SuggestPlaceType.values().find { type -> type.value == suggestion.type }
                                    ?: SuggestPlaceType.SAVED,
                                suggestion.address,
                                suggestion.addressName,
                                suggestion.latitude,
                                suggestion.longitude,
                                suggestion.name ?: "",
                                suggestion.phone,
                                suggestion.icon,
                            )
                        }
                    )
                } else {
                    it
                }
            }
        }
    }

    /**
     * Always reloads the main state, unlike refreshMainStateIfLoaded.
     */
    private fun refreshMainState() {
        updateMainState()
    }

    /**
     * Refreshes only after one home load has succeeded. Before that it does nothing.
     */
    fun refreshMainStateIfLoaded() {
        if (secondaryMainFlowState.value is PadHomeMainFlowState.Success) {
            updateMainState()
        }
    }

    // Suggestions are based on the sender location, if any
    fun fetchSuggestAddress(): Job =
        viewModelScope.launch(Dispatchers.IO) {
            val first = inputModelsState.value.first
            // A null location is passed on when the sender input is not filled.
            val location = (first as? PadHomeInputModel.Success)?.request?.latlng()
            fetchSuggestionLocation(location)
        }

    fun clearPadHomeCache() {
        padHomeRepository.clearCache(true)
    }

    /**
     * After a 500 ms wait it resets the input screen, restores homeConfig defaults while keeping
     * initTrip, and clears and reloads the home cache. It then deselects every service and clears
     * the stored promotion.
     */
    fun resetCheckOrderStatus(): Job =
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            delay(500)
            userRepository.resetHomeInfo()
            val config = homeConfig.value.copy()
            // Start over with a fresh config but keep the in-trip marker
            homeConfig.value = HomeConfig().copy(initTrip = config.initTrip)
            padHomeRepository.clearCache(true)
            padHomeRepository.fetchHome()
            resetSelectedService()
            createNewOrderRepository.setPromotion(null)
        }

    fun resetShowPromo(): Job =
        launchJob {
            promoState.update { ShowPromo.None }
        }

    /**
     * Setting Loading first keeps the page in LOADING until updateMainState replaces it.
     */
    fun retryMainFlow() {
        mainFlowState.update { PadHomeMainFlowState.Loading }
        fetchPadHomeBody()
        viewModelScope.launch {
            events.emit(Retry)
        }
    }

    /**
     * Marks only the service with a matching code as selected and clears the flag on all others.
     * It does nothing when services are not loaded.
     */
    fun selectService(selected: ServiceModel): Job =
        viewModelScope.launch(Dispatchers.IO) {
            val services = serviceState.value
            if (services is PadHomeService.Success) {
                serviceState.value =
                    PadHomeService.Success(
                        services.services.map {
                            it.copy(isSelected = it.serviceType == selected.serviceType)
                        }
                    )
            }
            // The version check decides whether a selection also starts an order from the current
            // inputs.
            if (remoteConfigUIVersion == 1L) {
                createNewOrderFromInput()
            }
            events.emit(ServiceSelected(selected))
        }

    /**
     * The flag raised here makes createOrderEvents emit None while the stops are saved.
     */
    fun swapStop(): Job =
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            swapLoadingState.value = true

            delay(100)

            // When the limit applies, the popup is shown and nothing is saved.
            if (orderLimitState.value.hasPositiveLimit()) {
                swapLoadingState.value = false
                emitOrderLimit()
                return@launch
            }

            val inputs = inputModelsState.value
            val requests = listOf(
                inputs.first.toDeliveryRequest(true).orEmptyRequest(),
                inputs.second.toDeliveryRequest(false).orEmptyRequest()
            )

            // Saves the current sender and recipient as stops 1 and 2, keyed by session ids from
            // toTokenCode. Null fields are stored as empty strings.
            val ids = userRepository.swapLocationSearchDataFav(requests.mapIndexed { index, request ->
                OldFavAddressEntity(
                    ScreenToken.PAD_HOME.toTokenCode(index + 1),
                    request.address,
                    request.addressName ?: "",
                    request.addressLabel ?: "",
                    request.latitude,
                    request.longitude,
                    request.placeId ?: "",
                    request.source ?: "",
                    "",
                    request.phoneNo ?: "",
                    request.name ?: "",
                    request.floor ?: ""
                )
            })

            // Swap only once every stop was stored
            if (ids.isNotEmpty() && ids.all { it > 0L }) {
                // Runs only when every returned id is above 0. It emits SwapInput and then lowers
                // the flag so createOrderEvents can emit again.
                events.emit(SwapInput)
                swapLoadingState.value = false
            }
        }

    /**
     * A null or empty id does nothing. ErrorFlag clears loadingFlag, Success opens the form with
     * this id, and Error and Loading are ignored.
     */
    fun verifyDeliFormSender(deliFormId: String?) {
        if (!deliFormId.isNullOrEmpty()) {
            apiServiceRepository.verifyDeliFormSender(deliFormId) { result ->
                when (result) {
                    is ModelResult.Error -> Unit
                    is ModelResult.ErrorFlag -> launchJob {
                        loadingFlag.value = false
                    }
                    ModelResult.Loading -> Unit
                    is ModelResult.Success -> launchJob {
                        events.emit(OpenDeliForm(deliFormId))
                    }
                }
            }
        }
    }

    fun openDeliFormList(): Job =
        launchJob {
            // Waits one second before emitting OpenDeliForm with an empty id.
            delay(1000)
            events.emit(OpenDeliForm(""))
        }

    fun openSearch(): Job =
        launchJob {
            delay(300)
            events.emit(OpenSearch)
        }

    /**
     * The caller chooses the wait before the seller-club board opens.
     */
    fun openShopClub(delayTime: Long): Job =
        launchJob {
            delay(delayTime)
            events.emit(OpenSellerClubMainBoard)
        }

    fun createNewOrderFromInput(delayTime: Long = 0L) {
        // The order counts as a sender order whenever the recipient input is not Empty.
        startNewOrderFromInput(inputModelsState.value.second !is PadHomeInputModel.Empty, delayTime)
    }

    private fun startNewOrderFromInput(
        isSender: Boolean,
        delayTime: Long = 0L
    ) {
        // Uses the first selected service. It falls back to the NORMAL id when nothing is selected
        // or services are not loaded.
        val serviceType = (serviceState.value as? PadHomeService.Success)
            ?.services
            ?.firstOrNull { it.isSelected }
            ?.serviceType
            ?: PadServiceType.NORMAL.id

        startNewOrder(
            isSender = isSender,
            openSearch = false,
            serviceType = serviceType,
            source = ReOrderSource(
                if (isSender) ReOrderSourceType.INPUT_SENDER else ReOrderSourceType.INPUT_RECIPIENT,
                -1
            ),
            delayTime = delayTime
        )
    }

    /**
     * Updates homeConfig in every case unless the limit popup returns first. It then chooses, in
     * this order: store a suggestion; stop when an order id, filled inputs, a draft or a return is
     * present; or store PICK_DROP stops and open a new search. Example: orderId 0, both inputs
     * Empty and no draft or return give stored stop rows and then OpenNewSearch.
     */
    private fun startNewOrder(
        orderId: Int? = null,
        fromHistory: Boolean = false,
        forceManualService: Boolean = false,
        isSender: Boolean = true,
        openSearch: Boolean = false,
        serviceType: Int = PadServiceType.NORMAL.id,
        source: ReOrderSource = ReOrderSource(ReOrderSourceType.UNKNOWN, -1),
        delayTime: Long = 0L,
        item: SuggestItem? = null,
        draftOrderCode: String? = null,
        bookReturnId: Int? = null,
    ): Job = launchJob {
        // Order limit reached and nothing to restore: show the limit popup instead
        if (orderLimitState.value.hasPositiveLimit() && orderId.orZero() <= 0) {
            // A draft code lets the flow continue past the limit. A return id alone does not.
            if (draftOrderCode.isNullOrEmpty()) {
                emitOrderLimit()
                return@launchJob
            }
        }
        val inputs = inputModelsState.value
        val senderModel = inputs.first
        val recipientModel = inputs.second
        val config = homeConfig.value
        val senderRequest = when (senderModel) {
            // An Empty input gets a fresh request marked with the proper sender or recipient side.
            PadHomeInputModel.Empty -> createEmptyRequest().copy(isSender = true)
            is PadHomeInputModel.Success -> senderModel.request
        }
        val recipientRequest = when (recipientModel) {
            PadHomeInputModel.Empty -> createEmptyRequest().copy(isSender = false)
            is PadHomeInputModel.Success -> recipientModel.request
        }
        val isInputFilled =
            senderModel is PadHomeInputModel.Success && recipientModel is PadHomeInputModel.Success

        // Fields not listed here, initTrip among them, keep their values from the config read
        // above.
        homeConfig.value = config.copy(
            orderId = orderId,
            fromHistory = fromHistory,
            forceManualService = forceManualService,
            openSearch = openSearch,
            serviceType = serviceType,
            isSender = isSender,
            source = source,
            draftOrderCode = draftOrderCode,
            bookReturnId = bookReturnId
        )

        if (item != null) {
            storeSuggestLocation(suggestionToDisplay(item))
            return@launchJob
        }
        // An order id or a pair of filled inputs is left to createOrderEvents, which reacts to the
        // homeConfig change.
        if (orderId.orZero() > 0 || isInputFilled) {
            return@launchJob
        }
        if (!draftOrderCode.isNullOrEmpty() || bookReturnId.orZero() > 0) {
            return@launchJob
        }
        // Stop rows are written before the event, so the search screen can read them once it
        // opens.
        storeLocationFor(ScreenToken.PICK_DROP, isSender)

        if (delayTime > 0L) delay(delayTime)

        events.emit(OpenNewSearch)
    }

    /**
     * Ignores the result content and only clears loadingFlag on IO.
     */
    private fun updateResponse(result: Result<*>): Job =
        viewModelScope.launch(Dispatchers.IO) {
            loadingFlag.value = false
        }

    fun fetchPadHomeBody() {
        refreshMainState()
        // The location is resolved once and shared by the home-body load and the order-limit
        // check.
        val resolvedLocation = resolveCurrentLatLng()
        viewModelScope.launch(Dispatchers.IO) {
            // The parallel orders are fetched only after updateLocation returns, inside the same
            // coroutine.
            padHomeRepository.updateLocation(resolvedLocation)
            val result = beGeneralRepository.getParallelOrders()
            parallelState.update {
                toParallelState(result)
            }
        }

        // These loads start without waiting for each other or for the coroutine above.
        fetchActiveOrders()
        checkCreateNewOrderConfig(resolvedLocation)
        fetchRecentOrders()
        fetchSavedDraftOrders()
        fetchSuggestAddress()
    }

    private fun checkCreateNewOrderConfig(mCurrentLocation: LatLng?) {
        // The coordinates are null when no location is known.
        apiServiceRepository.checkCanPlaceOrder(
            mCurrentLocation?.latitude,
            mCurrentLocation?.longitude
        ) {
            // Loading and Success map directly, with null popup texts becoming empty strings and a
            // null error code becoming 0. Every other result, ErrorFlag included, becomes Error.
            val nextState =
                when (it) {
                    is ModelResult.Loading -> OrderLimitConfig.Loading
                    is ModelResult.Success -> OrderLimitConfig.Ready(
                        it.data.errorCode.orZero(),
                        it.data.popup_title ?: "",
                        it.data.popup_message ?: "",
                        it.data.warning_message ?: ""
                    )
                    else -> OrderLimitConfig.Error
                }
            orderLimitState.update { nextState }
        }
    }

    // Location from the callback event, else the last stored one; the result is stored again
    private fun resolveCurrentLatLng(): LatLng? {
        val fromCallback = getEvent()?.currentLocation
        val location = fromCallback ?: run {
            val stored = deliverySharedPref.getLastLocation() ?: ""
            // The stored text is lat and lng joined by a comma. For example, 10.5,106.7 gives
            // LatLng(10.5, 106.7). A missing or non-numeric part gives null.
            val parts = stored.split(",")
            val lat = parts.getOrNull(0)?.toDoubleOrNull()
            val lng = parts.getOrNull(1)?.toDoubleOrNull()
            if (lat != null && lng != null) LatLng(lat, lng) else null
        }
        if (location != null) {
            // Writes back in the same comma form, so a later call can parse it even without a
            // callback event.
            deliverySharedPref.saveLastLocation(listOf(location.latitude, location.longitude).joinToString(","))
        }
        return location
    }

    private suspend fun emitOrderLimit() {
        val state = orderLimitState.value
        // When the message for the state is empty, no popup event is sent. Callers still return
        // without starting the order.
        if (state.getLimitMessage().isNotEmpty()) {
            events.emit(OrderLimit(state))
        }
    }

    private fun trackDisplayUtils(): Job =
        launchJob {
            events.emit(DisplayUtils)
        }

    private fun trackShowClubComponent(): Job =
        launchJob {
            events.emit(ShowClubComponentView)
        }

    // The screen tracks each as a typed select whose component id names the input.
    private fun trackSenderInputClick(): Job =
        launchJob {
            events.emit(TrackingSelectService("input_sender", "sender"))
        }

    private fun trackRecipientInputClick(): Job =
        launchJob {
            events.emit(TrackingSelectService("input_recipient", "recipient"))
        }

    // The screen tracks the chosen suggestion when it receives the event.
    private fun trackSuggestDropOff(event: SuggestDropOffEvent): Job =
        launchJob {
            events.emit(event)
        }

    /**
     * Ignores the item and opens the seller-club board.
     */
    internal suspend fun openSellerClub(tcn: PadHomeUtilityItem) {
        events.emit(OpenSellerClubMainBoard)
    }

    fun openInTripAtFirstTime(listOf: List<ActiveOrder>): Job =
        viewModelScope.launch(Dispatchers.IO) {
            // Opens the trip only when the list holds exactly one order.
            if (listOf.size == 1) {
                events.emit(OpenInTrip(listOf.first().orderId.orZero()))
            }
        }

    // Opens the in-trip screen once: the remembered trip, the only order, or the first order in trip. The trip
    // waits in homeConfig (openAtFirstTime) for the home, which may not listen yet, to open it.
    private suspend fun openInTripFromActiveOrders(orderModelState: PadHomeActiveOrderModelState) {
        val config = homeConfig.value
        // A first value of true means the check already ran, and nothing is opened.
        if (config.initTrip.first) return
        val tripId = config.initTrip.second
        if (orderModelState !is PadHomeActiveOrderModelState.Success) return
        val orders = orderModelState.orders
        // The remembered trip id is searched across main and other orders. For example, with
        // initTrip (false, 42), orders [7] and otherOrders [42], trip 42 opens.
        val selectedId = (orderModelState.orders + orderModelState.otherOrders)
            .firstOrNull { order -> order.orderId == tripId }
            ?.orderId

        var openId = 0
        if (selectedId.orZero() > 0) {
            openId = selectedId!!
        } else if (orders.size == 1) {
            openId = orders.first().orderId!!
        } else {
            val inTripOrders = orders.filter { it.isInTrip }
            if (inTripOrders.isNotEmpty()) {
                openId = inTripOrders.first().orderId.orZero()
            }
        }

        // Marks the check as done even when nothing opened, so later active-order loads do not
        // open a trip.
        homeConfig.update {
            it.copy(initTrip = Pair(true, 0), openAtFirstTime = Pair(openId <= 0, openId))
        }
        events.emit(MarkInitIntrip)
    }

    /**
     * Writes two stop rows for the screen, stop 1 from the sender input and stop 2 from the
     * recipient input. An input that is not Success gets a row with empty texts and 0.0
     * coordinates. The stop-init record saved first carries 1 or 2 depending on isSender, and the
     * rows are saved after it.
     */
    private suspend fun storeLocationFor(
        screenEnum: ScreenToken,
        isSender: Boolean
    ) {
        val (senderModel, recipientModel) = inputModelsState.value
        val locations = ArrayList<LocationSearchDataEntity>()
        if (senderModel is PadHomeInputModel.Success) {
            val request = senderModel.request
            locations.add(
                LocationSearchDataEntity(
                    screenEnum.toTokenCode(1),
                    screenEnum.value.toString(),
                    request.name ?: "",
                    request.phoneNo ?: "",
                    request.addressLabel ?: "",
                    request.address.toShortAddress(),
                    request.address,
                    request.floor ?: "",
                    request.latitude,
                    request.longitude,
                    request.source.toString(),
                    1,
                    true,
                    "",
                    "",
                    System.currentTimeMillis()
                )
            )
        } else {
            locations.add(
                LocationSearchDataEntity(
                    screenEnum.toTokenCode(1),
                    screenEnum.value.toString(),
                    "", "", "", "", "", "",
                    0.0, 0.0, "", 1, true, "", "",
                    System.currentTimeMillis()
                )
            )
        }
        if (recipientModel is PadHomeInputModel.Success) {
            val request = recipientModel.request
            locations.add(
                LocationSearchDataEntity(
                    screenEnum.toTokenCode(2),
                    screenEnum.value.toString(),
                    request.name ?: "",
                    request.phoneNo ?: "",
                    request.addressLabel ?: "",
                    request.address.toShortAddress(),
                    request.address,
                    request.floor ?: "",
                    request.latitude,
                    request.longitude,
                    request.source.toString(),
                    2,
                    false,
                    "",
                    "",
                    System.currentTimeMillis()
                )
            )
        } else {
            locations.add(
                LocationSearchDataEntity(
                    screenEnum.toTokenCode(2),
                    screenEnum.value.toString(),
                    "", "", "", "", "", "",
                    0.0, 0.0, "", 2, false, "", "",
                    System.currentTimeMillis()
                )
            )
        }
        // Room refuses the main thread: the rows are written on IO
        withContext(Dispatchers.IO) {
            userRepository.saveStopInitModel(
                StopInitModelEntity(
                    screenEnum.toTokenCode(1),
                    ScreenType.PICK_DROP.value.toString(),
                    if (isSender) 1 else 2,
                    screenEnum.value.toString(),
                    true,
                    true,
                    0.0,
                    0.0,
                    1
                )
            )
            userRepository.saveData(locations)
        }
    }

    /**
     * Stores the suggestion as stop 2 of PAD_HOME, stamped with the current time.
     */
    private suspend fun storeSuggestLocation(location: SuggestLocationDisplay) {
        withContext(Dispatchers.IO) {
            userRepository.saveLocationSearchData(
                location.suggestionToSearchData(
                    ScreenToken.PAD_HOME,
                    2,
                    System.currentTimeMillis()
                )
            )
        }
    }

    /**
     * Seeds the PAD_HOME stop rows only while none are stored. It runs on IO with
     * exceptionHandler.
     */
    private fun initStopInputFirstTime(info: SenderInfoState.Success): Job =
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            if (userRepository.observeSession(ScreenToken.PAD_HOME.value.toString()).first().isEmpty()) {
                storeLocationFor(ScreenToken.PAD_HOME, true)
            }
        }

    private fun startSaveSellerClubIntro(tncUtilOfSellerClub: String?): Job =
        viewModelScope.launch(Dispatchers.IO) {
            // A null tnc is stored as an empty string.
            searchText.value = tncUtilOfSellerClub ?: ""
        }

    private fun updateResponseInternal(it: Result.Success<*>): Job =
        viewModelScope.launch(Dispatchers.IO) {
            increaseRefreshCounter()
        }

    private fun increaseRefreshCounter() {
        refreshCounter.value = refreshCounter.value + 1
    }

    internal fun bumpRefreshCounter() = increaseRefreshCounter()

    /**
     * The promotion is always stored, and null clears it. The promo popup is raised only when
     * isNavigate is true and promo is not null.
     */
    fun savePromotion(promo: SavePromotion?, isNavigate: Boolean = false) {
        createNewOrderRepository.setPromotion(promo)
        if (isNavigate && promo != null) {
            promoState.value = ShowPromo.Show(promo)
        }
    }

    /**
     * Raises the promo popup again for the stored promotion, if there is one.
     */
    fun refreshPromo() {
        createNewOrderRepository.getPromotion()?.let { promoState.value = ShowPromo.Show(it) }
    }

    /**
     * A title equal to the address is shortened, and only SAVED items keep their name as label. A
     * name is shown only when a phone exists. SAVED items map to LocationType.SAVED and
     * SAVED_ADDRESS; every other type maps to SUGGEST and FAV_ADDRESS.
     */
    private fun suggestionToDisplay(item: SuggestItem): SuggestLocationDisplay =
        SuggestLocationDisplay(
            if (item.addressName == item.address) item.address.toShortAddress() else item.addressName,
            if (item.type == SuggestPlaceType.SAVED) item.name else null,
            item.address ?: "",
            item.latitude.orZeroDouble(),
            if (item.type == SuggestPlaceType.SAVED) LocationType.SAVED else LocationType.SUGGEST,
            item.longitude.orZeroDouble(),
            null,
            if (!item.phone.isNullOrEmpty()) item.name else null,
            item.phone,
            provider = if (item.type == SuggestPlaceType.SAVED) PADProvider.SAVED_ADDRESS else PADProvider.FAV_ADDRESS,
        )

    /**
     * Clearing every flag makes getBookingServiceType fall back to the NORMAL id.
     */
    private fun resetSelectedService() {
        serviceState.update { service ->
            if (service is PadHomeService.Success) {
                service.copy(
                    services = service.services.map { it.copy(isSelected = false) }.toMutableList()
                )
            } else {
                service
            }
        }
    }

    /**
     * Returns null when services are not loaded or no service has that type.
     */
    private fun findServiceByType(serviceType: Int): ServiceModel? =
        (serviceState.value as? PadHomeService.Success)?.services?.firstOrNull { it.serviceType == serviceType }

    internal fun getServiceModelFor(serviceType: Int): ServiceModel? = findServiceByType(serviceType)

    private fun getBookingServiceType(homeService: PadHomeService.Success?): Int =
        homeService?.services?.firstOrNull { it.isSelected }?.serviceType ?: PadServiceType.NORMAL.id

    /**
     * An error yields Error. A success yields the non-null session names and, before either main
     * state is set, refreshes utilities, the seller-club flags and tab link, the tracking events
     * and the refresh counter.
     */
    private fun updateMainState(): Job =
        viewModelScope.launch(Dispatchers.IO) {
            val result = beGeneralRepository.getPadHome()
            val mainState =
                when (result) {
                    is Result.Error -> PadHomeMainFlowState.Error
                    is Result.Success -> PadHomeMainFlowState.Success(
                        result.data.sessions.orEmpty().mapNotNull { it?.name }
                    )
                }

            if (result is Result.Success) {
                // Collects utilities from all sessions in session order and drops null entries.
                val utilities =
                    result.data.sessions.orEmpty()
                        .flatMap { session -> session?.utilities.orEmpty().map { item -> item?.toPadHomeUtilityItem() } }
                        .filterNotNull()
                utilState.update { PadHomeUtilState.Success(utilities) }
                // The service blocks and the banner request come from the same sessions.
                updateServiceList(result)

                val sellerClub = utilities.firstOrNull { utility -> utility.key == "seller_club" }
                val tncUtilOfSellerClub = sellerClub?.tierIntro

                startSaveSellerClubIntro(tncUtilOfSellerClub)
                // True only when a seller_club utility exists and is marked new. Without one, the
                // tab link is set to an empty string.
                deliverySharedPref.setSellerClubNew(sellerClub != null && sellerClub.isNew)
                padTabManager.updateClubTab(sellerClub?.link ?: "")

                if (utilities.isNotEmpty()) {
                    trackDisplayUtils()
                }

                if (tncUtilOfSellerClub != null) {
                    trackShowClubComponent()
                }

                updateResponseInternal(result)

                secondaryMainFlowState.value = mainState
                mainFlowState.value = mainState
            }

            // The secondary state takes only a Success, so an Error keeps its last sessions. The
            // main state takes Success or Error, which makes it Error after a failed load.
            secondaryMainFlowState.update { old ->
                if (mainState is PadHomeMainFlowState.Success) mainState else old
            }
            mainFlowState.update { old ->
                if (mainState !is PadHomeMainFlowState.Loading) mainState else old
            }
        }

    // Calls from DeliveryActivity and its receivers and collectors.

    // Home events with OpenSearch and OpenShopClub resolved against the saved stops and utils.
    val selectionEvents: SharedFlow<Any> =
        events.filterIsInstance<PadHomeEvent>()
            .flatMapLatest { event -> flow<Any> { flatMapLatest(event, this@PadHomeViewModel) } }
            .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // Marks the in-trip check as done, so no trip opens on the first active-order load.
    fun skipActiveOrderCheck() = resetHomeConfigFlags()

    fun loadReOrder(draftOrderCode: String?, reOrderId: Int, returnId: Int) =
        createOrderFromIds(draftOrderCode, reOrderId, returnId)

    // The first positive id is the trip to open on the first active-order load (now, when it has already ended).
    fun checkActiveOrders(orderIds: List<Int>) {
        homeConfig.update { it.copy(initTrip = Pair(false, orderIds.firstOrNull { id -> id > 0 } ?: 0)) }
        launchJob { openInTripFromActiveOrders(activeOrderState.value) }
    }

    // The home opens the trip that the in-trip check chose, once.
    fun takeTripToOpen(): Int {
        val trip = homeConfig.value.openAtFirstTime
        homeConfig.update { it.copy(openAtFirstTime = Pair(true, 0)) }
        return if (trip.first) 0 else trip.second
    }

    fun applyPromotion(promo: SavePromotion?) = savePromotion(promo)

    fun reloadActiveOrders(): Job = fetchActiveOrders()

    fun handleAfsk(afsk: String?) = verifyDeliFormSender(afsk)

    fun reloadHome() = fetchPadHomeBody()

    fun reloadHomeDelayed(delayTime: Long): Job =
        launchJob {
            delay(delayTime)
            fetchPadHomeBody()
        }

    fun loadPadHomeBody() = fetchPadHomeBody()

    fun incrementPendingRequests(): Job = onCreateHome()

    // The stops are ready: the order starts from the inputs after the usual 300 ms.
    fun openSearchDelayed() = createNewOrderFromInput(300L)

    // (order id, from history, forced manual service) from the in-trip and re-order broadcasts.
    fun applyHomeOrderState(
        homeActionType: Int,
        isOrderUnderPendingActionWaitingStage: Boolean,
        isOrderMovedFromDriverAssignedStage: Boolean
    ): Job = createNewOrderFromOtherScreen(
        homeActionType,
        isOrderUnderPendingActionWaitingStage,
        isOrderMovedFromDriverAssignedStage
    )

    fun onActivityCreated() = fetchPadHomeBody()

    fun onActivityDestroyed(): Job = clearResultCache()
}
