/*
 * Drives the screen that follows a placed delivery order from the driver search through to
 * drop-off. It polls the backend and turns each response into LiveData and StateFlow values for
 * the UI. An order detail fetch fills orderLive and orderDetailFlow, and status-specific
 * TrackingTimer instances then poll live tracking. Each tracking response either refreshes the
 * status model or, when something material changed, triggers a fresh detail fetch. Push intents,
 * cancel flows and driver-location updates feed the same path, and map-bound values pass through
 * mediators that hold them back until the map is both loaded and shown. orderId must be set before
 * polling, cancelling or push handling, because those steps compare against it or send it.
 */
package xyz.be.delivery.ui.placing

import android.content.Intent
import android.util.Log
import androidx.lifecycle.LiveData
import xyz.be.delivery.ui.placing.model.MapFocusLocation
import androidx.lifecycle.asLiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import xyz.be.delivery.util.isShowPickup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import xyz.be.common.launchInViewModel
import xyz.be.common.launchIoInViewModel
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.session.CachedData
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.tracking.DeliveryTracking
import xyz.be.core.ui.core.viewmodel.launchSuspend
import xyz.be.core.ui.maps.isNullOrZero
import xyz.be.core.ui.maps.shortenAddress
import xyz.be.core.ui.maps.ui.model.DropOffOnMap
import xyz.be.core.util.DiffComparator
import xyz.be.core.util.Event
import xyz.be.core.util.Utils
import xyz.be.core.util.orZero
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.newHome.utils.MyLocation
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.platform.tracking.trackBookingConfirmed
import xyz.be.delivery.ui.cancel.CancelReasonNextStep
import xyz.be.delivery.ui.main.revamp.booking.model.TwoHourIntro
import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabel
import xyz.be.delivery.ui.manage.CreateOrderStatusViewModel
import xyz.be.delivery.ui.placing.model.ArrivingState
import xyz.be.delivery.ui.placing.model.BackgroundInTripImage
import xyz.be.delivery.ui.placing.model.BatchingIntro
import xyz.be.delivery.ui.placing.model.DeliveryTrackingState
import xyz.be.delivery.ui.placing.model.InTripUIState
import xyz.be.delivery.ui.placing.model.OrderDetail
import xyz.be.delivery.ui.placing.model.StatusModel
import xyz.be.delivery.ui.placing.model.toOrderHistoryResponseV2
import xyz.be.domain.entity.OrderHistoryEntity
import xyz.be.data.remote.dto.OnGoingRidePathResponse
import xyz.be.model.remote.response.GetSharingLinkResponse
import xyz.be.delivery.util.RingHelper
import xyz.be.delivery.util.TrackingTimer
import xyz.be.delivery.util.toTrackingLatLng
import xyz.be.delivery.util.getFirstDeliveryLatLng
import xyz.be.delivery.util.hasDriver
import xyz.be.delivery.util.isBatchOrder
import xyz.be.delivery.util.isSmartLogistics2
import xyz.be.delivery.util.getActiveDeliveryLatLng
import xyz.be.delivery.util.getFromLatLng
import xyz.be.delivery.util.totalFee
import xyz.be.delivery.util.getPaymentModeString
import xyz.be.delivery.util.getDriverIdString
import xyz.be.model.Result
import xyz.be.model.direction.DirectionRequestBody
import xyz.be.model.direction.LatLngBody
import xyz.be.model.direction.PhaseDirection
import xyz.be.model.direction.PurposeDirection
import xyz.be.model.direction.Route
import xyz.be.model.history.DriverInformation
import xyz.be.model.remote.response.DeliveryLiveTracking
import xyz.be.model.remote.response.MenusLiveTrackingResponse
import xyz.be.model.remote.response.OrderHistoryObjectV2
import xyz.be.model.remote.response.driver.DriverY
import xyz.be.model.type.DestinationStatus
import xyz.be.model.type.EngagementStatus
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.CriteriaCollector
import xyz.be.utils.exception.BeApiErrorException

/**
 * The view model shares mCreateOrderModel and mMapFocusModel with its callers: it reads
 * createOrderStatusLive from the first and hands every tracking update and focus request to the
 * second.
 */
