/*
 * Runs the live screen for one placed delivery order: a map with pickup, drop-off, vehicle and
 * nearby-driver markers sits above a bottom sheet of order details, and the screen switches
 * between a finding-driver mode and a tracking mode. onCreate inflates the binding, starts
 * PlaceUICollector, feeds measured view heights to mapFocus, wires the bottom sheet and the
 * Compose views, and registers observers and receivers before initData starts PlaceOrderViewModel.
 * Broadcasts for tips, timeouts, chat messages and schedule changes mostly lead back into the view
 * models as order-detail reloads. Every exit that reports an outcome goes through
 * finishWithResult, which broadcasts "intent-in-trip-result" and then finishes.
 */
package xyz.be.delivery.ui.placing

import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import xyz.be.be_call.BeCallParticipant
import xyz.be.common.AppEventCenter
import xyz.be.core.notifyInTripInvoiceRideEnd
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.button.noRippleClickable
import xyz.be.core.ui.core.ui.cell.Cell
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonSizeV2
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonTypeV2
import xyz.be.core.ui.core.ui.v3.foundation.button.BeButtonV2
import xyz.be.core.ui.dialog.BuilderDialog
import xyz.be.core.ui.dialog.DialogCallback
import xyz.be.core.ui.dialog.DialogConfig
import xyz.be.core.ui.dialog.TextConfig
import xyz.be.core.ui.maps.MapsActivity
import xyz.be.core.ui.maps.findingdriver.MapFindDriverAnimation
import xyz.be.core.ui.maps.ui.model.DropOffOnMap
import xyz.be.core.ui.tipfordriver.SubmitTipStatus
import xyz.be.core.ui.tipfordriver.TipForDriverModel
import xyz.be.core.ui.widget.AlertView
import xyz.be.core.ui.widget.TipForDriverView
import xyz.be.core.ui.widget.ToastView
import xyz.be.core.util.addOnClickListener
import xyz.be.core.util.Event
import xyz.be.core.util.Utils
import xyz.be.core.util.orZero
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.core.util.showToast
import xyz.be.core.util.drawableToBitmap
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.newHome.utils.MyLocation
import xyz.be.customer.R
import xyz.be.customer.databinding.ActivityPlaceOrderBinding
import xyz.be.customer.live_activities.LiveActivitiesService
import xyz.be.customer.utils.BottomSheetHandler
import xyz.be.data.remote.dto.ActiveOrderDTO
import xyz.be.data.remote.dto.OnGoingRidePathResponse
import xyz.be.delivery.NotifyUtils
import xyz.be.delivery.event as deliveryCallbackEvent
import xyz.be.delivery.ui.cancel.CancelDeliveryActivity
import xyz.be.delivery.ui.cancel.CancelDeliveryViewModel
import xyz.be.delivery.ui.cancel.StateView
import xyz.be.delivery.ui.history.activity.DeliveryWebViewActivity
import xyz.be.delivery.ui.history.fragment.RecipientsHistoryAdapter
import xyz.be.delivery.ui.main.recent.banner.BannerViewModelV3
import xyz.be.delivery.ui.main.revamp.addstopinfo.formatTextPrice
import xyz.be.delivery.ui.main.trackPrice
import xyz.be.delivery.ui.manage.OpenChatViewModel
import xyz.be.delivery.ui.placing.component.ConfirmChangeDestTracking
import xyz.be.delivery.ui.placing.component.DriverTripInfo
import xyz.be.delivery.ui.placing.component.HeadStatusUI
import xyz.be.delivery.ui.placing.component.SubmitChangeDestTracking
import xyz.be.delivery.ui.placing.model.ArrivingState
import xyz.be.delivery.ui.placing.model.DeliveryTrackingState
import xyz.be.delivery.ui.placing.model.HeightOfViewStatus
import xyz.be.delivery.ui.placing.model.InTripUIState
import xyz.be.delivery.ui.placing.ui.BannerInTrip
import xyz.be.delivery.ui.schedule.OnScheduleDialogCancel
import xyz.be.delivery.util.dialPhone
import xyz.be.delivery.util.toTrackingLatLng
import xyz.be.delivery.util.freeCall.FreeCallUtils
import xyz.be.delivery.util.getFromLatLng
import xyz.be.delivery.util.isShowPickup
import xyz.be.delivery.util.isTwoHourService
import xyz.be.delivery.util.observerHeight
import xyz.be.delivery.util.scrollToTop
import xyz.be.delivery.util.toDropOffOnMap
import xyz.be.model.remote.response.MenusLiveTrackingResponse
import xyz.be.model.remote.response.OrderHistoryObjectV2
import xyz.be.model.remote.response.driver.DriverY
import xyz.be.model.type.DestinationStatus
import xyz.be.model.type.EngagementStatus
import xyz.be.new_core_ui.common.dpToPx
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState

/**
 * Relies on inherited MapsActivity members such as map, polyline, vehicleMarker and the marker
 * setters. The two OnScheduleDialogCancel overrides act only when the id they receive matches the
 * currently loaded order.
 */
class PlaceOrderActivity : MapsActivity(), OnScheduleDialogCancel {

    /**
     * Assigned in onCreate before anything else touches views. The lazy properties that read it
     * (mBehavior, findingHandler) must not be accessed earlier.
     */
    internal lateinit var mBinding: ActivityPlaceOrderBinding

    internal val dialogHandler by lazy { BottomSheetHandler() }

    // ViewModel Properties
    internal val mViewModel: PlaceOrderViewModel by viewModel()
    internal val viewModelDriverInfo: DriverInfoModel by viewModel()
    private val viewModelFiding: FindingModel by viewModel()
    private val viewModelBanner: BannerViewModelV3 by viewModel()
    internal fun bannerViewModel() = viewModelBanner

    /**
     * Handed to the injected eventTracking as a Koin parameter. getName re-reads getScreenName on
     * every call, so the reported screen follows the order status as it changes.
     */
    val trackingView = object : TrackingView {
        override val name: String
            get() = getScreenName().value
    }

    /**
     * Each tracker reads its IDeliveryTracking through a provider when an event is sent;
     * eventTracking's view computes the screen name at that moment.
     */
    internal val tracking: PadInTripTracking by lazy { PadInTripTracking(TrackingProvider(this)) }
    private val submitChangeDestTracking: SubmitChangeDestTracking by lazy { SubmitChangeDestTracking(ChangeDestTrackingProvider(this)) }
    internal val confirmChangeDestTracking: ConfirmChangeDestTracking by lazy { ConfirmChangeDestTracking(ConfirmChangeDestTrackingProvider(this)) }

    // Tracking
    val eventTracking: IDeliveryTracking by inject { parametersOf(trackingView) }
    val _confirmChangeDestTracking: IDeliveryTracking by inject { parametersOf() }
    val _submitChangeDestTracking: IDeliveryTracking by inject { parametersOf() }

    private val viewModelCancel: CancelDeliveryViewModel by viewModel()
    private val tipViewModel: TipForDriverModel by viewModel()

    /**
     * Built on first use and bound to rootFindingView, so it needs mBinding. Its listener reports
     * the cancel row seen when the sheet expands; the row itself opens the cancel screen.
     */
    private val findingHandler: PadFindingTypeImpl<View> by lazy {
        PadFindingTypeImpl(this, mBinding.rootFindingView, block = FindingHandlerListener(this))
    }

    val viewModelChat: OpenChatViewModel by viewModel()

    /**
     * Resolved on first access from the bottom sheet inside contentPlaceOrder. It is valid only
     * after setContentView in onCreate.
     */
    internal val mBehavior by lazy { BottomSheetBehavior.from(mBinding.contentPlaceOrder.layout) }
    internal val changeDestHandler by lazy { ChangeDestSheetHandler(mBehavior) }
    internal val orderListHandler by lazy { OrderListSheetHandler() }
    internal val orderSheetController by lazy { OrderSheetController(this) }
    /**
     * Defaults to 0 when the extra is absent. Both newIntent factories put it, and initData reads
     * it in onCreate, so it is fixed for the activity's lifetime.
     */
    internal val orderId: Int by lazy { this.intent.getIntExtra("orderId", 0) }
    /**
     * Null when the activity was opened through the newIntent overload without a pickup.
     * focusPickup falls back to it only while no order detail is loaded.
     */
    private val currentLocation by lazy { this.intent.getParcelableExtra<LatLng>("pickup") }
    internal val promotionName by lazy { this.intent?.getStringExtra("promotionName") }

    /**
     * Makes the background-restriction check run only on the first ACCEPTED status this instance
     * sees, not on every later reload.
     */
    private var isFirstAccepted = true
    internal val mAdapter by lazy {
        RecipientsHistoryAdapter(this, OpenGiftCardAction(this), { viewModelDriverInfo.fetchChangeDestIfReady() }, ShowRecipientSheetAction(this))
    }

