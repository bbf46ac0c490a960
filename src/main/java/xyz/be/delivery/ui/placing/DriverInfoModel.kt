/*
 * Holds the order-detail and tracking state that callers push in through updateDetail and
 * updateTracking, and derives from it the status bar, order note, order status triple and driver
 * info streams, all shared with a five-second WhileSubscribed policy. In init it starts collecting
 * location search results from the change-destination repository. The first complete result goes,
 * after a delay, into the drop-off stream, and the repository is then refreshed. One-off UI
 * actions such as navigation, closing, the change-destination prompt and the invoice toast go out
 * through the events flow, which keeps no replay, so only active collectors receive them.
 */
package xyz.be.delivery.ui.placing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.ui.core.viewmodel.launchSafely
import xyz.be.core.util.doubleOrZero
import xyz.be.delivery.ui.addrecipient.picklocation.SuggestLocationDisplay
import xyz.be.delivery.ui.changedest.ChangeDestParams
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.toSuggestLocationDisplay
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest
import xyz.be.delivery.ui.main.store.PadBookingRepository
import xyz.be.delivery.ui.placing.colector.OrderHistoryCollector
import xyz.be.delivery.ui.placing.model.ChangeDest
import xyz.be.delivery.ui.placing.model.ChangeDestSelectDropOffLocation
import xyz.be.delivery.ui.placing.model.DeliveryTrackingState
import xyz.be.delivery.ui.placing.model.DriverAction
import xyz.be.delivery.ui.placing.model.DriverInfoStatus
import xyz.be.delivery.ui.placing.model.EventState
import xyz.be.delivery.ui.placing.model.InvoiceToastState
import xyz.be.delivery.ui.placing.model.OrderDetail
import xyz.be.delivery.ui.placing.model.getInvoiceToast
import xyz.be.delivery.ui.revampv2.PaymentMethodUseCase
import xyz.be.delivery.ui.revampv2.home.CompositeFetchChangeDestUseCase
import xyz.be.delivery.ui.revampv2.home.data.CreateNewOrderRepository
import xyz.be.delivery.util.isScheduledOrBatch
import xyz.be.domain.entity.LocationSearchDataEntity
import xyz.be.model.type.EngagementStatus
import xyz.be.utils.CriteriaCollector