class PlaceOrderViewModel(
    private val label: SavedAddressLabel,
    private val apiServiceRepository: ApiServiceRepository,
    private val userRepository: UserRepository,
    val deliveryPrefs: DeliverySharedPref,
    private val deliveryTracking: DeliveryTracking,
    private val ringHelper: RingHelper,
    val mCreateOrderModel: CreateOrderStatusViewModel,
    val mMapFocusModel: MapFocusModel,
    private val beGeneralRepository: BeGeneralRepository,
) : ViewModel() {
    var trackingRequestDelay = 0L

    /**
     * One-shot guard for trackingBookingRequest. It is set only after the booking event has been
     * sent, so any later call in the same view model sends nothing.
     */
    private var trackingBookingSent = false
    /**
     * One-shot guard that trackingEventAcceptedOrArrivedTrip reads and sets. It is public, so
     * callers can inspect it or reset it.
     */
    var trackingRequested = false
    /**
     * Set when a push reports ACCEPTED for the current order. Callers can read it, but only this
     * class writes it.
     */
    var tripAccepted = false
        private set
    /**
     * The order this screen tracks. It defaults to 0, which onAnimateIfNeed treats as no order.
     * cancelOrder, onTracking refetches, push matching and persistOrderFlag all use this value.
     */
    var orderId = 0
    /**
     * Records whether the last arriving route requested by getArrivingPath went through the
     * perfect-ride stop. A change in that state forces a new route.
     */
    private var arrivingPathPerfect = false
    /**
     * Set once a started-phase route has been requested, so later started updates reuse it until
     * the driver strays. It is reset every time the order is handled in the accepted or arrived
     * state.
     */
    private var arrivingPathDrawn = false
    /**
     * Set by ringtoneDriverAccepted when the order falls back to REQUESTED after another status.
     * The next onLiveTracking consumes it and shows the redispatch view when a TTL is known.
     */
    private var redispatchPending = false
    /**
     * Popup lifetime in milliseconds taken from the latest flagged push. It is null when the push
     * gave none, and then no redispatch view is shown.
     */
    private var redispatchPopupTtl: Long? = null
    /**
     * The last status passed to ringtoneDriverAccepted. A repeat of the same status is ignored,
     * and null means no status has been seen yet.
     */
    private var lastRingStatus: Int? = null
    /**
     * Marker icon from the first region of the latest successful find-driver response, or null.
     */
    var markerIcon: String? = null

    /**
     * Each job slot holds the single in-flight request of its kind. Starting a new request cancels
     * the previous one, so only the latest response is applied.
     */
    private var findDriverJob: Job? = null

    private var rideJob: Job? = null

    private var cancelJob: Job? = null

    private var orderDetailJob: Job? = null

    private var menusTrackingJob: Job? = null

    private var timeoutJob: Job? = null

    private var sharingLinkJob: Job? = null

    private var tipJob: Job? = null

    /**
     * Remembers values by key between tracking responses, so onTracking can tell when delivery
     * statuses or ride flags have changed since the last save.
     */
    private val diffComparator = DiffComparator()
    /**
     * Key for the sorted delivery id/status pairs. getOrderDetailApi saves the baseline under it,
     * and onTracking compares each poll against that baseline.
     */
    private val deliveryListKey = "list_delivery"

    /**
     * Carries the engagement id for tip lookups. It has no replay and no buffer, so emit waits for
     * the current subscribers, and a value emitted while nobody is subscribed is lost.
     */
    val engagementIdFlow = MutableSharedFlow<Int>()

    /**
     * True means the sharing tooltip must stay hidden, either because it has just been shown or
     * because the show limit is reached. refreshTooltip requires exactly false, not null, which is
     * why it starts as false.
     */
    private val tooltipVisible = MutableLiveData(false)

    private val _offset = MutableStateFlow(0f)

    /**
     * Exposes the bottom-sheet offset. The upstream is shared while collectors exist, stops five
     * seconds after the last one leaves, and starts from 0.
     */
    val offsetStateFlow: StateFlow<Float> = _offset.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), 0f
    )

    /**
     * The latest successful live-tracking response. isPerfectRide, getPerfectLatLng and several
     * mediators read it.
     */
    val menusTrackingLive = MutableLiveData<MenusLiveTrackingResponse>()
    /**
     * The current order. Many mediators recompute on every assignment, so the code re-assigns the
     * same mutated object whenever it needs observers to refresh.
     */
    val orderLive = MutableLiveData<OrderHistoryObjectV2>()
    /**
     * Detail state for flow collectors. onDataDetail and onCancelReasonNextStep keep it in step
     * with orderLive.
     */
    private val orderDetailFlow = MutableStateFlow<OrderDetail>(OrderDetail.Loading)
    /**
     * Receives every successful tracking response, emitted after menusTrackingLive has been set.
     */
    private val trackingStateFlow = MutableStateFlow<DeliveryTrackingState>(DeliveryTrackingState.Loading)

    val trackingStateShared: StateFlow<DeliveryTrackingState> =
        trackingStateFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5123), DeliveryTrackingState.Loading)

    /** The outcome of every live-tracking poll, for the screen to handle. */
    val trackingStates = MutableSharedFlow<DriverTrackingState>(extraBufferCapacity = 1)

    val orderDetailShared: StateFlow<OrderDetail> =
        orderDetailFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5123), OrderDetail.Loading)

    private var _showBatchingIntro = MutableStateFlow(false)

    private val showBatchingIntro = _showBatchingIntro.asStateFlow()

    /**
     * Emits the batching intro to show for the current order, where hasSeen comes from
     * persistOrderFlag. shareIn uses the default replay of zero, so a collector receives only
     * values emitted after it subscribes, and distinctUntilChanged drops repeats.
     */
    val flowSource: SharedFlow<BatchingIntro> = combine(orderDetailShared, showBatchingIntro) { orderDetail, hasSeen ->
        toBatchingIntro(orderDetail, hasSeen)
    }
        .distinctUntilChanged()
        .shareIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000)
        )

    /**
     * Driver details built from the order's vehicle info, or null when no driver is assigned.
     * onDataDetail sets this before orderLive.
     */
    val driverInfoLive = MutableLiveData<DriverInformation?>()

    private val markersLive = MutableLiveData<List<DropOffOnMap>>()

    /**
     * Status model for the status card. It is set from fetched order details and from tracking
     * polls that found no material change.
     */
    internal val statusFlow = MutableStateFlow<StatusModel>(StatusModel.Loading)

    val statusStateFlow: StateFlow<StatusModel> =
        statusFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), StatusModel.Loading)

    /**
     * True while the order is pending or has no driver; in either case the waiting background is
     * shown.
     */
    val waitingBgLive: LiveData<Boolean> = orderLive.map {
        isWaitingBg(it)
    }

    /**
     * Shows the driver location only when the waiting background is off and driver info is
     * present. driverInfoLive is not a source here; onDataDetail updates it before orderLive, so
     * the recompute triggered by orderLive already sees the new driver.
     */
    val showLocationLive = MediatorLiveData<Boolean>().apply {
        value = shouldShowLocation(this@PlaceOrderViewModel)
        addSource(orderLive) { value = shouldShowLocation(this@PlaceOrderViewModel) }
        addSource(waitingBgLive) { value = shouldShowLocation(this@PlaceOrderViewModel) }
    }

    /**
     * Countdown value for the finding-driver progress bar. It is reset to 1000 whenever
     * progressTimer starts.
     */
    val progressValueLive = MutableLiveData(1000)

    val orderMatchLive = MutableLiveData<Boolean>()

    val perfectRideLive: LiveData<Boolean> = menusTrackingLive.map { it.isPerfectRide == true }

    /**
     * Recomputed whenever either the order or the tracking response changes.
     */
    val hideChatLive: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        value = shouldHideChat()
        addSource(orderLive) { value = shouldHideChat() }
        addSource(menusTrackingLive) { value = shouldHideChat() }
    }

    /**
     * Set true when an order detail fetch fails or returns no order. It is also set true after a
     * successful fetch when the order is accepted, arrived, started or a delivery in progress.
     */
    val errorLive = MutableLiveData(false)

    /**
     * The menu shows while the engagement is accepted, arrived or started, or while
     * isDeliveryInProgress is true.
     */
    val showMenuLive: LiveData<Boolean> = orderLive.map {
        val isInProgress = it.status == EngagementStatus.ACCEPTED.value ||
            it.status == EngagementStatus.ARRIVED.value ||
            it.status == EngagementStatus.STARTED.value
        isInProgress || isDeliveryInProgress()
    }

    /**
     * Sharing link for single orders. It stays null until a fetch succeeds; a success with no
     * contents stores an empty string, which also blocks later fetches.
     */
    val sharingLinkLive = MutableLiveData<String>()

    val showSharingButtonLive: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        value = shouldShowSharingButton()
        addSource(sharingLinkLive) { value = shouldShowSharingButton() }
        addSource(orderLive) { value = shouldShowSharingButton() }
    }

    /**
     * The tooltip shows only when the sharing button shows, tooltipVisible is false and the
     * waiting background is explicitly false. A change in any of the three sources re-evaluates
     * all three.
     */
    val showTooltipLive = MediatorLiveData<Boolean>().apply {
        value = false
        addSource(showSharingButtonLive) { refreshTooltip(this) }
        addSource(waitingBgLive) { refreshTooltip(this) }
        addSource(tooltipVisible) { refreshTooltip(this) }
    }

    /**
     * Always mirrors showMenuLive. The create-order status source only forces a re-evaluation.
     */
    val showCreateNewOrderLive = MediatorLiveData<Boolean>().apply {
        value = false
        addSource(showMenuLive) { value = showMenuLive.value == true }
        addSource(mCreateOrderModel.canPlaceOrderData) { value = showMenuLive.value == true }
    }

    private val mapLoadedFlag = MutableLiveData<Boolean>()

    private val mapShownFlag = MutableLiveData<Boolean>()

    /**
     * True only once setMapLoaded has run and setMapShown(true) has been called. It stays unset
     * until either flag is first written.
     */
    val mapLoadedLive = MediatorLiveData<Boolean>().apply {
        addSource(mapLoadedFlag) { value = isMapReady() }
        addSource(mapShownFlag) { value = isMapReady() }
    }

    private val driverMarkersLive = MutableLiveData<List<DriverY>>()

    /**
     * Driver markers for the finding-driver map, forwarded only while the map is ready.
     */
    val driverMarkersMediatorLive = combineWithReadyMap(driverMarkersLive)

    /**
     * Redispatch notification state. resetRedispatchState returns it to None after the UI has
     * handled it.
     */
    private val _redispatchState = MutableStateFlow<InTripUIState>(InTripUIState.None)

    val redispatchState: StateFlow<InTripUIState> =
        _redispatchState.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), InTripUIState.None)

    /**
     * One-shot navigation state, set when the driver or the system cancels. resetInTripState
     * clears it.
     */
    private val _inTripState = MutableStateFlow<InTripUIState>(InTripUIState.None)

    val inTripState: StateFlow<InTripUIState> =
        _inTripState.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), InTripUIState.None)

    /**
     * Maps each order detail to a banner drawable plus a remote image for its status. It gives
     * None for Loading and for statuses without a banner.
     */
    val backgroundImageFlow: StateFlow<BackgroundInTripImage> = orderDetailShared
        .map { order ->
            val image = (order as? OrderDetail.Data)?.let { getBackgroundImagePair(it.data) }
            if (image != null) {
                BackgroundInTripImage.Image(
                    image.second,
                    image.first,
                    (order as OrderDetail.Data).data.backgroundGradientFrom.orEmpty(),
                    R.color.color_f5fafe
                )
            } else {
                BackgroundInTripImage.None
            }
        }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), BackgroundInTripImage.None)

    /**
     * The latest ongoing-ride response, posted by getOnGoingRideApi.
     */
    val onGoingRideLive = MutableLiveData<OnGoingRidePathResponse?>()

    /**
     * Time of the newest ride path point kept so far; 0 until the first ride path response.
     */
    var latestTimePathCall = 0L

    /**
     * The ride path points kept from the latest response, for the STARTED trip.
     */
    var onGoingRidePathList: List<OnGoingRidePathResponse.RidePath> = emptyList()

    /**
     * Pickup position, pickup address name and the two-hour flag that the pickup marker draws.
     */
    val pickupMarkerData = MutableLiveData<Triple<LatLng, String?, Boolean>>()

    /**
     * True while a chat message from the driver of this order is unread; set by newMessageFrom.
     */
    val newMessageLive = MutableLiveData(false)

    /**
     * Set when the screen is left for the order management screen; sent back in the result.
     */
    var isNavigateToManage = false

    /**
     * Each true value makes the screen shake the banner arrow hint once more.
     */
    val shakeBanner = MutableLiveData<Boolean?>()

    /**
     * First point of the current camera focus, for centring the vehicle marker.
     */
    val focusLocation: LiveData<LatLng?> =
        mMapFocusModel.getSharedFocusLocation().map { (it as? MapFocusLocation.Ready)?.focusList?.firstOrNull() }.asLiveData()

    /**
     * Pickup point that the tracking camera was set up around; null until the first order load.
     */
    var trackingAnimator: LatLng? = null
        private set

    fun setupTrackingAnimator(pickup: LatLng) {
        trackingAnimator = pickup
        mMapFocusModel.updateCurrentLocation(pickup)
    }

    /**
     * Leaves finding mode: the finding progress and request polling stop.
     */
    fun clearFinding() {
        progressTimer.stopTimer()
        requestTimer.stopTimer()
    }

    /**
     * The order timed out: the pending timeout job is dropped.
     */
    fun dismissDialogTimeout() {
        timeoutJob?.cancel()
        timeoutJob = null
    }

    /**
     * A message was received (isNew true) or read (false) in the chat of order id.
     */
    fun newMessageFrom(id: Int?, isNew: Boolean) {
        if (id == orderId) newMessageLive.value = isNew
    }

    /**
     * The camera moved, so the focus stops switching automatically between the order's points.
     */
    fun onMapMoved() {
        mMapFocusModel.stopAutoSwitch()
    }

    /**
     * Whether the chat opens in Flutter; seeded from the launch intent's hasDotChat extra.
     */
    val needFlutter = MutableLiveData(false)

    /**
     * Set true when cancelOrder starts and false when the cancel call fails.
     */
    val cancelLoadingLive = MutableLiveData<Boolean>()

    /**
     * A triple of the system-cancel flag, the refund title and the refund message. Both strings
     * are empty when the refund lookup fails.
     */
    val refundInfoLive = MutableLiveData<Triple<Boolean, String, String>>()

    /**
     * Navigation events. Emitting waits for subscribers, and an event is lost when nobody is
     * collecting.
     */
    val navigationEventFlow = MutableSharedFlow<CancelReasonNextStep>()

    /**
     * The period of driverTimer, and also the total time over which animateDriverMarker spreads
     * one path.
     */
    private val driverTimerInterval = 30000L // 30 s

    /**
     * The request timeout divided by 1000. With the default 100000 ms timeout this is 100, the
     * tick spacing given to progressTimer, so 1000 ticks of minus one span the whole timeout.
     */
    private val progressValue by lazy { getRequestRideTimeout() / 1000 }

    // Counts the progress value down from 1000 over the request ride timeout
    private val progressTimer = TrackingTimer(progressValue, getRequestRideTimeout())
        .setOnStartCallback {
            progressValueLive.value = 1000
        }.setOnTickCallback {
            // Falls back to 1000 when the value is unset, so the first tick then reads 999.
            progressValueLive.value = (progressValueLive.value ?: 1000) - 1
        }

    /**
     * Polls live tracking at the configured polling interval until the request timeout; with the
     * defaults that is every 20000 ms for 100000 ms. When it finishes, the order is cancelled as a
     * system cancel unless it is a pending or job delivery.
     */
    private val requestTimer = TrackingTimer(getPollingInterval(), getRequestRideTimeout())
        .setOnTickCallback {
            menusLiveTrackingApi()
        }.setOnFinishCallback {
            if (!isDeliveryInProgress()) {
                cancelOrder(true)
            }
        }

    /**
     * Polls live tracking every accepted interval, 15000 ms by default, and restarts itself, so it
     * runs until stopped.
     */
    private val acceptedTimer = TrackingTimer(getAcceptedTrackingInterval())
        .enableAutoRestart()
        .setOnTickCallback {
            menusLiveTrackingApi()
        }

    /**
     * Polls in the same way for the started phase, 60000 ms by default.
     */
    private val startedTimer = TrackingTimer(getStartedTrackingInterval())
        .enableAutoRestart()
        .setOnTickCallback {
            menusLiveTrackingApi()
        }

    /**
     * Refreshes the ongoing ride every 30 s. Only startTimerByStatus starts it, and only
     * stopTimers stops it.
     */
    private val driverTimer = TrackingTimer(driverTimerInterval)
        .enableAutoRestart()
        .setOnTickCallback {
            getOnGoingRideApi()
        }

    /**
     * Free call shows only with a driver, freeCallAvailable true and no perfect ride. It is
     * re-evaluated on tracking, order and create-order status changes.
     */
    val callFreeLive = MediatorLiveData<Boolean>().apply {
        value = getFreeCallValue()
        addSource(menusTrackingLive) { value = getFreeCallValue() }
        addSource(orderLive) { value = getFreeCallValue() }
        addSource(mCreateOrderModel.canPlaceOrderData) { value = getFreeCallValue() }
    }

    /**
     * Holds the cached city id from userRepository, or 189 when none is cached. Tracking calls
     * pass it as their user id argument.
     */
    val userId: Int = userRepository.getCachedCityId() ?: 189

    /**
     * Arriving-route events for the map, wrapped in Event so each one is handled once.
     */
    val arrivingStateLive = MutableLiveData<Event<ArrivingState>>()

    /**
     * The driver position paired with the animation duration, in milliseconds, for the marker
     * move.
     */
    internal val routeMapLive = MutableLiveData<Pair<LatLng?, Long>>()

    val routeMediatorLive = combineWithReadyMap(routeMapLive)

    val markerPointsLive = MutableLiveData<List<LatLng>>()

    val markersMediatorLive = combineWithReadyMap(markerPointsLive)

    /**
     * The perfect-ride stop shown while the order is accepted, or null to clear it.
     */
    private val perfectLocationLive = MutableLiveData<LatLng?>()

    val perfectLocationMediatorLive = combineWithReadyMap(perfectLocationLive)

    /**
     * Drop-off markers built by updateDeliveryTracking.
     */
    private val dropOffLive = MutableLiveData<List<DropOffOnMap>>()

    val dropOffMediatorLive = combineWithReadyMap(dropOffLive)

    /**
     * Returns Ready only when shouldShowBatchingIntro passes, the order carries batchingIntro data
     * and isJob() holds. Every other case, Loading included, gives None.
     */
    private fun toBatchingIntro(order: OrderDetail, hasSeen: Boolean): BatchingIntro {
        return if (shouldShowBatchingIntro(order, hasSeen) && order is OrderDetail.Data) {
            val batchingIntro = order.data.batchingIntro
            if (batchingIntro != null && order.data.isBatchOrder()) {
                BatchingIntro.Ready(
                    TwoHourIntro(
                        batchingIntro.title,
                        batchingIntro.headline,
                        batchingIntro.description,
                        batchingIntro.image
                    )
                )
            } else {
                BatchingIntro.None
            }
        } else {
            BatchingIntro.None
        }
    }

    /**
     * All three conditions must hold: the order is a batch-mode request, the intro has not been
     * marked seen in this view model, and the preference store still allows it for this order id.
     */
    private fun shouldShowBatchingIntro(order: OrderDetail, hasSeen: Boolean) =
        when (order) {
            is OrderDetail.Data -> CriteriaCollector.create()
                .and(order.data.isBatchModeRequest)
                .and(!hasSeen)
                .and(!deliveryPrefs.isOrderSaved(order.data.orderId.toString()))
                .result()

            OrderDetail.Loading -> false
        }

    /**
     * An order with no driver counts as not eligible, which turns on the waiting background.
     */
    private fun etaMinutes(minutes: Int): String = "$minutes min"

    /**
     * Tracking is over once the engagement has ended.
     */
    private fun isTrackingFinished(tracking: MenusLiveTrackingResponse?): Boolean =
        tracking?.engagementStatus == EngagementStatus.ENDED.value

    internal fun isOrderNotEligible(data: OrderHistoryObjectV2): Boolean {
        return !data.hasDriver()
    }

    internal fun shouldShowLocation(viewModel: PlaceOrderViewModel): Boolean {
        return viewModel.waitingBgLive.value != true && viewModel.driverInfoLive.value != null
    }

    internal fun refreshTooltip(mediator: MediatorLiveData<Boolean>) {
        mediator.value = showSharingButtonLive.value == true &&
            tooltipVisible.value == false &&
            waitingBgLive.value == false
    }

    /**
     * The pending check reads orderLive.value, which inside the waitingBgLive map is the order
     * that was just emitted.
     */
    private fun isWaitingBg(data: OrderHistoryObjectV2): Boolean {
        return isCurrentOrderPending() || isOrderNotEligible(data)
    }

    /** The pickup pin is shown while the order has not started. */
    internal fun shouldShowPickupMarker(): Boolean = orderLive.value.isShowPickup()

    /** A driver has been assigned once the driver's details have arrived. */
    internal fun isDriverAssigned(): Boolean = driverInfoLive.value != null

    internal fun isCurrentOrderPending(): Boolean {
        val order = orderLive.value
        return order != null && isOrderPending(order)
    }

    /**
     * Fetches the refund texts through the live-tracking endpoint. It takes over menusTrackingJob,
     * so any poll in flight is cancelled. A success posts the response's refund title and message,
     * and any other non-loading result posts empty strings so the UI still gets an answer. It
     * returns without posting when there is no order or no session id.
     */
    private suspend fun getRefundInfo(isSystemCancel: Boolean) {
        val order = orderLive.value ?: return
        val sessionId = order.sessionId ?: return
        val engagementId = order.engagementId ?: order.vehicleInfo?.engagement_id
        menusTrackingJob?.cancel()
        menusTrackingJob = apiServiceRepository.getMenusLiveTracking(sessionId, engagementId, true) { result ->
            if (result is Result.Success) {
                refundInfoLive.postValue(
                    Triple(isSystemCancel, result.data.getRefundTitleMakeUp(), result.data.getRefundMessageMakeUp())
                )
            } else if (result !is Result.Loading) {
                refundInfoLive.postValue(Triple(isSystemCancel, "", ""))
            }
        }
    }

    // Forwards the source only while the map is ready
    private fun <T> combineWithReadyMap(source: LiveData<T>): MediatorLiveData<T> {
        // Values that arrive while the map is not ready are dropped, but the latest source value
        // is re-sent on every mapLoadedLive change. Callers must be declared below mapLoadedLive,
        // because property initializers run in order and an earlier call would see it
        // uninitialized.
        return MediatorLiveData<T>().apply {
            addSource(source) { newValue ->
                if (mapLoadedLive.value == true) {
                    this.value = newValue
                }
            }
            // Fires on any readiness change, not only on true, and replays source.value, which is
            // null before the source has ever been set.
            addSource(mapLoadedLive) {
                this.value = source.value
            }
        }
    }

    /**
     * Fetches the link for single orders only, at most until a success stores a value; after that
     * the null check blocks refetches. The previous job is cancelled even when no new fetch
     * starts.
     */
    private fun getSharingLink(order: OrderHistoryObjectV2) {
        sharingLinkJob?.cancel()
        if (order.isSingle && sharingLinkLive.value == null) {
            sharingLinkJob = apiServiceRepository.getSharingLink(order.orderId) { result ->
                if (result is Result.Success<*>) {
                    sharingLinkLive.value = (result.data as? GetSharingLinkResponse)?.contents ?: ""
                }
            }
        }
    }

    /**
     * Pairs a local banner drawable with the remote image for that phase, using an empty string
     * when the image is missing. Statuses other than requested, accepted, arrived or started give
     * null.
     */
    internal fun getBackgroundImagePair(order: OrderHistoryObjectV2): Pair<Int, String>? {
        return when (EngagementStatus.getStatusByValue(order.status)) {
            EngagementStatus.REQUESTED ->
                R.drawable.ic_four_hour_banner_place_order to (order.findingDriverBackgroundImg ?: "")

            EngagementStatus.ACCEPTED, EngagementStatus.ARRIVED ->
                R.drawable.ic_four_hour_banner_place_order_comming to (order.pickupBackgroundImg ?: "")

            EngagementStatus.STARTED -> if (order.isSmartLogistics2()) {
                R.drawable.ic_four_two_banner_place_order_delivery to (order.intripBackgroundImg ?: "")
            } else {
                R.drawable.ic_four_hour_banner_place_order_delivery to (order.intripBackgroundImg ?: "")
            }

            else -> null
        }
    }

    /**
     * Moves the driver marker along the path. Each point is published together with its duration,
     * and the next point waits that long, so n points take n times the duration.
     */
    private fun updateDriverMarkerWithDuration(ridePathList: List<LatLng>, duration: Long): Job {
        return launchSuspend {
            ridePathList.forEach { point ->
                routeMapLive.value = point to duration
                delay(duration)
            }
        }
    }

    /**
     * Chat is shown (false) only when the order has vehicle info, a tracking response exists, the
     * ride is not a perfect ride and the order is not pending. Every other case hides it; for
     * example, a perfect ride with a driver returns true.
     */
    private fun shouldHideChat(): Boolean {
        val order = orderLive.value
        if (order?.vehicleInfo != null && menusTrackingLive.value != null) {
            if (menusTrackingLive.value?.isPerfectRide != true && !isOrderPending(order)) {
                return false
            }
        }
        return true
    }

    /**
     * Converts configured seconds to milliseconds: a config value of 20, or a missing config,
     * gives 20000.
     */
    private fun getPollingInterval(): Long {
        return (Data.getConfigs()?.appPollingInterval ?: 20L) * 1000
    }

    /**
     * A missing config gives 100000 ms. progressTimer and requestTimer read this once, when they
     * are built.
     */
    private fun getRequestRideTimeout(): Long {
        return (Data.getConfigs()?.appRequestRideTimeout ?: 100L) * 1000
    }

    /**
     * A value of 15 gives 15000 ms. This is also the marker duration for driver positions while
     * accepted or arrived.
     */
    fun getAcceptedTrackingInterval(): Long {
        return (Data.getConfigs()?.appDeliveryTrackingAcceptedInterval ?: 15).toLong() * 1000
    }

    /**
     * A value of 60 gives 60000 ms.
     */
    private fun getStartedTrackingInterval(): Long {
        return (Data.getConfigs()?.appDeliveryTrackingStartedInterval ?: 60).toLong() * 1000
    }

    /**
     * Requires a non-blank link, a non-pending order, and an accepted, arrived or started
     * engagement. For example, a started order whose link is the empty string returns false.
     */
    internal fun shouldShowSharingButton(): Boolean {
        val isLinkBlank = sharingLinkLive.value.isNullOrBlank()
        val order = orderLive.value ?: return false
        val isPending = isOrderPending(order)
        val status = order.status
        val isInProgress = status == EngagementStatus.ACCEPTED.value ||
            status == EngagementStatus.ARRIVED.value ||
            status == EngagementStatus.STARTED.value
        return !isLinkBlank && !isPending && isInProgress
    }

    fun getFreeCallValue(): Boolean {
        val orderValue = orderLive.value ?: return false
        return orderValue.vehicleInfo != null && orderValue.freeCallAvailable == true && !isPerfectRide()
    }

    /**
     * Copies a non-blank insurance detail link onto the current order's insurance in place; if
     * order.insurance is null it stays null. It then re-assigns orderLive so observers refresh
     * even when nothing changed. It returns null only when there is no order.
     */
    private fun updateInsuranceLink(tracking: MenusLiveTrackingResponse): Unit? {
        val order = orderLive.value ?: return null
        val detailLink = tracking.insurance?.detail_link
        if (!detailLink.isNullOrBlank()) {
            order.insurance = order.insurance?.copy(detail_link = detailLink)
        }
        orderLive.value = order
        return Unit
    }

    /**
     * The short delay comes before the emit on the IO dispatcher. The event is dropped if nobody
     * is collecting navigationEventFlow at that moment.
     */
    private fun navigateToBooking(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            delay(200L)
            navigationEventFlow.emit(CancelReasonNextStep.CONFIRM_BOOKING_SCREEN)
        }
    }

    private fun isMapReady(): Boolean {
        val mapLoaded = mapLoadedFlag.value ?: false
        val mapShown = mapShownFlag.value ?: false
        return mapLoaded && mapShown
    }

    /**
     * Applies a freshly fetched order. driverInfoLive is set first so showLocationLive sees it on
     * the orderLive update, orderDetailFlow follows for flow consumers, and the status model uses
     * the ETA from the last tracking response if there is one. It then requests the sharing link
     * and moves the create-order location to the device location, or to the pickup when that is
     * unavailable. The wallet balance is fetched only when the "PAD" cache entry is null or empty.
     * Finally it emits the engagement id for tips, which can suspend until tip subscribers receive
     * it.
     */
    private suspend fun onDataDetail(order: OrderHistoryObjectV2) {
        driverInfoLive.value = order.vehicleInfo?.let { DriverInformation(it) }
        orderLive.value = order
        orderDetailFlow.emit(OrderDetail.Data(order))
        val tracking = menusTrackingLive.value
        statusFlow.emit(order.toStatusModel(tracking?.eta, tracking?.etaRange, false, ::etaMinutes))
        getSharingLink(order)
        mCreateOrderModel.checkCreateNewOrderConfig(MyLocation.getLocation() ?: order.getFromLatLng())
        val cachedPad = CachedData.getInstance().getOptions("PAD")
        if (cachedPad.isNullOrEmpty()) {
            fetchWalletBalance(order)
        }
        fetchTipInfo(order.engagementId)
    }

    /**
     * Decides, for each tracking poll, between a cheap status refresh and a full detail refetch.
     * Terminal statuses are skipped here, because onLiveTracking handles them. Delivery id/status
     * pairs are sorted by id, so a different arrival order does not count as a change.
     */
    private fun onTracking(tracking: MenusLiveTrackingResponse) {
        val order = orderLive.value ?: return
        val engagementStatus = tracking.engagementStatus
        if (engagementStatus == EngagementStatus.ACCEPTED_THEN_REJECTED.value ||
            engagementStatus == EngagementStatus.CANCELLED_ACCEPTED_REQUEST.value ||
            engagementStatus == EngagementStatus.REJECTED_BY_SYSTEM.value ||
            engagementStatus == EngagementStatus.TIMEOUT.value
        ) {
            return
        }
        val deliveryStatuses = (tracking.deliveries ?: emptyList())
            .mapNotNull { delivery -> delivery?.let { it.deliveryId to it.status } }
            .sortedBy { it.first }
        val deliveriesChanged = diffComparator.hasChanged(deliveryListKey, deliveryStatuses)
        // Only refreshes the status model when the engagement status, live-tracking flag,
        // perfect-ride flags and delivery statuses all match; any difference refetches the order
        // by orderId. menusTrackingLive is assigned before this runs, so isPerfectRide() reads the
        // same response, and the saved "isPerfectRide" key is what catches a change between polls.
        // For example, a delivery moving from one status to another triggers a refetch.
        if (order.status == engagementStatus &&
            order.isLiveTracking == tracking.isLiveTracking &&
            isPerfectRide() == tracking.isPerfectRide &&
            !diffComparator.hasChanged("isPerfectRide", tracking.isPerfectRide) &&
            !diffComparator.hasChanged("isAbleToChangeDropOff", tracking.isAbleToChangeDropOff) &&
            !deliveriesChanged
        ) {
            launchSuspend {
                statusFlow.emit(
                    order.toStatusModel(tracking.eta ?: "", tracking.etaRange, false, ::etaMinutes)
                )
            }
        } else {
            getOrderDetailApi(orderId)
        }
        // Saved after the comparison, so the next poll compares against this one.
        diffComparator.put("isPerfectRide", tracking.isPerfectRide)
        diffComparator.put("isAbleToChangeDropOff", tracking.isAbleToChangeDropOff)
    }

    /**
     * Shows the perfect-ride stop only for accepted perfect rides. Any other status clears it.
     */
    fun updatePerfectLocation(status: EngagementStatus) {
        perfectLocationLive.value = if (isPerfectRide() && status == EngagementStatus.ACCEPTED) getPerfectLatLng() else null
    }

    /**
     * Cancels orderId as a user or system cancel, cancelling any earlier cancel job first. On
     * failure without an API error body, loading is simply cleared. With an error body whose
     * is_reload is true, the order is refetched before loading is cleared. On success, an empty
     * refundMessage fetches refund info from tracking; otherwise the given title and message are
     * posted directly.
     */
    fun cancelOrder(isSystemCancel: Boolean = false, refundTitle: String = "", refundMessage: String = "") {
        cancelJob?.cancel()
        cancelLoadingLive.postValue(true)
        cancelJob = launchIoInViewModel {
            val result = beGeneralRepository.redispatchOrder(orderId, null, null, isSystemCancel, "")
            if (result is xyz.be.utils.Result.Error<*>) {
                val errorBody = (result.throwable as? BeApiErrorException)?.rawJson
                if (errorBody == null) {
                    cancelLoadingLive.postValue(false)
                    return@launchIoInViewModel
                }
                if (JSONObject(errorBody).optBoolean("is_reload")) {
                    getOrderDetailApi(orderId)
                }
                cancelLoadingLive.postValue(false)
            } else if (result is xyz.be.utils.Result.Success<*>) {
                if (refundMessage.isEmpty()) {
                    getRefundInfo(isSystemCancel)
                } else {
                    refundInfoLive.postValue(Triple(isSystemCancel, refundTitle, refundMessage))
                }
            }
        }
    }

    /**
     * Counts a display only while the count is under the maximum. Setting tooltipVisible true
     * hides the tooltip, and re-assigning sharingLinkLive to its own value re-triggers the
     * sharing-button mediator and, through it, the tooltip. For example, with count 2 and max 3
     * the count becomes 3, and the next call does nothing.
     */
    fun markTooltipShown() {
        if (deliveryPrefs.minPrice < deliveryPrefs.pickupRadius) {
            tooltipVisible.value = true
            deliveryPrefs.minPrice = deliveryPrefs.minPrice + 1
            sharingLinkLive.value = sharingLinkLive.value
        }
    }

    fun resetInTripState() {
        _inTripState.value = InTripUIState.None
    }

    /**
     * Stops the four polling timers. progressTimer is not among them.
     */
    fun stopTimers() {
        requestTimer.stopTimer()
        acceptedTimer.stopTimer()
        startedTimer.stopTimer()
        driverTimer.stopTimer()
    }

    fun resetRedispatchState() {
        _redispatchState.value = InTripUIState.None
    }

    /**
     * Sends the booking-request event once per view model, setting the flag only after the send. A
     * missing distance or payment mode falls back to 0.0 and 0.
     */
    fun trackingBookingRequest(promotionName: String?, order: OrderHistoryObjectV2): Job {
        return viewModelScope.launch {
            if (trackingBookingSent) {
                return@launch
            }
            deliveryTracking.trackBookingRequested(
                order.totalFee(),
                order.google_distance ?: 0.0,
                order.service,
                order.paymentMode ?: 0,
                userId,
                promotionName,
                !order.isDelivery
            )
            trackingBookingSent = true
        }
    }

    fun fetchRefundInfo(): Job {
        return launchIoInViewModel {
            getRefundInfo(true)
        }
    }

    /**
     * Sends the accepted or arrived events at most once, because trackingRequested is set before
     * the order check. The first event goes out even without an engagement id; the second needs
     * one, taken from the order or its vehicle info.
     */
    fun trackingEventAcceptedOrArrivedTrip(promotionName: String?): Job {
        return launchInViewModel {
            if (trackingRequested) {
                return@launchInViewModel
            }
            trackingRequested = true
            val order = orderLive.value ?: return@launchInViewModel
            BeAppTracking.trackBookingConfirmed(
                order.totalFee(),
                order.currency ?: "VND",
                order.fromAdd,
                order.toAdd,
                order.google_distance,
                deliveryPrefs.getLastOrderCount(),
                order.getPaymentModeString(),
                userId.toString(),
                order.orderId.toString(),
                order.getDriverIdString(),
                orderLive.value?.service ?: PadServiceType.NORMAL.id
            )
            val engagementId = order.engagementId ?: order.vehicleInfo?.engagement_id ?: return@launchInViewModel
            deliveryTracking.trackBookingConfirmed(
                order.totalFee(),
                order.google_distance ?: 0.0,
                order.service,
                order.paymentMode ?: 0,
                userId,
                promotionName,
                engagementId.toString(),
                !order.isDelivery
            )
        }
    }

    /**
     * A null id is ignored.
     */
    suspend fun fetchTipInfo(engagementId: Int?) {
        if (engagementId != null) {
            engagementIdFlow.emit(engagementId)
        }
    }

    /**
     * Reports a driver or system cancel. The engagement id may be null here, and it is then sent
     * as null.
     */
    fun trackingEventCancelByDriver(promotionName: String?): Job {
        return launchInViewModel {
            val order = orderLive.value ?: return@launchInViewModel
            val engagementId = order.engagementId ?: order.vehicleInfo?.engagement_id
            deliveryTracking.trackBookingCancelled(
                order.totalFee(),
                order.google_distance ?: 0.0,
                order.service,
                order.paymentMode ?: 0,
                userId,
                promotionName,
                engagementId?.toString(),
                true,
                "",
                !order.isDelivery
            )
        }
    }

    /**
     * Requests the "PAD" wallet balance. On success it re-assigns the given order to orderLive,
     * which re-runs every mediator sourced from it; failures are ignored.
     */
    fun fetchWalletBalance(orderHistoryObject: OrderHistoryObjectV2) {
        apiServiceRepository.fetchNewWalletOfDelivery("PAD") { result ->
            if (result is Result.Success<*>) {
                orderLive.value = orderHistoryObject
            }
        }
    }

    fun trackingEventCancelByUser(promotionName: String?, note: String?): Job {
        return launchInViewModel {
            val order = orderLive.value ?: return@launchInViewModel
            val engagementId = order.engagementId ?: order.vehicleInfo?.engagement_id
            deliveryTracking.trackBookingCancelledByPassenger(
                order.totalFee(),
                order.google_distance ?: 0.0,
                order.service,
                order.paymentMode ?: 0,
                userId,
                promotionName,
                engagementId?.toString(),
                true,
                note,
                !order.isDelivery
            )
        }
    }

    /**
     * Looks up nearby drivers around the pickup. markerIcon is updated on any success, but driver
     * markers update only while the order is REQUESTED and is not a pending or job delivery, and
     * only from the first driver group.
     */
    fun findADriverApi(pick: LatLng) {
        findDriverJob?.cancel()
        findDriverJob = apiServiceRepository.findADriver(pick.latitude, pick.longitude, false) { result ->
            if (result is Result.Success) {
                val data = result.data.data
                markerIcon = data?.cityInfo?.regions?.getOrNull(0)?.images?.marker_icon
                val order = orderLive.value
                if (order != null && order.status == EngagementStatus.REQUESTED.value && !isDeliveryInProgress()) {
                    val driverGroup = data?.drivers?.getOrNull(0)
                    val drivers = driverGroup?.drivers
                    if (drivers != null) {
                        driverMarkersLive.value = drivers.filterNotNull().map { driver ->
                            var rotation = driver.bearing.orZero()
                            if (!(rotation > 0.0)) {
                                rotation = driver.id / 360.0
                            }
                            driver.copy(bearing = rotation)
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs an engagement id from the order or its vehicle info; without one nothing is sent.
     */
    fun trackingEventEndTrip(promotionName: String?): Job {
        return launchInViewModel {
            val order = orderLive.value ?: return@launchInViewModel
            val engagementId = order.engagementId ?: order.vehicleInfo?.engagement_id ?: return@launchInViewModel
            deliveryTracking.trackBookingCompleted(
                order.totalFee(),
                order.google_distance ?: 0.0,
                order.service,
                order.paymentMode ?: 0,
                userId,
                promotionName,
                engagementId.toString(),
                !order.isDelivery
            )
        }
    }

    /**
     * Passes the latest tracking response and order to the focus model; either may be null.
     */
    fun focusMap(autoSwitch: Boolean = true) {
        mMapFocusModel.updateFocusForStatus(menusTrackingLive.value, orderLive.value, autoSwitch)
    }

    /**
     * Ignores updates for any order other than the current one.
     */
    fun updateOrderMatch(orderId: Int?, b: Boolean) {
        if (orderLive.value?.orderId == orderId) {
            orderMatchLive.value = b
        }
    }

    fun setMapShown(show: Boolean) {
        mapShownFlag.value = show
    }

    /**
     * Decides whether to request a new route for a driver move, returning true only when a
     * direction request was sent. When prevLocation is present, it is the position that gets
     * validated. While accepted or arrived, the existing path is kept if it has points, the driver
     * is on it or has moved no more than 5.0 by Utils.distanceBetween, and perfect-stop inclusion
     * is unchanged. Otherwise a new route to the pickup is requested, going through the perfect
     * stop when there is one. While started, the route goes to the next destination.
     */
    fun getArrivingPath(prevLocation: LatLng?, newDriverLatLng: LatLng, locationOnPath: Boolean, size: Int): Boolean {
        val status = orderLive.value?.status
        val driverLatLng = prevLocation ?: newDriverLatLng
        when (status) {
            EngagementStatus.ACCEPTED.value, EngagementStatus.ARRIVED.value -> {
                arrivingPathDrawn = false
                val order = orderLive.value ?: return false
                val pick = order.getFromLatLng() ?: return false
                if (!driverLatLng.isNullOrZero() && !pick.isNullOrZero()) {
                    val distance = Utils.distanceBetween(driverLatLng, newDriverLatLng)
                    Log.v(
                        "ROUTE_LINE",
                        "size $size  locationOnPath $locationOnPath distance $distance prevLocation $prevLocation newDriverLatLng $newDriverLatLng"
                    )
                    val perfectLatLng = getPerfectLatLng()
                    val withPerfect = isPerfectRide() && perfectLatLng != null
                    // For example, with size 12, driver off the path, distance 3.2 and the same
                    // perfect state, the marker just moves; a distance of 7.0 requests a new
                    // route. A NaN distance also counts as near, because of the negated
                    // comparison.
                    if (size != 0 && (locationOnPath || !(distance > 5.0)) && withPerfect == arrivingPathPerfect) {
                        arrivingStateLive.value = Event(ArrivingState.NewDriverLocation(newDriverLatLng))
                        Log.v("ROUTE_LINE", "arrivingPolylineMerge.startWithNewLocation(newDriverLatLng)")
                        return false
                    }
                    val stopPoints = ArrayList<LatLng>()
                    if (withPerfect) {
                        stopPoints.add(perfectLatLng!!)
                    }
                    arrivingPathPerfect = withPerfect
                    getDirection(
                        newDriverLatLng, pick, stopPoints, PurposeDirection.DRAW, PhaseDirection.ARRIVING
                    ) { route, phase ->
                        setArrivingRoute(route, phase)
                    }
                    return true
                }
            }

            EngagementStatus.STARTED.value -> {
                val order = orderLive.value ?: return false
                val destination = order.getActiveDeliveryLatLng() ?: return false
                if (!driverLatLng.isNullOrZero() && !destination.isNullOrZero()) {
                    val distance = Utils.distanceBetween(driverLatLng, newDriverLatLng)
                    // Unlike the accepted branch, being on the path does not keep the route here;
                    // only the distance test and a previous drawing decide.
                    if (size != 0 && !(distance > 5.0) && arrivingPathDrawn) {
                        arrivingStateLive.value = Event(ArrivingState.NewDriverLocation(newDriverLatLng))
                        Log.v("ROUTE_LINE", "arrivingPolylineMerge.startWithNewLocation(newDriverLatLng)")
                        return false
                    }
                    arrivingPathDrawn = true
                    getDirection(
                        newDriverLatLng, destination, emptyList(), PurposeDirection.DRAW, PhaseDirection.ARRIVING
                    ) { route, phase ->
                        setArrivingRoute(route, phase)
                    }
                    return true
                }
            }
        }
        // Reached for other statuses and for invalid driver, pickup or destination points.
        arrivingStateLive.value = Event(ArrivingState.ClearRoute)
        return false
    }

    fun updateDriverMarkers(listOf: List<DriverY>) {
        driverMarkersLive.value = listOf
    }

    /**
     * Requests the pickup-to-drop route and emits it as a two-hour route state, whatever the
     * phase. It does nothing when there is no order or pickup, or when either point is invalid.
     */
    fun getArrivingPathFromPickToDrop() {
        val order = orderLive.value ?: return
        val pick = order.getFromLatLng() ?: return
        val drop = order.getFirstDeliveryLatLng()
        if (!drop.isNullOrZero() && !pick.isNullOrZero()) {
            getDirection(pick, drop, ArrayList(), PurposeDirection.DRAW, PhaseDirection.ARRIVING) { route, _ ->
                arrivingStateLive.value = Event(ArrivingState.TwoHourRouteState(route))
            }
        }
    }

    fun updateOffset(offset: Float): Job {
        return launchSuspend {
            _offset.emit(offset)
        }
    }

    /**
     * Merges live delivery states into the map markers. With needToUpdateDetail, matching
     * deliveries in the current order are updated in place and orderLive is re-assigned to notify
     * observers. Each marker is labelled with the address label or, failing that, a short form of
     * the address. The marker state is 2 once tracking is finished and 1 for batching orders; for
     * other orders it is 1 only for an IN_PROGRESS delivery, else 0.
     */
    fun updateDeliveryTracking(
        tracking: List<DeliveryLiveTracking>,
        trackingData: MenusLiveTrackingResponse?,
        needToUpdateDetail: Boolean = true,
    ) {
        val order = orderLive.value ?: return
        val deliveries = order.deliveries ?: emptyList()
        if (needToUpdateDetail) {
            for (delivery in deliveries) {
                val liveTracking = tracking.firstOrNull { it.deliveryId == delivery.deliveryId }
                if (liveTracking != null) {
                    delivery.status = liveTracking.status
                    delivery.latitude = liveTracking.latitude
                    delivery.longitude = liveTracking.longitude
                }
            }
            orderLive.value = order
        }
        dropOffLive.value = tracking.map { liveTracking ->
            val delivery = deliveries.firstOrNull { it.deliveryId == liveTracking.deliveryId }
            var addressLabel = delivery?.addressLabel
            if (addressLabel.isNullOrEmpty()) {
                addressLabel = shortenAddress(delivery?.address)
            }
            val markerState = if (isTrackingFinished(trackingData)) {
                2
            } else if (!order.isBatchOrder()) {
                if (liveTracking.status == DestinationStatus.IN_PROGRESS.value) 1 else 0
            } else {
                1
            }
            DropOffOnMap(
                liveTracking.deliveryId,
                liveTracking.latitude,
                liveTracking.longitude,
                liveTracking.status,
                liveTracking.priority,
                addressLabel,
                markerState
            )
        }
    }

    /**
     * Applies a live-tracking response. A pending redispatch shows the notification once with the
     * saved TTL and then clears. Accepted and arrived move the driver marker over the accepted
     * interval. Started updates the drop-offs and then either moves the marker over 30 s or
     * refetches the ongoing ride when the position is invalid. System rejection, driver rejection
     * and timeout stop the polling timers. The two rejection cases also track a driver cancel and
     * set a navigation state with the refund texts, while timeout cancels the order as a system
     * cancel. The focus model receives the order read at the start of this call.
     */
    fun onLiveTracking(it: MenusLiveTrackingResponse, promotionName: String?) {
        val engagementStatus = it.engagementStatus
        updateInsuranceLink(it)
        if (redispatchPending) {
            val ttl = redispatchPopupTtl
            if (ttl != null) {
                _redispatchState.value = InTripUIState.ShowRedispatchNotificationView(ttl)
            }
            redispatchPending = false
        }
        val order = orderLive.value
        when (engagementStatus) {
            EngagementStatus.ACCEPTED.value -> {
                routeMapLive.value = it.toTrackingLatLng() to getAcceptedTrackingInterval()
            }

            EngagementStatus.ARRIVED.value -> {
                routeMapLive.value = it.toTrackingLatLng() to getAcceptedTrackingInterval()
            }

            EngagementStatus.STARTED.value -> {
                val deliveries = it.deliveries
                if (deliveries != null) {
                    updateDeliveryTracking(deliveries.filterNotNull(), it)
                }
                val driverLatLng = it.toTrackingLatLng()
                if (driverLatLng.isNullOrZero()) {
                    getOnGoingRideApi()
                } else {
                    routeMapLive.value = driverLatLng to driverTimerInterval
                }
            }

            EngagementStatus.REJECTED_BY_SYSTEM.value -> {
                stopTimers()
                trackingEventCancelByDriver(promotionName)
                _inTripState.value = InTripUIState.NavigateToScreen(3, it.getRefundTitleMakeUp(), it.getRefundMessageMakeUp())
            }

            EngagementStatus.ACCEPTED_THEN_REJECTED.value, EngagementStatus.CANCELLED_ACCEPTED_REQUEST.value -> {
                stopTimers()
                trackingEventCancelByDriver(promotionName)
                _inTripState.value = InTripUIState.NavigateToScreen(1, it.getRefundTitleMakeUp(), it.getRefundMessageMakeUp())
            }

            EngagementStatus.TIMEOUT.value -> {
                stopTimers()
                cancelOrder(true, it.getRefundTitleMakeUp(), it.getRefundMessageMakeUp())
            }
        }
        mMapFocusModel.updateFocusForStatus(it, order, false)
    }

    /**
     * Maps the order's service to a fixed code. For example, SAME_DAY gives 100, and a null or
     * unlisted service gives 5.
     */
    fun getPadServiceType(): Int {
        return when (orderLive.value?.service) {
            PadServiceType.NORMAL.id -> 2
            PadServiceType.SMART_LOGISTICS.id -> 4
            PadServiceType.PLUS.id -> 99
            PadServiceType.SAME_DAY.id -> 100
            else -> 5
        }
    }

    /**
     * Builds a direction request from the origin, destination and stop points, sending the same
     * waypoint list in both waypoint fields. The callback runs only on success and receives the
     * requested phase; failures are ignored.
     */
    fun getDirection(
        origin: LatLng,
        destination: LatLng,
        stopPoints: List<LatLng>,
        purpose: PurposeDirection,
        phase: PhaseDirection,
        onDirectionSuccess: (Route, PhaseDirection) -> Unit,
    ) {
        val waypoints = ArrayList<LatLngBody>()
        if (stopPoints.size > 0) {
            for (point in stopPoints) {
                waypoints.add(LatLngBody(point.latitude, point.longitude))
            }
        }
        val body = DirectionRequestBody(
            "",
            LatLngBody(origin.latitude, origin.longitude),
            LatLngBody(destination.latitude, destination.longitude),
            waypoints,
            waypoints,
            "",
            2,
            purpose,
            phase
        )
        apiServiceRepository.getDirection(body, purpose) { result ->
            if (result is Result.Success) {
                result.data.direction?.routes?.firstOrNull()?.let { onDirectionSuccess(it, phase) }
            }
        }
    }

    /**
     * Spreads one path over driverTimerInterval. Five points give 4 steps of 7500 ms. Two points
     * give one step of 30000 ms each, so 60 s in all. An empty list does nothing.
     */
    fun animateDriverMarker(ridePathList: List<LatLng>) {
        if (ridePathList.isEmpty()) {
            return
        }
        val size = ridePathList.size
        val steps = if (size > 2) size - 1 else 1
        updateDriverMarkerWithDuration(ridePathList, driverTimerInterval / steps)
    }

    /**
     * Starts the timers for a status and stops those of the other phases. Only STARTED starts
     * driverTimer, and no branch here stops it; other statuses leave every timer untouched.
     */
    fun startTimerByStatus(status: EngagementStatus) {
        when (status) {
            EngagementStatus.REQUESTED -> {
                progressTimer.startTimer()
                requestTimer.startTimer()
                acceptedTimer.stopTimer()
                startedTimer.stopTimer()
            }

            EngagementStatus.ACCEPTED, EngagementStatus.ARRIVED -> {
                acceptedTimer.startTimer()
                progressTimer.stopTimer()
                requestTimer.stopTimer()
                startedTimer.stopTimer()
            }

            EngagementStatus.STARTED -> {
                startedTimer.startTimer()
                driverTimer.startTimer()
                requestTimer.stopTimer()
                acceptedTimer.stopTimer()
            }

            else -> Unit
        }
    }

    /**
     * Syncs tooltipVisible with the stored count: true once the count reaches the maximum, which
     * hides the tooltip, and false otherwise so the tooltip may show.
     */
    fun refreshTooltipLimit() {
        tooltipVisible.value = deliveryPrefs.minPrice >= deliveryPrefs.pickupRadius
    }

    /**
     * False when there is no order; otherwise true for a pending status code or a job order.
     */
    fun isDeliveryInProgress(): Boolean {
        val order = orderLive.value ?: return false
        return isOrderPending(order) || order.isBatchOrder()
    }

    fun isPerfectRide(): Boolean {
        return menusTrackingLive.value?.isPerfectRide == true
    }

    // Order status codes 30 and 31
    fun isOrderPending(data: OrderHistoryObjectV2): Boolean {
        // A null status is not pending. For example, 31 gives true and 32 gives false.
        val status = data.orderStatusInt
        return status != null && status in 30..31
    }

    fun isStarted(): Boolean {
        val order = orderLive.value
        return order != null && order.status == EngagementStatus.STARTED.value
    }

    fun isBatchingFlag(): Boolean = orderLive.value.isBatchOrder()

    /**
     * Records that the batching intro was shown for orderId and flips hasSeen, so flowSource emits
     * None.
     */
    fun persistOrderFlag() {
        deliveryPrefs.markOrderSeen(orderId.toString())
        _showBatchingIntro.value = true
    }

    /**
     * Polls live tracking for the current order, which needs a session id. The previous request is
     * cancelled, including a refund lookup that used the same job slot. On success the response is
     * stored, emitted to trackingStateFlow in a new coroutine, and run through onTracking. Every
     * outcome, failures too, also goes to trackingStates.
     */
    fun menusLiveTrackingApi() {
        val order = orderLive.value ?: return
        val sessionId = order.sessionId ?: return
        val engagementId = order.engagementId ?: order.vehicleInfo?.engagement_id
        menusTrackingJob?.cancel()
        menusTrackingJob = apiServiceRepository.getMenusLiveTracking(sessionId, engagementId, true) { result ->
            result.toDriverTrackingState()?.let { trackingStates.tryEmit(it) }
            if (result is Result.Success) {
                menusTrackingLive.value = result.data
                launchInViewModel {
                    trackingStateFlow.emit(DeliveryTrackingState.Data(result.data))
                }
                onTracking(result.data)
            }
        }
    }

    /**
     * Refetches the current order and refocuses the map once it has loaded. An orderId of 0 or
     * below does nothing.
     */
    fun onAnimateIfNeed() {
        val id = orderId
        if (id > 0) {
            getOrderDetailApi(id) {
                launchIoInViewModel {
                    focusMap()
                }
            }
        }
    }

    /**
     * Stops the polling timers and cancels the outstanding requests before the scope closes.
     */
    override fun onCleared() {
        stopTimers()
        findDriverJob?.cancel()
        rideJob?.cancel()
        cancelJob?.cancel()
        orderDetailJob?.cancel()
        menusTrackingJob?.cancel()
        tipJob?.cancel()
        timeoutJob?.cancel()
        super.onCleared()
    }

    /**
     * Maps the action string to a next step; an unknown or null action does nothing.
     * Confirm-booking tracks a user cancel and then navigates. Finding-driver clears the driver
     * and sets status REQUESTED on both orderLive and orderDetailFlow, so LiveData and flow
     * consumers agree, and then polls tracking.
     */
    fun onCancelReasonNextStep(action: String?, note: String?, promotionName: String?) {
        when (CancelReasonNextStep.values().firstOrNull { it.value == action }) {
            CancelReasonNextStep.CONFIRM_BOOKING_SCREEN -> {
                trackingEventCancelByUser(promotionName, note)
                navigateToBooking()
            }

            CancelReasonNextStep.FINDING_DRIVER_SCREEN -> {
                orderLive.value = orderLive.value?.copy(
                    vehicleInfo = null,
                    engagementStatus = EngagementStatus.REQUESTED.value
                )
                orderDetailFlow.update { detail ->
                    when (detail) {
                        is OrderDetail.Data -> detail.copy(
                            detail.data.copy(
                                vehicleInfo = null,
                                engagementStatus = EngagementStatus.REQUESTED.value
                            )
                        )

                        OrderDetail.Loading -> detail
                    }
                }
                menusLiveTrackingApi()
            }

            else -> Unit
        }
    }

    /**
     * Route results for other phases are dropped. Index 0 travels with the route.
     */
    fun setArrivingRoute(result: Route, phase: PhaseDirection) {
        if (phase == PhaseDirection.ARRIVING) {
            arrivingStateLive.value = Event(ArrivingState.Data(0, result))
        }
    }

    fun setMapLoaded() {
        mapLoadedFlag.value = true
    }

    /**
     * Fetches the ongoing ride for the current engagement id, cancelling any earlier fetch.
     * Nothing happens without an order or an engagement id, and only a success posts a value.
     */
    fun getOnGoingRideApi() {
        rideJob?.cancel()
        rideJob = launchInViewModel {
            val order = orderLive.value ?: return@launchInViewModel
            val engagementId = order.engagementId
                ?: order.vehicleInfo?.engagement_id
                ?: return@launchInViewModel
            val result = withContext(Dispatchers.IO) {
                beGeneralRepository.getChatMessages("0", engagementId.toString())
            }
            if (result is xyz.be.utils.Result.Success<*>) {
                onGoingRideLive.postValue(result.data as? OnGoingRidePathResponse)
            }
        }
    }

    /**
     * Handles a push for this screen; the JSON in the "data" extra must carry the current orderId
     * or the push is ignored, and optInt reads missing fields as 0. A body that is not valid JSON
     * makes JSONObject throw. A "flag" key stores popup_ttl in milliseconds and polls tracking;
     * for example, 8 becomes 8000, and 0 or missing becomes null. Accepted rings and marks
     * tripAccepted, started refetches the details, and timeout polls tracking unless the order is
     * pending.
     */
    fun onPushReceived(intent: Intent) {
        val data = intent.getStringExtra("data") ?: return
        val json = JSONObject(data)
        val engagementStatus = json.optInt("engagement_status")
        val pushOrderId = json.optInt("order_id")
        if (pushOrderId == orderId) {
            if (json.has("flag")) {
                val popupTtl = json.optInt("popup_ttl", 0)
                redispatchPopupTtl = if (popupTtl > 0) popupTtl * 1000L else null
                menusLiveTrackingApi()
            }
            when (engagementStatus) {
                EngagementStatus.ACCEPTED.value -> {
                    ringtoneDriverAccepted(engagementStatus)
                    tripAccepted = true
                }

                EngagementStatus.STARTED.value -> getOrderDetailApi(pushOrderId)

                EngagementStatus.TIMEOUT.value -> {
                    val order = orderLive.value
                    if (order != null && !isOrderPending(order)) {
                        menusLiveTrackingApi()
                    }
                }
            }
        }
    }

    /**
     * Fetches order details on the main dispatcher, running the request on IO and cancelling any
     * earlier fetch. Results that are neither an error nor a success are ignored. The delivery
     * baseline is saved before onDataDetail, so the next poll compares against this order.
     * onLoaded runs after the order has been applied.
     */
    fun getOrderDetailApi(orderId: Int, onLoaded: ((OrderHistoryObjectV2) -> Unit)? = null) {
        orderDetailJob?.cancel()
        orderDetailJob = viewModelScope.launch(Dispatchers.Main) {
            val orderHistory = withContext(Dispatchers.IO) {
                beGeneralRepository.getOrderPaymentStatus(orderId)
            }
            if (orderHistory is xyz.be.utils.Result.Error) {
                errorLive.value = true
                return@launch
            }
            if (orderHistory !is xyz.be.utils.Result.Success) {
                return@launch
            }
            val order = (orderHistory.data as OrderHistoryEntity).toOrderHistoryResponseV2().orderHistories?.getOrNull(0)
            if (order == null) {
                errorLive.value = true
                return@launch
            }
            val deliveryStatuses = (order.deliveries ?: emptyList())
                .map { it.deliveryId to it.status }
                .sortedBy { it.first }
            diffComparator.put(deliveryListKey, deliveryStatuses)
            onDataDetail(order)
            onLoaded?.invoke(order)
            val status = order.status
            // errorLive ends true for accepted, arrived or started engagements and for pending or
            // job deliveries, and false otherwise.
            errorLive.value = status == EngagementStatus.ACCEPTED.value ||
                status == EngagementStatus.ARRIVED.value ||
                status == EngagementStatus.STARTED.value ||
                isDeliveryInProgress()
        }
    }

    /**
     * Null until a tracking response exists. Each missing coordinate falls back to 0.0.
     */
    fun getPerfectLatLng(): LatLng? {
        return menusTrackingLive.value?.let {
            LatLng(it.perfectLatitude ?: 0.0, it.perfectLongitude ?: 0.0)
        }
    }

    /**
     * Rings once per status change. ACCEPTED and the driver-rejection statuses ring. REQUESTED
     * rings only after some earlier status, and in that case it also marks a redispatch as
     * pending, posts null driver info and clears the order's vehicle info in place. The first
     * REQUESTED seen, or any other status, passes a non-ringing request. For example, ACCEPTED
     * followed by REQUESTED rings twice and sets redispatchPending.
     */
    fun ringtoneDriverAccepted(status: Int) {
        if (lastRingStatus == status) {
            return
        }
        val (shouldRing, ringtone) = when (status) {
            EngagementStatus.ACCEPTED.value -> true to R.raw.pad_driver_accepted
            EngagementStatus.REQUESTED.value -> if (lastRingStatus != null) {
                redispatchPending = true
                driverInfoLive.postValue(null)
                orderLive.value?.vehicleInfo = null
                true to R.raw.pad_driver_accepted
            } else {
                false to 0
            }

            EngagementStatus.ACCEPTED_THEN_REJECTED.value,
            EngagementStatus.CANCELLED_ACCEPTED_REQUEST.value -> true to R.raw.pad_driver_accepted

            else -> false to 0
        }
        if (shouldRing) ringHelper.playRingtone(ringtone)
        lastRingStatus = status
    }
}

/** The order the screen shows, whose deliveries the order list sheet lists. */
internal val PlaceOrderViewModel.selectedOrder: LiveData<OrderHistoryObjectV2> get() = orderLive

/** The tracking source of the screen's events: the order's engagement id. */
internal fun PlaceOrderViewModel.source(): Int? = orderLive.value?.engagementId