    private var mapFindDriverAnimation: MapFindDriverAnimation? = null
    private var dialog: BuilderDialog? = null
    var isTrackingFlag = false
    var isConfirmingTip = false
    /**
     * Set when the chat screen is opened. onResume then clears it and reloads the tip and the
     * order detail once, to pick up changes made while away.
     */
    private var isTripRequested = false
    /**
     * Chooses which goBackByManual variant runs after a successful cancel. It is reset to false
     * after every cancel state update.
     */
    private var isMapShown = false
    /**
     * Guards trackPrice so the price event is sent at most once per activity instance, even though
     * ACCEPTED can arrive on many reloads.
     */
    private var isPriceTracked = false

    /** Set once the finding and the driver screen views have been reported. */
    internal var isFindingTracked = false
    internal var isDriverScreenTracked = false

    /**
     * Without loaded detail it returns the finding-driver screen. Ride orders, and any status
     * other than REQUESTED, return the in-delivery screen. Example: a delivery in REQUESTED gives
     * pad_finding_driver, and the same order once ACCEPTED gives pad_in_delivery. An unknown
     * status value maps to null, and null is not REQUESTED, so it also counts as in-delivery.
     */
    internal fun getScreenName(): IDeliveryTracking.ScreenName {
        val order: OrderHistoryObjectV2 =
            mViewModel.orderLive.value ?: return IDeliveryTracking.ScreenName.pad_finding_driver
        val status = EngagementStatus.getStatusByValue(order.status)
        return if (!order.isDelivery || status != EngagementStatus.REQUESTED) IDeliveryTracking.ScreenName.pad_in_delivery else IDeliveryTracking.ScreenName.pad_finding_driver
    }