class DriverInfoModel(
    val repository: ApiServiceRepository,
    val compositeFetchChangeDestUseCase: CompositeFetchChangeDestUseCase,
    val paymentMethodUseCase: PaymentMethodUseCase,
    val changeDestRepository: PadBookingRepository,
    val createNewOrderRepository: CreateNewOrderRepository,
) : ViewModel() {

    /**
     * Set by fetchChangeDest so the ChangeDest event is emitted at most once; only
     * resetChangeDestShown clears it again.
     */
    private var changeDestShown = false

    /**
     * Upstream collection keeps running for 5000 ms after the last subscriber leaves, so a short
     * gap between collectors does not restart it.
     */
    private val sharingPolicy = SharingStarted.WhileSubscribed(5000)

    private val repositoryFlow = changeDestRepository.getCombinedData()
        .flowOn(Dispatchers.IO)

    /**
     * The initial pair has the fetching flag set to true, so handleLocationSearch ignores it
     * rather than acting on an empty list.
     */
    private val locationSearchResults = repositoryFlow.stateIn(
        viewModelScope,
        sharingPolicy,
        Pair(true, emptyList()),
    )

    init {
        // This collector stays subscribed for the whole life of viewModelScope, so the
        // WhileSubscribed policy never stops the repository flow while the view model is alive.
        viewModelScope.launch {
            locationSearchResults.collect { handleLocationSearch(it) }
        }
    }

    private val _trackingState =
        MutableStateFlow<DeliveryTrackingState>(DeliveryTrackingState.Loading)

    /**
     * With replay 0, anything emitted while there is no collector is dropped.
     */
    private val _detailRefreshEvents = MutableSharedFlow<OrderDetail>(replay = 0)
    private val _orderDetailState = MutableStateFlow<OrderDetail>(OrderDetail.Loading)
    internal val orderDetailState: StateFlow<OrderDetail> get() = _orderDetailState
    /**
     * Outside a subscription this value stays at the last shared value, or Loading, so readers
     * such as onBack only see fresh data while something collects it.
     */
    val orderDetail = _orderDetailState.stateIn(
        viewModelScope,
        sharingPolicy,
        OrderDetail.Loading,
    )
    val statusBar = combine(
        _trackingState,
        _orderDetailState,
        StatusBarProgressMapper()::invoke,
    ).stateIn(
        viewModelScope,
        sharingPolicy,
        listOf(),
    )

    private val _eventFlow = MutableSharedFlow<EventState>(replay = 0)
    val events: SharedFlow<EventState> = _eventFlow.shareIn(
        viewModelScope,
        sharingPolicy,
    )

    val orderNote = DispatchPriorityFlow(orderDetail).stateIn(
        viewModelScope,
        sharingPolicy,
        "",
    )

    private val _suggestLocationFlow = MutableSharedFlow<SuggestLocationDisplay>()
    private val _changeDropOffFlow = MutableSharedFlow<Pair<Int, String>>(replay = 0)
    /**
     * flatMapLatest cancels the mapping of an earlier submit as soon as a new orderId/engagementId
     * pair arrives.
     */
    val dropOffSubmitFlow = _changeDropOffFlow.flatMapLatest(
        dropOffSubmitMapper(
            this,
        ),
    ).shareIn(viewModelScope, sharingPolicy)

    /**
     * A new suggested location likewise cancels the drop-off mapping still running for the
     * previous one.
     */
    val dropOffFlow = _suggestLocationFlow
        .flatMapLatest(
            { location -> flow { FetchChangeDestCollector(this@DriverInfoModel)(this, location) } },
        ).shareIn(viewModelScope, sharingPolicy)

    /**
     * Swallows every exception from the coroutines launched with it, so failures in refresh or
     * storeStopData end silently instead of reaching the default handler.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }
    private val _loadingFlow = MutableStateFlow(false)

    /**
     * checkToShowInvoiceToast reads the detail from the second slot of this triple.
     */
    val orderStatus = combine(
        _trackingState,
        _orderDetailState,
        _loadingFlow,
    ) { tracking, detail, loading ->
        Triple(tracking, detail, loading)
    }.stateIn(
        viewModelScope,
        sharingPolicy,
        Triple(DeliveryTrackingState.Loading, OrderDetail.Loading, false),
    )

    val detailRefresh = _detailRefreshEvents.shareIn(
        viewModelScope,
        sharingPolicy,
    )

    // Evaluated against the latest state values rather than the combined arguments.
    private val hideChatFlow = combine(
        _orderDetailState,
        _trackingState,
    ) { _, _ ->
        val detail = _orderDetailState.value as? OrderDetail.Data
        val tracking = _trackingState.value as? DeliveryTrackingState.Data
        CriteriaCollector.anyOf()
            .or(detail?.data?.vehicleInfo == null)
            .or(tracking?.data?.isPerfectRide == true)
            .evaluate()
    }

    private val showCallFreeFlow = combine(
        _orderDetailState,
        _trackingState,
        ::isFreeCallVisible,
    )

    /**
     * Starts at 0 and changes through updateChat when the order id matches; a chat action resets
     * it to 0.
     */
    internal val chatCountFlow = MutableStateFlow(0)

    /**
     * Whether the payment breakdown is expanded; the payment toggle flips it.
     */
    val paymentDetailShown = MutableStateFlow(false)

    fun togglePaymentDetail() = paymentDetailShown.update { !it }

    /** The user drags the sheet: the payment breakdown folds up. */
    fun onDragging() = paymentDetailShown.update { false }

    /** A tapped delivery folds the payment rows away, as dragging does. */
    fun onDeliveryClicked() = paymentDetailShown.update { false }

    /** The screen comes to the front: the change-destination prompt is offered if it is due. */
    fun onScreenShown() = fetchChangeDestIfReady()

    /**
     * Driver card actions (chat, free call, normal call) for the screen to carry out; nothing is
     * replayed.
     */
    internal val driverActionFlow = MutableSharedFlow<DriverAction>()
    val driverActions: SharedFlow<DriverAction> = driverActionFlow

    private val _driverInfoFlow = combine(
        _orderDetailState,
        hideChatFlow,
        showCallFreeFlow,
        chatCountFlow,
        ::buildDriverInfo,
    )

    val driverInfo =
        _driverInfoFlow.stateIn(viewModelScope, sharingPolicy, DriverInfoStatus.Loading)

    internal fun handleLocationSearch(item: Pair<Boolean, List<LocationSearchDataEntity>>) {
        val (isFetching, results) = item

        val result = results.firstOrNull()

        // Only a settled result counts: for example (false, [lat 10.5, lng 106.7, non-empty
        // address]) is forwarded, while a fetching flag of true, a zero coordinate or an empty
        // address skips it.
        if (result != null && !isFetching && result.latitude != 0.0 && result.longitude != 0.0 && result.address.isNotEmpty()) {
            callChangeDest(result.toSuggestLocationDisplay())
            // Runs on IO right after the forward is launched; callChangeDest does not wait for it.
            clearLocationSearch()
        }
    }

    private fun callChangeDest(it: SuggestLocationDisplay) = launchSafely {
        // The emit happens one second later, and because this shared flow has no replay, a
        // location emitted while dropOffFlow has no subscriber is lost.
        delay(1000)
        _suggestLocationFlow.emit(it)
    }

    private fun clearLocationSearch() =
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            changeDestRepository.refresh()
        }

    fun navigateToCreateOrder() = launchSafely {
        // The pick-up flag is updated before the navigation event goes out.
        createNewOrderRepository.updatePickUp(true)
        _eventFlow.emit(EventState.NavigateToCreateOrder)
    }

    fun onBack() = launchSafely {
        orderDetail.value.let {
            if (it is OrderDetail.Data) {
                val engagementStatus = OrderHistoryCollector(it.data).resolveStatus()
                // CloseScreen is emitted unless the allOf criteria of a REQUESTED status and a
                // non-scheduled, non-batch order evaluate true; when the detail is not Data,
                // nothing is emitted.
                if (!CriteriaCollector.allOf()
                        .and(engagementStatus == EngagementStatus.REQUESTED)
                        .and(it.data.isScheduledOrBatch().not())
                        .evaluate()
                ) _eventFlow.emit(EventState.CloseScreen)
            }
        }
    }

    fun onDriverAction(data: DriverAction) = launchSafely {
        emitDriverAction(data, this@DriverInfoModel)
    }

    fun selectDropOffLocation() =
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            // Only the first delivery is used, and it is null when the detail is not Data or the
            // list is empty.
            val deliveries = _orderDetailState.value.let {
                if (it is OrderDetail.Data) it.data.deliveries?.getOrNull(0) else null
            }

            val data = createEmptyRequest().copy(
                latitude = deliveries?.latitude.doubleOrZero(),
                longitude = deliveries?.longitude.doubleOrZero(),
            )
            // The stop is stored before the event is emitted, so the event always follows a
            // completed store call.
            changeDestRepository.storeStopData(
                data,
                1,
                1,
                0.0,
                0.0,
            )

            _eventFlow.emit(ChangeDestSelectDropOffLocation())
        }

    fun submitChangeDropOff() = viewModelScope.launch {
        // If the detail is not loaded as Data, nothing is emitted.
        val data = _orderDetailState.value.let { (it as? OrderDetail.Data)?.data } ?: return@launch
        val orderId = data.orderId
        val engagementId = data.engagementId.toString()

        _changeDropOffFlow.emit(orderId to engagementId)
    }

    fun toggleLoadingFlag() {
        // Two calls bring the flag back to its starting value; resetLoadingFlag forces it to false
        // instead.
        _loadingFlow.update { !it }
    }

    fun updateChat(orderId: Int?, count: Int) = launchSafely {
        (_orderDetailState.value as? OrderDetail.Data)?.data?.orderId.let {
            // For example, with a loaded order id of 42, updateChat(42, 3) sets the count to 3 and
            // updateChat(7, 3) is ignored; when the detail is not Data the id is null and never
            // matches.
            if (orderId == null || it != orderId) return@let
            chatCountFlow.emit(count)
        }
    }

    fun updateDetail(it: OrderDetail) = launchSafely {
        _orderDetailState.emit(it)
    }

    fun updateTracking(it: DeliveryTrackingState) = launchSafely {
        _trackingState.emit(it)
    }

    fun fetchChangeDestIfReady() {
        val response = (_trackingState.value as? DeliveryTrackingState.Data)?.data
        // The tracking response may be null here and is passed through as it is.
        if (response.isDropOffChangeable) {
            fetchChangeDest()
        }
    }

    private fun fetchChangeDest() = launchSafely {
        val data = _trackingState.value.let {
            (it as? DeliveryTrackingState.Data)?.data?.changeDestinationInfo
        }
        val driverState = driverInfo.value

        // The event needs a Success driver state, change-destination info in the tracking data,
        // and no earlier prompt; the flag is set before emitting, so a second call returns early.
        if (driverState != DriverInfoStatus.Loading && driverState is DriverInfoStatus.Success && data != null && !changeDestShown) {
            changeDestShown = true
            _eventFlow.emit(
                ChangeDest(
                    ChangeDestParams(
                        driverState.data,
                        "",
                        data.bannerImage.orEmpty(),
                        data.callDriverNote.orEmpty(),
                    ),
                ),
            )
        }
    }

    fun resetChangeDestShown() {
        changeDestShown = false
    }

    fun checkToShowInvoiceToast(wasGenerated: Boolean?, localInvoiced: Boolean?) =
        launchSafely {
            // Without loaded order data no toast is emitted.
            val orderDetail = orderStatus.value.second.let {
                (it as? OrderDetail.Data)
            } ?: return@launchSafely

            val remoteInvoiced = orderDetail.data.repeated_invoice == true
            // A null localInvoiced counts as false, just as a null wasGenerated does below.
            val isInvoiceEmailNotFound = localInvoiced == true

            val toastState = getInvoiceToast(
                remoteInvoiced,
                wasGenerated == true,
                orderDetail.data.hasInvoice,
                isInvoiceEmailNotFound,
            )

            // The toast event is delayed by half a second and then emitted on the shared events
            // flow.
            delay(500)
            _eventFlow.emit(InvoiceToastState(toastState))
        }

    fun resetLoadingFlag() {
        _loadingFlow.update { false }
    }
}