    /**
     * Registered through NotifyUtils for three actions in onCreate and unregistered in onDestroy.
     * Each branch filters by action, so other intents are ignored.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "intent-denomination-tip-success" -> {
                    // The success flag travels as a boolean extra. onTipSubmitted in this class
                    // sends this same action with key_status_mode and key_message.
                    val isSuccess = intent.getBooleanExtra("key_status_mode", false)
                    runOnUiThread {
                        mBinding.root.post {
                            // The toast is posted to the root view's queue, so it runs after
                            // pending UI work, while the collapse below happens right away. On
                            // failure the sender's key_message is shown, or the generic tip error
                            // if it is missing.
                            val message: String =
                                if (isSuccess) getString(R.string.txt_msg_tip_intrip_success) else intent.getStringExtra("key_message") ?: getString(R.string.tip_error_message)
                            this@PlaceOrderActivity.showToast(message)
                        }
                        if (isSuccess) {
                            collapseBottomSheet()
                        }
                    }
                    // Runs whether or not the tip succeeded, so the tip view and the order totals
                    // are refreshed from the server either way.
                    tipViewModel.fetchTipDetail()
                    mViewModel.getOrderDetailApi(orderId)
                }
                "intent-pad-order-time-out" -> {
                    // A missing data extra ends onReceive. A malformed payload makes JSONObject
                    // throw inside the receiver.
                    val jsonOb = JSONObject(intent.getStringExtra("data") ?: return)
                    // optInt yields 0 when order_id is absent, so only a timeout for this screen's
                    // order stops tracking and dismisses the timeout dialog.
                    if (jsonOb.optInt("order_id") == orderId) {
                        stopOrderTracking()
                        mViewModel.dismissDialogTimeout()
                    }
                }
                "intent-message" -> {
                    mViewModel.onPushReceived(intent)
                }
            }
        }
    }

    /**
     * Counts an incoming chat message for the order in the extra. A missing extra gives -1, and a
     * null intent passes a null id. The read receiver below uses the same path with unread count
     * 0.
     */
    private val newMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val id = intent?.getIntExtra("order_id", -1)
            mViewModel.newMessageFrom(id, true)
            viewModelDriverInfo.updateChat(id, 1)
        }
    }

    private val readMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val id = intent?.getIntExtra("order_id", -1)
            mViewModel.newMessageFrom(id, false)
            viewModelDriverInfo.updateChat(id, 0)
        }
    }

    /**
     * The local orderId read from the JSON shadows the activity's property. The comparison uses
     * mViewModel.orderId. Any schedule update for this order reloads the detail, except one
     * carrying flag 312.
     */
    private val mScheduleReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            val data = intent.getStringExtra("data")
            if (data != null) {
                val json = JSONObject(data)
                val flag = json.optInt("flag", 0)
                val orderId = json.optInt("order_id", 0)
                if (mViewModel.orderId == orderId && flag != 312) {
                    mViewModel.getOrderDetailApi(orderId)
                }
            }
        }
    }

    /**
     * Applies one snapshot of order detail. It publishes the pickup marker data, updates the
     * engagement status for non-ride orders, resets the finding and in-trip callbacks, and then
     * branches on status. Terminal statuses stop tracking and finish with a result. Status and map
     * focus are refreshed at the end for every branch.
     */
    internal fun onOrderDetail(orderDetail: OrderHistoryObjectV2, data: DeliveryTrackingState.Data?) {
        // A status value that maps to no EngagementStatus is treated as REQUESTED, so it takes the
        // finding branch instead of the else branch that finishes.
        val status = EngagementStatus.getStatusByValue(orderDetail.status) ?: EngagementStatus.REQUESTED
        mViewModel.trackingBookingRequest(promotionName, orderDetail)
        viewModelFiding.orderSource.value = orderDetail
        val pickupLatLng = orderDetail.getFromLatLng()
        // Publishes pickup position, address name and the two-hour flag as a Triple, the shape
        // onPickupTriple takes.
        mViewModel.pickupMarkerData.value = Triple(pickupLatLng, orderDetail.getPickupAddressName(), orderDetail.isTwoHourService())
        if (!!orderDetail.isDelivery) {
            mViewModel.startTimerByStatus(status)
        }
        // setBinderEnabled inverts its argument. The menu button is disabled only while a
        // non-delayed order is still REQUESTED.
        setBinderEnabled(status == EngagementStatus.REQUESTED && !mViewModel.isCurrentOrderPending())
        // Both callback flags are cleared first, so only the REQUESTED branch below turns finding
        // back on for this order id.
        deliveryCallbackEvent?.updateDriverSearch(false, null)
        deliveryCallbackEvent?.setShoppingInTrip(false)
        // Set up only once, when no animator exists yet, so later reloads keep the same animator.
        if (mViewModel.trackingAnimator == null) {
            orderDetail.toDropOffOnMap()
            mViewModel.setupTrackingAnimator(pickupLatLng)
        }
        when (status) {
            EngagementStatus.REQUESTED -> {
                if (!mViewModel.isCurrentOrderPending()) {
                    deliveryCallbackEvent?.updateDriverSearch(true, orderDetail.orderId.toLong())
                    deliveryCallbackEvent?.setRequesting(true)
                    orderDetail.toDropOffOnMap()
                    mViewModel.setupTrackingAnimator(pickupLatLng)
                } else {
                    // A delayed REQUESTED order leaves finding mode and shows its deliveries at
                    // once. Null entries are dropped, and missing data or response gives an empty
                    // list.
                    mViewModel.clearFinding()
                    val deliveries = data?.data?.deliveries
                    mViewModel.updateDeliveryTracking((deliveries ?: emptyList()).filterNotNull(), data?.data, false)
                }
            }
            EngagementStatus.ACCEPTED -> {
                mViewModel.trackingEventAcceptedOrArrivedTrip(promotionName)
                // Runs once per instance, on the first ACCEPTED update.
                if (isFirstAccepted) {
                    isFirstAccepted = false
                    showBackgroundDialogIfNeeded()
                }
                // Nearby-driver markers are cleared once a driver has taken the order.
                // onDriverMarkers clears on an empty list.
                mViewModel.updateDriverMarkers(emptyList())
                if (!isPriceTracked) {
                    isPriceTracked = true
                    trackPrice(orderDetail, eventTracking)
                }
            }
            EngagementStatus.ARRIVED -> {
                mViewModel.trackingEventAcceptedOrArrivedTrip(promotionName)
            }
            EngagementStatus.STARTED -> Unit
            // The order of steps matters: tracking stops before the end-trip broadcast and event,
            // and backByEndTrip finishes last, with a refresh result.
            EngagementStatus.ENDED -> {
                stopOrderTracking()
                mViewModel.trackingEventEndTrip(promotionName)
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("intent-end-trip"))
                AppEventCenter.notifyInTripInvoiceRideEnd()
                backByEndTrip()
            }
            // Rejection by the system finishes with error code 3. Rejections after acceptance
            // below use code 1, and timeouts reach code 2 through cancelOrderDefault. Each carries
            // the refund title and message.
            EngagementStatus.REJECTED_BY_SYSTEM -> {
                stopOrderTracking()
                mViewModel.trackingEventCancelByDriver(promotionName)
                backByCancel(3, orderDetail.refundTitle, orderDetail.refundMessage)
            }
            EngagementStatus.ACCEPTED_THEN_REJECTED,
            EngagementStatus.CANCELLED_ACCEPTED_REQUEST -> {
                stopOrderTracking()
                mViewModel.trackingEventCancelByDriver(promotionName)
                backByCancel(1, orderDetail.refundTitle, orderDetail.refundMessage)
            }
            // This branch does not finish here. onOrderTimeout stops tracking and posts the cancel
            // result to the view model with the refund text.
            EngagementStatus.TIMEOUT -> {
                onOrderTimeout(orderDetail.refundTitle, orderDetail.refundMessage)
            }
            else -> {
                stopOrderTracking()
                finish()
            }
        }
        // Runs after every branch, including those that have already called finish.
        mViewModel.ringtoneDriverAccepted(status.value)
        focusOrderOnMap(orderDetail)
    }

    /**
     * Keeps the ride path list only while the trip is STARTED, or before any detail is loaded. On
     * the first call (latestTimePathCall 0) only the last two points are kept. Later calls keep
     * only points with a higher id and replace the list. Example: latest 200 and paths with ids
     * 100, 200, 300 leave just 300.
     */
    private fun onRideResponse(response: OnGoingRidePathResponse?) {
        if (response == null) return
        val trip = mViewModel.orderLive.value
        if (trip != null && trip.status != EngagementStatus.STARTED.value) {
            return
        }
        if (mViewModel.latestTimePathCall == 0L) {
            mViewModel.onGoingRidePathList = (response.ridePaths ?: listOf()).takeLast(2)
            return
        }
        val pathNew = (response.ridePaths ?: listOf()).filter {
            (it.id ?: 0L) > mViewModel.latestTimePathCall
        }
        mViewModel.onGoingRidePathList = pathNew
    }

    /**
     * Ignores null and false. Each true value starts another endless back-and-forth slide of the
     * arrow hint from 0 to 10 px, with a 200 ms start delay and 1 s per leg.
     */
    private fun onBannerFlag(isScale: Boolean?) {
        if (isScale != true) return
        ObjectAnimator.ofFloat(mBinding.imgArrowHint, "translationX", 0f, 10f).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            startDelay = 200
            duration = 1000
            start()
        }
    }

    /**
     * Clears all driver markers and redraws one bike marker per driver at its bearing. An empty
     * list leaves the map clear, and null leaves it unchanged.
     */
    private fun onDriverMarkers(drivers: List<DriverY>?) {
        if (drivers == null) return
        clearVehicleMarkers()
        val latLngList = ArrayList<LatLng>()
        for (driver in drivers) {
            val latLng = LatLng(driver.latitude, driver.longitude)
            latLngList.add(latLng)
            addVehicleMapMarker(
                latLng,
                driver.bearing.toFloat(),
                ContextCompat.getDrawable(this, R.drawable.ic_bike_marker_core_normal).drawableToBitmap(this),
                mViewModel.markerIcon
            )
        }
    }

    /**
     * The pair holds the new position and its animation duration. The current route size and an
     * on-path check decide whether the move is animated.
     */
    private fun onVehicleMarker(vehicle: Pair<LatLng, Long>?) {
        if (vehicle == null) return
        val latLng = vehicle.first
        val duration = vehicle.second
        val onPath = polylineMerge.isLocationOnPath(latLng)
        val csize = polylineMerge.size()
        // a jump off the current route is applied without animation
        val newDuration = if (
            mViewModel.getArrivingPath(vehicleMarker?.position, latLng, onPath, csize)
        ) {
            1L
        } else duration
        updateVehicleMapMarker(
            latLng,
            newDuration,
            ContextCompat.getDrawable(this, R.drawable.ic_bike_marker_core_normal).drawableToBitmap(this),
            mViewModel.markerIcon
        )
    }

    /**
     * Each event is handled once through getContentIfNotHandled. A consumed event yields null and
     * falls to the else branch. A two-hour route is drawn with the extra flag and then refocuses
     * the map on the order.
     */
    private fun onArrivingEvent(value: Event<ArrivingState>) {
        when (val data = value.getContentIfNotHandled()) {
            is ArrivingState.Data -> data.route.separatedPolyline?.let { drawPath(it) }
            is ArrivingState.NewDriverLocation -> polylineMerge.startWithNewLocation(data.newDriverLatLng)
            ArrivingState.None -> Unit
            ArrivingState.ClearRoute -> polylineMerge.remove()
            is ArrivingState.TwoHourRouteState -> {
                data.route.separatedPolyline?.let {
                    drawPath(it, true)
                    mViewModel.orderLive.value?.let { order ->
                        focusOrderOnMap(order)
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * Draws the pickup marker with its address label and the two-hour flag. Null is ignored.
     */
    private fun onPickupTriple(value: Triple<LatLng, String?, Boolean>?) {
        if (value == null) return
        val pickupLocation = value.first
        val pickupLocationAddress = value.second
        val isTwoHour = value.third
        setPickupMapMarker(
            pickupLocation,
            ContextCompat.getDrawable(this, R.drawable.be_ics_illicon_colored_pad_pickupmap).drawableToBitmap(),
            pickupLocationAddress.orEmpty(),
            isTwoHour
        )
    }

    private fun onMapFocus(item: LatLng?) {
        centerVehicleMarker(item)
    }

    /**
     * Centres the camera on the given point, or on the vehicle marker when there is none.
     */
    private fun centerVehicleMarker(latLng: LatLng?) {
        val target = latLng ?: vehicleMarker?.position ?: return
        googleMap?.animateCamera(CameraUpdateFactory.newLatLng(target))
    }

    /**
     * Orders drop-offs by sortOf, so completed ones are placed first, then failed, then those
     * still in progress.
     */
    private fun onDropOffs(items: List<DropOffOnMap>?) {
        if (items == null) return
        updateDropOffMarkers(sortOf(items))
    }

    /**
     * Flags the trip so onResume reloads the tip and the order detail after the chat screen
     * closes.
     */
    private fun onActiveOrder(it: ActiveOrderDTO) {
        isTripRequested = true
        deliveryCallbackEvent?.openEngagement(this@PlaceOrderActivity, it.engagementId?.toString(), it.orderId?.toString())
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    /**
     * Observes the cancel view model. A successful cancel finishes with a manual re-order result,
     * with force_manual_service true only when isMapShown is set.
     */
    private fun initTipObservers() {
        viewModelCancel.cancelState.observe(this) {
            if (it == StateView.SUCCESS_CANCEL) {
                if (isMapShown)
                    goBackByManual()
                else
                    goBackByManual(false)
            }
            isMapShown = false
        }
    }

    /**
     * Uses the loaded order's pickup if there is one, otherwise the pickup extra. That extra may
     * be null.
     */
    private fun focusPickup() {
        val model = mViewModel.mMapFocusModel
        val pickup = mViewModel.orderLive.value?.getFromLatLng() ?: currentLocation
        model.updateCurrentLocation(pickup)
    }

    /**
     * Builds the background-run dialog once and caches it in dialog. Accepting it records
     * isBackgroundSettingOpened, which stops showBackgroundDialogIfNeeded for good, and then opens
     * this app's system settings page.
     */
    private fun cancelDialogShow(): BuilderDialog? {
        if (dialog == null) {
            val config = DialogConfig(false)
                .setTopTitle(TextConfig(getString(R.string.enable_app_to_run_in_background)))
                .setContent(TextConfig(getString(R.string.msg_enable_run_background)))
                .setGravity(Gravity.LEFT)
                .setPositiveText(getString(R.string.yes))
                .setNegativeText(getString(R.string.just_cancel))
                .setPositiveCallback(object : DialogCallback {
                    override fun onClick() {
                        mViewModel.deliveryPrefs.alertRunOnBackground = true
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.data = Uri.fromParts("package", packageName, null)
                        startActivity(intent)
                    }
                })
            dialog = BuilderDialog(this@PlaceOrderActivity, config)
        }
        return dialog
    }

    /**
     * Outcomes are reported by local broadcast, not setResult. Any action on the given intent is
     * overwritten. The return value is LocalBroadcastManager's report of whether a receiver
     * matched, and finish runs either way.
     */
    private fun finishWithResult(intent: Intent): Boolean {
        intent.action = "intent-in-trip-result"
        val send =
            LocalBroadcastManager.getInstance(this@PlaceOrderActivity).sendBroadcast(intent)
        finish()
        return send
    }

    /**
     * Reports that the order should be re-placed as a manual order, with the order id and the
     * force flag.
     */
    private fun goBackByManual(forceManualService: Boolean = true): Boolean {
        val i = Intent()
        i.putExtra("key_status_mode", "to_back_by_switch_manual_re_order")
        i.putExtra("force_manual_service", forceManualService)
        i.putExtra("orderId", mViewModel.orderId)
        return finishWithResult(i)
    }

    internal fun backByEndTrip() {
        val intent = Intent()
        intent.putExtra("key_status_mode", "to_ma_na_refresh")
        finishWithResult(intent)
    }

    /**
     * The error dialog extras are added only for a non-null status code. User-initiated cancels
     * pass null, so they carry no dialog text. The order id and isNavigateToManage are always
     * included.
     */
    internal fun backByCancel(errorStatus: Int?, title: String?, message: String?) {
        val intent = Intent()
        intent.putExtra("key_status_mode", "to_back_by_cancel_order")
        if (errorStatus != null) {
            intent.putExtra("error_dialog", errorStatus)
            intent.putExtra("error_title_dialog", title)
            intent.putExtra("error_message_dialog", message)
        }
        intent.putExtra("orderId", mViewModel.orderId)
        intent.putExtra("navigateToManage", mViewModel.isNavigateToManage)
        finishWithResult(intent)
    }

    /**
     * Shows or hides the payment breakdown rows. Each optional row needs the toggle open and its
     * own flag or a positive amount, and the arrow rotates 180 degrees when open. orZero turns
     * null fees into 0, and toLong truncates, so 12500.9 shows as 12500.
     */
    internal fun setCancelVisible(isShowing: Boolean, order: OrderHistoryObjectV2) {
        val bindingScreenName = mBinding.contentPlaceOrder.contentOrderDetail.contentPaymentInfo
        bindingScreenName.imgPaymentToggle.rotation = if (isShowing) 180f else 0f

        // layout bulky item
        bindingScreenName.titleBulky.visibility = if (order.isBulky == true && isShowing) View.VISIBLE else View.GONE
        bindingScreenName.tvBulky.visibility = if (order.isBulky == true && isShowing) View.VISIBLE else View.GONE
        val bulkyItemFee = order.bulkyFee.orZero()
        bindingScreenName.tvBulky.text = bulkyItemFee.toLong().formatTextPrice()

        // layout notify
        bindingScreenName.titleSMS.visibility = if (order.use_sms_service == true && isShowing) View.VISIBLE else View.GONE
        bindingScreenName.tvSMS.visibility = if (order.use_sms_service == true && isShowing) View.VISIBLE else View.GONE

        // layout door to door
        bindingScreenName.titleD2D.visibility = if (order.use_door_to_door_service == true && isShowing) View.VISIBLE else View.GONE
        bindingScreenName.tvD2D.visibility = if (order.use_door_to_door_service == true && isShowing) View.VISIBLE else View.GONE
        val door2DoorFee = order.door_to_door_fee.orZero()
        bindingScreenName.tvD2D.text = door2DoorFee.toLong().formatTextPrice()
        val moneySms = order.sms_fee.orZero()
        bindingScreenName.tvSMS.text = moneySms.toLong().formatTextPrice()

        // layout be 1
        val moneySpendCoin = order.spendCoin.orZero()

        // The coin row appears only for a positive spend, and the amount is shown as a negative
        // value.
        bindingScreenName.titleBeOne.visibility = if (moneySpendCoin > 0.0 && isShowing) View.VISIBLE else View.GONE
        bindingScreenName.tvBeOne.visibility = if (moneySpendCoin > 0.0 && isShowing) View.VISIBLE else View.GONE
        val beOneMoney = moneySpendCoin.toLong().formatTextPrice()
        bindingScreenName.titleBeOne.text = getString(R.string.txt_pad_be_one, beOneMoney)
        bindingScreenName.tvBeOne.text = "-${beOneMoney}"

        // layout tip
        val tipAmount = order.getTotalTipAmount
        // Both tip views hide when the total tip is 0, whatever the toggle state.
        val isShowTip = tipAmount > 0
        bindingScreenName.tvPreTip.text = Utils.formatMoney(this@PlaceOrderActivity, "", tipAmount, true)
        bindingScreenName.tvPreTip.visibility = if (isShowTip && isShowing) View.VISIBLE else View.GONE
        bindingScreenName.titlePreTip.visibility = if (isShowTip && isShowing) View.VISIBLE else View.GONE

        // other
        bindingScreenName.titleFee.visibility = if (isShowing) View.VISIBLE else View.GONE
        bindingScreenName.tvFee.visibility = if (isShowing) View.VISIBLE else View.GONE
        bindingScreenName.titleDiscount.visibility = if (isShowing) View.VISIBLE else View.GONE
        bindingScreenName.tvDiscount.visibility = if (isShowing) View.VISIBLE else View.GONE

        bindingScreenName.titleInsurance.visibility = if (order.getInsuranceFee() > 0.0 && isShowing) View.VISIBLE else View.GONE
        bindingScreenName.tvInsurance.visibility = if (order.getInsuranceFee() > 0.0 && isShowing) View.VISIBLE else View.GONE

        bindingScreenName.divider.visibility = if (isShowing) View.VISIBLE else View.GONE
    }

    private fun hidePaymentToggle(hide: Boolean) {
        mBinding.contentPlaceOrder.contentOrderDetail.contentPaymentInfo.imgPaymentToggle.visibility =
            if (hide) View.GONE else View.VISIBLE
    }

    /**
     * The argument is inverted: true disables btnMenu and false enables it.
     */
    private fun setBinderEnabled(isShowDialog: Boolean) {
        mBinding.btnMenu.isEnabled = !isShowDialog
    }

    /**
     * Timeouts skip the cancel event and pass error code 2. User cancels pass null, so
     * backByCancel adds no error dialog extras. Both clear the finding-order callback first.
     */
    private fun cancelOrderDefault(isTimeOut: Boolean, title: String? = "", message: String? = "") {
        deliveryCallbackEvent?.updateDriverSearch(false, null)
        if (!isTimeOut) {
            trackCancelOrder()
        }
        backByCancel(if (isTimeOut) 2 else null, title, message)
    }

    private fun onOrderTimeout(refundTitle: String? = "", refundMessage: String? = "") {
        stopOrderTracking()
        mViewModel.refundInfoLive.postValue(Triple(true, refundTitle.orEmpty(), refundMessage.orEmpty()))
    }

    private fun stopOrderTracking() {
        mViewModel.stopTimers()
    }

    private fun collapseBottomSheet() {
        mBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun onBottomSheetStateUpdate(isExpand: Boolean) {
        mBehavior.state = if (isExpand) BottomSheetBehavior.STATE_EXPANDED
        else BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Shown when the order has no insurance detail link. The action handler is empty, so the
     * dialog only closes.
     */
    private fun openFailInsurance() {
        val title = getString(R.string.text_chung_nhan)
        BeDialog.create().setUiState(
            DialogUiState(
                category = DialogCategory.TEXT,
                type = DialogType.SUBTITLE_ACTION,
                contentType = DialogContentType.SUB_TITLE,
                title = title,
                primaryButtonLabel = getString(R.string.txt_ok),
                isCancelable = false
            )
        ).setOnPrimaryButtonClick {
        }.show(supportFragmentManager, "BeDialog")
    }

    /**
     * Does nothing until order detail is loaded. Request code 1000 is matched in onActivityResult.
     * The last flag says whether a driver's vehicle info is present.
     */
    private fun openCancelDelivery() {
        val order = mViewModel.orderLive.value ?: return
        startActivityForResult(
            CancelDeliveryActivity.newIntent(order.orderId, order.sessionId, mViewModel.getPadServiceType(), order.vehicleInfo != null, this),
            1000
        )
    }

    /**
     * Error codes 1 to 4 each show a different alert, and code 1 includes the order limit. Any
     * other code creates the order. trackAlertShown runs in both cases.
     */
    private fun checkCanPlaceOrder() {
        val errorCode = mViewModel.mCreateOrderModel.canPlaceOrderErrorCode
        val limit = mViewModel.mCreateOrderModel.orderLimit
        when (errorCode) {
            1 -> showAlert(
                getString(R.string.order_limit_warning, limit.toString()),
                R.drawable.background_fff9d5_rounded_radius_5,
                R.drawable.ic_pad_warning
            )
            2 -> showAlert(
                getString(R.string.order_waiting_for_driver_start_trip_warning),
                R.drawable.background_dcedff_rounded_radius_5,
                R.drawable.ic_pad_info
            )
            3 -> showAlert(
                getString(R.string.pad_wait_for_new_place),
                R.drawable.background_dcedff_rounded_radius_5,
                R.drawable.ic_pad_info
            )
            4 -> showAlert(
                getString(R.string.create_order_with_kyc_confirm_msg),
                R.drawable.background_dcedff_rounded_radius_5,
                R.drawable.ic_pad_info
            )
            else -> createNewOrder()
        }
        trackAlertShown()
    }

    internal fun createNewOrder() {
        viewModelDriverInfo.navigateToCreateOrder()
    }

    /**
     * With no vehicle info, name, phone and image become empty strings, while the driver and
     * engagement ids become the text "null" through toString on null.
     */
    internal fun openFreeCall() {
        trackFreeCall()
        trackFreeCallSelect()
        val driverInfoDTO = mViewModel.orderLive.value?.vehicleInfo
        val driverPhone = driverInfoDTO?.phone_no ?: ""
        val driverName = driverInfoDTO?.name ?: ""
        val imgDriver = driverInfoDTO?.driver_image ?: ""
        val driverId = driverInfoDTO?.driverId.toString()
        val driver = BeCallParticipant(driverId, true, driverName, imgDriver, driverPhone)
        FreeCallUtils.startOutgoingCall(driver, driverInfoDTO?.engagement_id.toString(), "DELIVERY")
    }

    /**
     * The call event is sent before the phone check, so a blank or missing driver phone still
     * records the tap but places no call.
     */
    internal fun callDriver(isTracking: Boolean = true) {
        if (isTracking) {
            trackNormalCall()
        }
        val phone = mViewModel.orderLive.value?.vehicleInfo?.phone_no
            ?.takeIf { !it.isBlank() } ?: return
        dialPhone(phone)
    }

    /**
     * Opens the chat and records a select event for the message button with fixed placeholder
     * params.
     */
    internal fun openChat() {
        openChatScreen()
        sendTrackEvent(
            IDeliveryTracking.EventName.SELECT,
            hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_message",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to "Nhắn tin",
                "source" to "N/A",
                "item_id" to "N/A",
                "index" to "N/A"
            )
        )
    }

    /**
     * Sets isTripRequested so returning from chat reloads the detail, and posts needFlutter false
     * before the callback opens the chat.
     */
    private fun openChatScreen() {
        isTripRequested = true
        val order = mViewModel.orderLive.value
        mViewModel.needFlutter.postValue(false)
        deliveryCallbackEvent?.openEngagement(this, order?.engagementId?.toString(), order?.orderId?.toString())
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    /**
     * The counter goes up on every check, whether or not the dialog is shown, so the check runs at
     * most three times across sessions. Example: count 2 becomes 3 and may show the dialog, and
     * the next call fails count < 3. It stops for good once settings were opened.
     */
    private fun showBackgroundDialogIfNeeded() {
        val isOpened = mViewModel.deliveryPrefs.alertRunOnBackground
        var count = mViewModel.deliveryPrefs.deliveryRetryLimit
        if (!isOpened && count < 3) {
            val pref = mViewModel.deliveryPrefs
            count++
            pref.deliveryRetryLimit = count
            if (Utils.isBackgroundRestricted()) {
                cancelDialogShow()?.takeIf { !it.isShowing }?.show()
            }
        }
    }

    /**
     * Shows a top toast anchored to btnMenu for the duration carried by the redispatch state.
     */
    internal fun showRedispatchToast(duration: Long) {
        ToastView.create(mBinding.root, lifecycle)
            .setDuration(duration)
            .setMessage(
                R.drawable.ic_logo_notification,
                getString(R.string.txt_pad_noti_redispatch_message),
                getString(R.string.txt_pad_noti_redispatch_title)
            )
            .alignTop(mBinding.btnMenu)
            .setCardColor(R.color.pad_text_color)
            .setTitleColor(android.R.color.white)
            .setTextColor(android.R.color.white)
            .attach()
            .show()
    }

    /**
     * Shows a dismissible alert at the bottom of the map container with the given background and
     * icon resources.
     */
    private fun showAlert(message: String, background: Int, icon: Int) {
        AlertView.getOrCreate(this, mBinding.mapContainer)
            .setGravity(Gravity.BOTTOM)
            .setCloseIconResId(R.drawable.ic_pad_close)
            .setIconResId(icon)
            .setBackgroundResId(background)
            .setMessage(message)
            .show()
    }

    /**
     * Records the share event, then lets the user pick an app to send the text. A null
     * shareContent is passed through as the extra.
     */
    internal fun sendShareIntent(shareContent: String?) {
        sendTrackEvent(
            IDeliveryTracking.EventName.SELECT,
            hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_share_route",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to getString(R.string.pad_sharing_order),
                "source" to "N/A",
                "item_id" to "N/A",
                "index" to "N/A"
            )
        )
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareContent)
        startActivity(
            Intent.createChooser(
                sharingIntent, getString(R.string.pad_sharing_order)
            )
        )
    }

    /**
     * The offset is 0 when the sheet is collapsed and 1 when expanded. The header grows to 52dp
     * times offset and fades in, the title and close button slide by header height times (1 -
     * offset), and map actions fade out. Example: 0.5 gives a 26dp header at half alpha. When
     * fully expanded the menu is disabled. When collapsed it is re-enabled unless a non-delayed
     * order is still REQUESTED, and the details scroll to the top.
     */
    internal fun updateSlideViews(offset: Float) {
        val content = mBinding.contentPlaceOrder
        val reverse = 1 - offset
        val translation = content.layoutToolbar.height * reverse
        content.layoutToolbar.layoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (dpToPx(52f) * offset).toInt())
        content.btnClose.translationY = translation
        content.titleToolbar.translationY = translation
        content.layoutToolbar.alpha = offset
        mBinding.layoutMapActions.alpha = reverse
        if (offset == 1f) {
            setBinderEnabled(true)
        } else if (offset == 0f) {
            val order = mViewModel.orderLive.value
            setBinderEnabled(order != null && order.status == EngagementStatus.REQUESTED.value && !mViewModel.isCurrentOrderPending())
            content.scrollViewPlaceOrder.scrollToTop()
        }
    }

    /** Finding mode holds the map still: its gestures are off while [on]. */
    private fun setFindingMode(on: Boolean) = setGesturesEnabled(on)

    /**
     * Needs a ready map and creates the animation on first use if onMapReady has not already. In
     * finding mode the details are hidden, the sheet is collapsed and the pulse is centered on the
     * order's pickup. Without detail, that return leaves the whole function, so isSkipCollapsed
     * stays unchanged.
     */
    internal fun animationFindDriver(finding: Boolean) {
        Log.v("MAP_FOCUS", "animationFindDriver show=$finding mViewModel.isCurrentOrderPending()=${mViewModel.isCurrentOrderPending()}")
        if (googleMap == null) return
        if (mapFindDriverAnimation == null) {
            mapFindDriverAnimation = MapFindDriverAnimation({ googleMap }, lifecycle.coroutineScope)
                .applyStyle(ContextCompat.getColor(this, R.color.yellow500))
        }
        if (finding) {
            mBinding.contentPlaceOrder.root.visibility = View.INVISIBLE
            setFindingMode(true)
            mBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            mapFindDriverAnimation?.let { animation ->
                val order = mViewModel.orderLive.value ?: return
                animation.setLatLng(LatLng(order.pickupLat, order.pickupLng))
                animation.start()
            }
        } else {
            // Leaving finding mode keeps pickup focus only when the order still wants the pickup
            // shown, restores the details and stops the pulse.
            setFindingMode(mViewModel.orderLive.value.isShowPickup())
            mBinding.rootFindingView.visibility = View.INVISIBLE
            mBinding.contentPlaceOrder.root.visibility = View.VISIBLE
            mapFindDriverAnimation?.stop()
        }
        // While finding, the sheet skips its collapsed state.
        mBehavior.skipCollapsed = finding
    }

    /**
     * Builds the static UI once. Every ComposeView disposes its composition when its view tree
     * lifecycle is destroyed. The map bottom padding follows the map container's height.
     */
    private fun setupView() {
        val binding = mBinding
        ViewCompat.setElevation(binding.contentPlaceOrder.layout, 10f)
        val mapContainer = binding.mapContainer
        mapContainer.observerHeight {
            setBottomPadding(mapContainer.height)
        }

        binding.contentPlaceOrder.contentOrderDetail.composeAds2.apply {//Banner
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                BannerInTrip(viewModelDriverInfo, viewModelBanner)
            }
        }

        binding.contentPlaceOrder.headStatus.apply {//head view
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                HeadStatusUI(mViewModel, viewModelDriverInfo)
            }
        }

        binding.btnMenu.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The back button fades out as the sheet expands, using alpha 1 - slideOffset, and
                // routes to the same onBack as the hardware back key.
                val slideOffset by mViewModel.offsetStateFlow.collectAsStateWithLifecycle()
                Box(modifier = Modifier.alpha(1 - slideOffset).padding(16.dp)) {
                    BeButton(
                        ButtonUiState(
                            ButtonCategory.ICON,
                            ButtonType.FLOATING,
                            ButtonWidthType.FIXED,
                            ButtonState.DEFAULT,
                            ButtonSize.SMALL,
                            iconRes = R.drawable.be_ics_picon_arrows_arrows_left24
                        ),
                        onClick = { viewModelDriverInfo.onBack() }
                    )
                }
            }
        }

        binding.btnNewOrder.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Disabled when the can-place response has error code 1, matching the order-limit
                // alert in checkCanPlaceOrder.
                val canPlaceOrder by mViewModel.mCreateOrderModel.canPlaceOrderData.observeAsState()
                BeButton(
                    ButtonUiState(
                        ButtonCategory.ICON_LABEL,
                        ButtonType.FLOATING,
                        ButtonWidthType.FIXED,
                        if (canPlaceOrder?.errorCode == 1) ButtonState.DISABLE else ButtonState.DEFAULT,
                        ButtonSize.SMALL,
                        label = stringResource(R.string.txt_pad_create_new_order),
                        iconRes = R.drawable.be_ics_picon_user_interface_i_add24
                    ),
                    onClick = { checkCanPlaceOrder() }
                )
            }
        }

        binding.btnLocale.setSafeOnClickListener {
            mViewModel.mMapFocusModel.updateCurrentLocation(MyLocation.getLocation())
        }

        binding.btnSharing.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                BeButtonV2(
                    text = stringResource(R.string.pad_sharing_order),
                    size = ButtonSizeV2.S,
                    type = ButtonTypeV2.FAB,
                    icon = R.drawable.be_ics_picon_user_interface_network_connection24,
                    onClick = { sendShareIntent(mViewModel.sharingLinkLive.value) }
                )
            }
        }

        // A divider cell with empty slots whose tap opens the chat and records the message event.
        binding.contentPlaceOrder.contentOrderDetail.composeCell.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Cell(
                    modifier = Modifier
                        .background(BeColor.colorWhite)
                        .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                        .noRippleClickable(onClick = { openChat() }),
                    leadingContent = { },
                    content = { },
                    dividerHeight = 1
                )
            }
        }

        // These run after the Compose views are set, and each wires only click listeners and
        // adapters on the already inflated binding.
        setupFindingDriver()
        setupContentPlaceOrder()
        setupDetailLayout()
        initTipView(binding)

        mBinding.contentPlaceOrder.contentOrderDetail.contentPaymentInfo.imgPaymentToggle.setSafeOnClickListener {
            viewModelDriverInfo.togglePaymentDetail()
        }
    }

    private fun setupContentPlaceOrder() {
        mBinding.contentPlaceOrder.let { content ->
            content.btnClose.setSafeOnClickListener {
                content.scrollViewPlaceOrder.scrollToTop()
                collapseBottomSheet()
            }

            // Opens the order history list, limited to the "pad" service.
            content.action.setSafeOnClickListener {
                FlutterContainerActivity.open(
                    "history_list",
                    this@PlaceOrderActivity,
                    hashMapOf("enable_service" to mutableListOf("pad"))
                )
            }
        }
    }

    private fun setupDetailLayout() {
        mBinding.contentPlaceOrder.contentOrderDetail.let { content ->
            content.rlInsuranceDetail.setSafeOnClickListener {
                val intent = Intent(this@PlaceOrderActivity, DeliveryWebViewActivity::class.java)
                val detailLink = mViewModel.orderLive.value?.insurance?.detail_link
                if (!detailLink.isNullOrEmpty()) {
                    intent.putExtra("url", detailLink)
                    intent.putExtra("title", resources.getString(R.string.text_insurance_title_detail))
                    startActivity(intent)
                } else {
                    openFailInsurance()
                }
            }
            // Shown by PlaceUICollector once the order has a proof of delivery: its button opens the proof.
            content.btnShowProof.apply {
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    BeButtonV2(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp).fillMaxWidth(),
                        text = stringResource(R.string.text_view_proof_label),
                        size = ButtonSizeV2.M,
                        type = ButtonTypeV2.SECONDARY,
                        onClick = { ProofOfDeliveryAction(this@PlaceOrderActivity)() }
                    )
                }
            }
            content.rvRecipients.layoutManager = LinearLayoutManager(this)
            content.rvRecipients.adapter = mAdapter
            content.contentDriverInfoV2.apply {
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    DriverTripInfo(viewModelDriverInfo, mViewModel)
                }
            }
            // The component id tells apart cancels made before and after a driver was assigned,
            // judged by whether vehicle info is present.
            content.btnCancel.setSafeOnClickListener {
                openCancelDelivery()
                val order = mViewModel.orderLive.value
                sendTrackEvent(
                    IDeliveryTracking.EventName.SELECT,
                    hashMapOf(
                        IDeliveryTracking.EventParam.COMPONENT_ID.value to
                            if (order?.vehicleInfo != null) "btn_cancel_delivery_after_accepted" else "btn_cancel_delivery_before_accepted",
                        IDeliveryTracking.EventParam.DISPLAY_NAME.value to "Huỷ đơn hàng",
                        "source" to "N/A",
                        "item_id" to "N/A",
                        "index" to "N/A",
                        "service_id" to mViewModel.getPadServiceType().toString()
                    )
                )
            }
        }
    }

    /**
     * This button exists only in finding mode, so it always reports the before-accepted component
     * id.
     */
    private fun setupFindingDriver() {
        // The group draws nothing itself: the cancel row's views it references take the taps.
        mBinding.contentFindingDriver.btnCancelFindingDriver.addOnClickListener {
            openCancelDelivery()
            sendTrackEvent(
                IDeliveryTracking.EventName.SELECT,
                hashMapOf(
                    IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_cancel_delivery_before_accepted",
                    IDeliveryTracking.EventParam.DISPLAY_NAME.value to "Huỷ đơn hàng",
                    "source" to "N/A",
                    "item_id" to "N/A",
                    "index" to "N/A",
                    "service_id" to mViewModel.getPadServiceType().toString()
                )
            )
        }
    }

    /**
     * Selecting a tip records its amount, its 1-based position and the engagement id.
     * duration_type "5" is added for non-instant orders. Submitting calls submitTipForDriver, and
     * the outcome comes back through submitStatusLiveData to onTipSubmitted.
     */
    private fun initTipView(binding: ActivityPlaceOrderBinding) {
        val handle: TipForDriverView = binding.contentPlaceOrder.contentOrderDetail.paymentV2Id.tipView
        handle.apply {
            setOnTipSelect { item ->
                tipViewModel.selectItem(item)
                tipViewModel.selectedItem?.let {
                    val params = hashMapOf(
                        IDeliveryTracking.EventParam.COMPONENT_ID.value to "list_tipping_amount",
                        IDeliveryTracking.EventParam.DISPLAY_NAME.value to it.amount.toString(),
                        IDeliveryTracking.EventParam.INDEX.value to (tipViewModel.selectedIndex + 1).toString(),
                        IDeliveryTracking.EventParam.SOURCE.value to mViewModel.orderLive.value?.engagementId.toString(),
                    )
                    if (mViewModel.orderLive.value?.isSchedule == true) {
                        params.put("duration_type", "5")
                    }
                    sendTrackEvent(IDeliveryTracking.EventName.SELECT, params)
                }
            }

            setOnTipClickListener {
                tipViewModel.submitTipForDriver()
            }
        }
    }

    /**
     * needFlutter is set from the hasDotChat extra before setupOrder, and start runs last, once
     * the order id is known.
     */
    private fun initData() {
        val model = mViewModel
        mViewModel.needFlutter.value = intent.getBooleanExtra("hasDotChat", false)
        model.orderId = orderId
        model.getOrderDetailApi(orderId)
    }

    /**
     * A null cancel result is ignored. Otherwise its timeout flag, title and message go to
     * cancelOrderDefault. The empty observer keeps liveTracking observed for the activity's lifetime
     * (read elsewhere through value); the order's sets the tip block's engagement.
     */
    private fun observeTripState() {
        val m = mViewModel
        m.refundInfoLive.observe(this) {
            if (it == null) return@observe
            cancelOrderDefault(it.first, it.second, it.third)
        }
        m.onGoingRideLive.observe(this) { onRideResponse(it) }
        m.menusTrackingLive.observe(this) { }
        m.orderLive.observe(this) { order ->
            // The tip block is the order's engagement's: set once it is known (or changes), then its detail is fetched.
            val engagementId = order?.engagementId ?: order?.vehicleInfo?.engagement_id ?: return@observe
            if (engagementId != tipViewModel.engagementId) {
                tipViewModel.setEngagementId(engagementId)
                tipViewModel.fetchTipDetail()
            }
        }
        m.shakeBanner.observe(this) { onBannerFlag(it) }
        lifecycleScope.launch {
            viewModelDriverInfo.paymentDetailShown.collect { shown ->
                m.orderLive.value?.let { setCancelVisible(shown, it) }
            }
        }
    }

    private fun observeActiveOrder() {
        viewModelChat.openChatEvent.observe(this) { onActiveOrder(it) }
    }

    /**
     * Maps each map-related LiveData to its marker or camera handler. All of them stop at
     * DESTROYED with the activity lifecycle.
     */
    private fun observeMessages() {
        val m = mViewModel
        m.driverMarkersMediatorLive.observe(this) { onDriverMarkers(it) }
        m.routeMediatorLive.observe(this) { route -> route?.first?.let { onVehicleMarker(it to route.second) } }
        m.arrivingStateLive.observe(this) { onArrivingEvent(it) }
        m.pickupMarkerData.observe(this) { onPickupTriple(it) }
        m.focusLocation.observe(this) { onMapFocus(it) }
        m.dropOffMediatorLive.observe(this) { onDropOffs(it) }
    }

    /**
     * Handles each submit outcome once. It rebroadcasts the result as the tip action, so
     * mMessageReceiver shows the toast and reloads. The failure text chosen here is replaced by
     * the success string on success. Example: TIP_NOT_AVAILABLE sends status false with the
     * not-available message and item_id "0".
     */
    private fun onTipSubmitted(value: Event<SubmitTipStatus>) {
        value.getContentIfNotHandled()?.let { status ->
            val message: String = when (status) {
                SubmitTipStatus.TIP_NOT_AVAILABLE -> getString(R.string.txt_msg_tip_not_available)
                else -> getString(R.string.txt_msg_tip_fail)
            }
            Intent("intent-denomination-tip-success").apply {
                putExtra("key_message", message)
                putExtra("key_status_mode", status == SubmitTipStatus.SUCCESS)
                LocalBroadcastManager.getInstance(this@PlaceOrderActivity).sendBroadcast(this)
            }
            mBinding.contentPlaceOrder.contentOrderDetail.paymentV2Id.tipView.setLoading(false)
            val params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "button_submit_tipping",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to (tipViewModel.tipButtonText ?: getString(R.string.giving_for_driver)),
                IDeliveryTracking.EventParam.SOURCE.value to mViewModel.orderLive.value?.engagementId.toString(),
                "item_id" to if (status == SubmitTipStatus.SUCCESS) "1" else "0",
                "index" to "N/A"
            )
            if (mViewModel.orderLive.value?.isSchedule == true) {
                params.put("duration_type", "5")
            }
            sendTrackEvent(IDeliveryTracking.EventName.SELECT, params)
        }
    }

    /**
     * Skipped until order detail exists. Measured heights then go to the finding handler, along
     * with the cancel-button mode from remote config narrowed to Int.
     */
    internal fun onHeights(status: HeightOfViewStatus.Success) {
        val handler = findingHandler
        mViewModel.orderLive.value ?: return
        handler.updateHeights(status.findingHeight, status.findingPick, status.findingDrop, status.findingHead)
        val leftInt = FirebaseRemoteConfig.getInstance().getLong("android_finding_driver_cancel_button_mode").toInt()
        // non-positive remote values fall back to mode 3
        handler.setFindingTypeId(if (leftInt > 0) leftInt else 3)
    }

    /**
     * Driver position comes from the latest live tracking and may be null, and the current
     * polyline points are passed so the camera can fit the route.
     */
    private fun focusOrderOnMap(orderDetail: OrderHistoryObjectV2) {
        val value: MenusLiveTrackingResponse? = mViewModel.menusTrackingLive.value
        val driverLatLng = value?.toTrackingLatLng()
        mViewModel.mMapFocusModel.handleOrderStatus(orderDetail, driverLatLng, mViewModel.menusTrackingLive.value, polylineMerge.listLatLng)
    }

    /**
     * Completed, failed and in-progress groups each keep their input order. Example: in-progress
     * A, completed B, failed C, completed D gives B, D, C, A.
     */
    private fun sortOf(list: List<DropOffOnMap>): List<DropOffOnMap> {
        val completeList = list.filter { it.status == DestinationStatus.COMPLETED.value }
        val failedList = list.filter { it.status == DestinationStatus.FAILED.value }
        val processList = list.filter { it.status != DestinationStatus.FAILED.value && it.status != DestinationStatus.COMPLETED.value }
        val result = mutableListOf<DropOffOnMap>()
        result.addAll(completeList)
        result.addAll(failedList)
        result.addAll(processList)
        return result
    }

    /**
     * Adds "value" = 1 unless byPass is set. The caller's params are applied afterwards, so a
     * caller's own "value" key wins; params without a value are left out.
     */
    internal fun sendTrackEvent(eventName: IDeliveryTracking.EventName, param: Map<String, Any?>, byPass: Boolean = false) {
        val totalParams = hashMapOf<String, Any>()
        if (!byPass) totalParams.putAll(hashMapOf("value" to 1))
        param.forEach { (key, value) -> if (value != null) totalParams[key] = value }
        eventTracking.trackEventWithParams(eventName, totalParams)
    }

    /**
     * Records a confirmed cancel for the loaded order, and nothing when detail is missing.
     */
    fun trackCancelOrder() {
        val order = mViewModel.orderLive.value ?: return
        eventTracking.trackFindingDriverCancel(order.orderId.toString(), "YES")
    }

    fun trackFreeCall() {
        eventTracking.trackTapCallFree()
    }

    fun trackFreeCallSelect() {
        sendTrackEvent(
            IDeliveryTracking.EventName.SELECT,
            hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_free_call",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to "Gọi free",
                "source" to "N/A",
                "item_id" to "N/A",
                "index" to "N/A"
            )
        )
    }

    /**
     * Sends the alert event with no payload whenever the create-order check runs.
     */
    fun trackAlertShown() {
        eventTracking.trackMultiOrderIntripCreate(null)
    }

    /**
     * A missing free-call flag counts as false. The call is recorded both as a call event and as a
     * select event.
     */
    fun trackNormalCall() {
        val model = mViewModel
        val hasFreeCall = model.callFreeLive.value ?: false
        eventTracking.trackCustomerNormalCall("trip detail", hasFreeCall)
        sendTrackEvent(
            IDeliveryTracking.EventName.SELECT,
            hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_normal_call",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to "Gọi thường",
                "source" to "N/A",
                "item_id" to "N/A",
                "index" to "N/A"
            )
        )
    }

    /**
     * Matches by comparing text forms of the booking ids. A match takes the timeout path with
     * empty refund text.
     */
    override fun onBookingCanceled(bookingId: Long) {
        if (bookingId.toString() == mViewModel.orderLive.value?.bookingId) {
            onOrderTimeout()
        }
    }

    /**
     * Compares text forms of the ids. With no detail loaded the right side is "null", so no id
     * matches.
     */
    override fun onOrderCanceled(orderId: String) {
        if (orderId == mViewModel.orderLive.value?.orderId.toString()) {
            cancelOrderDefault(false)
        }
    }

    /**
     * The map is created 100 ms later on the main looper. commitAllowingStateLoss lets the
     * fragment swap go through even after state was saved, and onMapReady arrives through
     * getMapAsync(this). The layout listener removes itself and focuses the pickup once.
     */
    override fun onMapLayoutReady() {
        Handler(Looper.getMainLooper()).postDelayed({
            val mapFragment = SupportMapFragment.newInstance()
            supportFragmentManager.beginTransaction().replace(R.id.mapContainer, mapFragment).commitAllowingStateLoss()
            mapFragment.getMapAsync(this)
            val mapView = findViewById<View>(R.id.mapContainer)
            mapView.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mapView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    focusPickup()
                }
            })
            // The map counts as shown after its first layout (setMapShown: the route waits for it).
            mapView.viewTreeObserver?.addOnGlobalLayoutListener(PlaceOrderLayoutListener(mapView, this))
        }, 100)
    }

    /**
     * Only RESULT_OK results are handled. Request 100 passes the rating result's repeat and
     * issueInvoice flags, then reloads the order. Request 1000 passes the cancel screen's status
     * mode and note to the view model and refreshes the live activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                viewModelDriverInfo.checkToShowInvoiceToast(
                    data?.getBooleanExtra("repeat", false),
                    data?.getBooleanExtra("issueInvoice", false)
                )
                mViewModel.getOrderDetailApi(orderId)
            } else if (requestCode == 1000) {
                val statusMode = data?.getStringExtra("key_status_mode")
                val note = data?.getStringExtra("key_status_mode_note")
                mViewModel.onCancelReasonNextStep(statusMode, note, promotionName)
                LiveActivitiesService.requestFetch(this)
            }
        }
    }

    /**
     * Dark status bar icons on a white bar, applied when the window attaches.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.WHITE
    }

    /**
     * The binding must be set before anything reads lazy view properties. The layout listeners
     * below are never removed, so they report fresh heights to mapFocus on every layout pass.
     * initData runs after all observers are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityPlaceOrderBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        initLayout()
        val collector = PlaceUICollector(this, mViewModel, tipViewModel, viewModelFiding, mBinding)
        collector.collectLifecycleAwareLiveData()
        collector.collectLifecycleAwareTipLiveData()
        collector.collectLifecycleAwareFlows()
        mBinding.rootFindingView.viewTreeObserver.addOnGlobalLayoutListener {
            val rootHeight = mBinding.rootFindingView.measuredHeight
            val bottomActionHeight = mBinding.layoutFindingBottom.measuredHeight
            val headerHeight = mBinding.contentFindingDriver.layoutFindingHeader.measuredHeight
            val footerHeight = mBinding.contentFindingDriver.layoutFindingFooter.measuredHeight
            mViewModel.mMapFocusModel.setHeightDetails(rootHeight, headerHeight, footerHeight, bottomActionHeight)
        }
        mBinding.contentPlaceOrder.headStatus.viewTreeObserver.addOnGlobalLayoutListener {
            mViewModel.mMapFocusModel.setHeightIfUnset(mBinding.contentPlaceOrder.headStatus.measuredHeight)
        }
        mBinding.contentPlaceOrder.contentOrderDetail.contentDriverInfoV2.viewTreeObserver.addOnGlobalLayoutListener {
            mViewModel.mMapFocusModel.setHeightOfTop(mBinding.contentPlaceOrder.contentOrderDetail.contentDriverInfoV2.measuredHeight)
        }
        mBinding.contentPlaceOrder.contentOrderDetail.composeAds2.viewTreeObserver.addOnGlobalLayoutListener {
            mViewModel.mMapFocusModel.setHeightOfView(mBinding.contentPlaceOrder.contentOrderDetail.composeAds2.measuredHeight)
        }
        // onSlide pushes every offset into slideOffset, which drives updateSlideViews and the back
        // button alpha. Other states are ignored.
        mBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                mViewModel.updateOffset(slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING -> viewModelDriverInfo.onDragging()
                    BottomSheetBehavior.STATE_EXPANDED -> hidePaymentToggle(false)
                    // Collapsing hides the payment toggle and tells mapFocus, so the camera can
                    // adjust to the smaller sheet.
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        hidePaymentToggle(true)
                        mViewModel.mMapFocusModel.toggleFocusFlag()
                    }
                }
            }
        })
        setupView()
        observeTripState()
        initTipObservers()
        observeActiveOrder()
        observeMessages()
        initData()
        LiveActivitiesService.requestFetch(this)
        // Paired with the unregister calls in onDestroy, and likewise for the schedule and local
        // message receivers.
        NotifyUtils.registerActionReceiver(
            this,
            mMessageReceiver,
            "intent-denomination-tip-success",
            "intent-message",
            "intent-pad-order-time-out"
        )
        NotifyUtils.registerScheduleReceiver(this, mScheduleReceiver)
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.registerReceiver(newMessageReceiver, IntentFilter("xyz.be.delivery.new_message"))
        localBroadcastManager.registerReceiver(readMessageReceiver, IntentFilter("xyz.be.delivery.read_message"))
        // Collection stops below STARTED and restarts with the latest offset when the activity
        // starts again.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mViewModel.offsetStateFlow.collect { updateSlideViews(it) }
            }
        }
        // Collected for the whole lifecycle scope, so redispatch toasts are handled even while the
        // activity is stopped.
        lifecycleScope.launch {
            mViewModel.redispatchState.collect {
                if (it is InTripUIState.ShowRedispatchNotificationView) {
                    showRedispatchToast(it.timeOfShowRedispatchNotification)
                    mViewModel.resetRedispatchState()
                }
            }
        }
        tipViewModel.submitStatusLiveData.observe(this) { onTipSubmitted(it) }
        // The screen's collectors: trip and order state, driver card and actions, events, drop-off change, banners.
        lifecycleScope.launch { PlaceOrderOnCreateLauncher(this@PlaceOrderActivity).launchAll(this) }
    }

    /**
     * Clears the in-trip flag, unregisters every receiver and stops tracking before
     * super.onDestroy. The finding handler and the pulse animation are released afterwards.
     */
    override fun onDestroy() {
        deliveryCallbackEvent?.setShoppingInTrip(false)
        NotifyUtils.unregisterActionReceiver(this, mScheduleReceiver)
        NotifyUtils.unregisterActionReceiver(this, mMessageReceiver)
        stopOrderTracking()
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.unregisterReceiver(newMessageReceiver)
        localBroadcastManager.unregisterReceiver(readMessageReceiver)
        super.onDestroy()
        findingHandler.cancel()
        mapFindDriverAnimation?.stop()
        mapFindDriverAnimation = null
    }

    /**
     * Back is always consumed and sent to the driver-info view model, the same handler as the
     * on-screen back button.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                viewModelDriverInfo.onBack()
                true
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Creates the pulse animation if animationFindDriver has not, then sets the first camera from
     * the pickup extra, which may be null.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        mViewModel.setMapLoaded()
        if (mapFindDriverAnimation == null) {
            mapFindDriverAnimation = MapFindDriverAnimation({ googleMap }, lifecycle.coroutineScope)
                .applyStyle(ContextCompat.getColor(this@PlaceOrderActivity, R.color.yellow500))
        }
        mViewModel.mMapFocusModel.onMapReady(currentLocation)
    }

    /**
     * Chat opens only when the flags equal REORDER_TO_FRONT exactly. The new intent's extras are
     * not read. orderId was resolved in onCreate, so the screen keeps its order.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.flags == Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) {
            openChatScreen()
        }
        mViewModel.getOrderDetailApi(orderId)
        LiveActivitiesService.requestFetch(this)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Reload happens only once after returning from chat, and the banner resumes on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (isTripRequested) {
            isTripRequested = false
            tipViewModel.fetchTipDetail()
            mViewModel.getOrderDetailApi(orderId)
        }
        viewModelBanner.resumeBanner()
    }

    /**
     * isInForeground lives in the companion, so it is shared by all instances, and the latest
     * start or stop decides what isRunning reports.
     */
    override fun onStart() {
        super.onStart()
        viewModelBanner.startBanner(true, "delivery_in_trip_screen")
        isInForeground = true
    }

    override fun onStop() {
        super.onStop()
        isInForeground = false
        viewModelBanner.stopBanner()
    }

    override fun onCameraMove() {
        super.onCameraMove()
        mViewModel.onMapMoved()
    }

    /**
     * Any touch on the map stops the finding pulse.
     */
    override fun onMapClick(latLng: LatLng) {
        super.onMapClick(latLng)
        mapFindDriverAnimation?.stop()
        val lottie = mBinding.lottieFinding
        if (lottie.visibility == View.VISIBLE) {
            lottie.cancelAnimation()
        }
    }

    /**
     * Runs on resume and when the screen turns on; records the screen view under the name
     * getScreenName gives at that moment.
     */
    override fun startMapUpdates() {
        viewModelDriverInfo.onScreenShown()
        eventTracking.trackingScreenView(getScreenName(), PlaceOrderActivity::class.java)
    }

    /**
     * The pickup and drop-off labels take no action on tap.
     */
    override fun onInfoWindowClicked() = Unit

    companion object {
        private var isInForeground = false

        fun isRunning(): Boolean {
            return isInForeground
        }

        /**
         * Opens the screen with a pickup point for the first camera and a promotion name used in
         * order tracking. The other overload leaves both null.
         */
        fun newIntent(context: Context, orderId: Int, pickup: LatLng, promotionName: String): Intent {
            val intent = Intent(context, PlaceOrderActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("pickup", pickup)
            intent.putExtra("promotionName", promotionName)
            return intent
        }

        /**
         * Opens by order id alone. hasDotChat seeds needFlutter in initData.
         */
        fun newIntent(context: Context, orderId: Int, hasDotChat: Boolean = false): Intent {
            val intent = Intent(context, PlaceOrderActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("hasDotChat", hasDotChat)
            return intent
        }
    }
}

/** The screen's binding and view model under the names the collectors use. */
internal val PlaceOrderActivity.binding: ActivityPlaceOrderBinding get() = mBinding
internal val PlaceOrderActivity.viewModel: PlaceOrderViewModel get() = mViewModel
internal val PlaceOrderActivity.deliveryViewModel: DriverInfoModel get() = viewModelDriverInfo
internal fun PlaceOrderActivity.getDestinationViewModel(): PlaceOrderViewModel = mViewModel

/** Shows or hides the order details below the sheet's header. */
internal fun PlaceOrderActivity.setPlaceOrderContentVisible(visible: Boolean) {
    mBinding.contentPlaceOrder.root.isVisible = visible
}

/** Fits the camera to the non-null [locations]. */
internal fun PlaceOrderActivity.focusLocations(locations: List<LatLng?>, animate: Boolean) {
    moveCameraToBounds(locations.filterNotNull(), animate)
}

/** Centres the camera on [pickup] at a zoom that keeps [locations] in view. */
internal fun PlaceOrderActivity.focusPickupAndLocations(pickup: LatLng, locations: List<LatLng?>, animate: Boolean) {
    moveCameraToCenter(pickup, locations.filterNotNull(), animate)
}

/** Puts the pickup pin, without its address label, at [latLng]. */
internal fun PlaceOrderActivity.showPickupMarker(latLng: LatLng) {
    setPickupMapMarker(
        latLng,
        ContextCompat.getDrawable(this, R.drawable.be_ics_illicon_colored_pad_pickupmap).drawableToBitmap(),
        "",
        false
    )
}

/** Leaves the tracking screen. */
internal fun PlaceOrderActivity.closeScreen() = finish()

internal fun PlaceOrderActivity.trackingUser() = trackingView
