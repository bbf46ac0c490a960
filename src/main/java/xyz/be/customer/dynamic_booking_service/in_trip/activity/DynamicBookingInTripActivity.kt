/*
 * The in-trip screen of a dynamic booking. A map with the driver, the stops and the driver's
 * route sits under a bottom sheet that shows the trip (DynamicBookingInTripScreen). The trip
 * status is polled while the screen is started; each new status redraws the sheet, and each
 * driver location moves the driver marker and redraws the route to the pickup. From the sheet
 * the customer can chat with or call the driver, copy the trip code, open the contract and
 * cancel: before a driver is dispatched the request is cancelled here after a confirmation,
 * afterwards the cancel screen asks for a reason. The sheet's pulled-out callbacks and lookups
 * live in the files beside this one.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import xyz.be.be_call.BeCall
import xyz.be.be_call.BeCallParticipant
import xyz.be.be_call.BeCallSessionMetadata
import xyz.be.be_call.OutgoingCallRequest
import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.R
import xyz.be.customer.chat.activities.ChatActivity
import xyz.be.customer.databinding.ActivityDynamicBookingInTripBinding
import xyz.be.customer.dynamic_booking_service.in_trip.ui.DynamicBookingInTripScreen
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.CancelRequestError
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.CancelRequestSuccess
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.TripDriverLocationResult
import xyz.be.customer.dynamic_booking_service.in_trip.viewmodel.DynamicBookingInTripViewModel
import xyz.be.customer.markdown.MarkDownActivity
import xyz.be.customer.newHome.enums.ServiceEnum
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.transport.presentation.in_trip.widgets.InTripSnackBar
import xyz.be.utils.Once
import xyz.be.utils.extype.BeLocation

class DynamicBookingInTripActivity : AppCompatActivity() {

    private val viewModel by lazy(LazyThreadSafetyMode.NONE, InTripViewModelLookup(this, null, null, null))
    private val navigator by lazy(LazyThreadSafetyMode.NONE, AppNavigatorLookup(this, null, null))
    private val locationProvider by lazy(LazyThreadSafetyMode.NONE, LocationProviderLookup(this, null, null))

    private lateinit var binding: ActivityDynamicBookingInTripBinding
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>

    /** The trip's session, from the intent. */
    private val sessionId by lazy { intent.getStringExtra(KEY_SESSION_ID).orEmpty() }

    private var googleMap: GoogleMap? = null
    private var driverMarker: Marker? = null
    private val stopMarkers = mutableListOf<Marker>()
    private var routeLine: Polyline? = null
    private var dialog: BeDialog? = null
    private var pollJob: Job? = null

    private val expandedViewOnce = Once(Unit)
    private val collapsedViewOnce = Once(Unit)

    private val exceptionHandler = DynamicBookingInTripExceptionHandler(CoroutineExceptionHandler)

    /** The screen's view model, for the actions that the screen's parts run. */
    fun getViewModelOf(): DynamicBookingInTripViewModel = viewModel

    /**
     * Route points farther apart than this are filled in, so the driver marker moves along the
     * road in small steps.
     */
    fun getNearDistanceMeters(): Double = NEAR_DISTANCE_METERS

    /** Sets up the sheet, the map, the compose content and the observers, then fetches the trip. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDynamicBookingInTripBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = Color.TRANSPARENT
        viewModel.sessionId = sessionId
        initBottomSheet()
        initMap()
        initComposeView()
        initViews()
        initObservers()
        viewModel.fetchInTripInfo(this, isShowLoading = true, isRefresh = true)
    }

    /** Fetches the trip again every few seconds while the screen is started. */
    override fun onStart() {
        super.onStart()
        pollJob?.cancel()
        pollJob = lifecycleScope.launch(exceptionHandler) {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                while (true) {
                    delay(POLL_INTERVAL_MS)
                    viewModel.fetchInTripInfo(this@DynamicBookingInTripActivity)
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The cancel screen answers OK once the trip is cancelled.
        if (requestCode == REQUEST_CANCEL_TRIP && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    /** Closes with the slide-back animation. */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /** Makes the trip detail a bottom sheet that follows its state changes. */
    private fun initBottomSheet() {
        val params = binding.tripDetailContainer.layoutParams as CoordinatorLayout.LayoutParams
        bottomSheetBehavior = BottomSheetBehavior<FrameLayout>()
        params.behavior = bottomSheetBehavior
        binding.tripDetailContainer.layoutParams = params
        bottomSheetBehavior.addBottomSheetCallback(BottomSheetStateCallback(bottomSheetBehavior, this))
    }

    /** Adds the map and shows the driver's last known position on it once it is ready. */
    private fun initMap() {
        val mapFragment = SupportMapFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(binding.mapContainer.id, mapFragment)
            .commitAllowingStateLoss()
        mapFragment.getMapAsync { map ->
            googleMap = map
            map.uiSettings.isMapToolbarEnabled = false
            map.uiSettings.isCompassEnabled = false
            viewModel.getDriverLocation()?.let(::onDriverLocationChanged)
        }
    }

    /** Draws the trip detail, its buttons running the screen's actions. */
    private fun initComposeView() {
        binding.tripDetailView.apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(this@DynamicBookingInTripActivity.lifecycle)
            )
            setContent {
                DynamicBookingInTripScreen(
                    viewModel = viewModel,
                    onExpandClick = ExpandClickAction(this@DynamicBookingInTripActivity),
                    onCloseClick = CollapseClickAction(this@DynamicBookingInTripActivity),
                    onPartnerAvatarClick = DriverAvatarRequestAction(this@DynamicBookingInTripActivity),
                    onChatClick = ChatClickAction(this@DynamicBookingInTripActivity),
                    onFreeCallClick = CallDriverClickAction(this@DynamicBookingInTripActivity),
                    onNormalCallClick = PhoneCallClickAction(this@DynamicBookingInTripActivity),
                    onCopyTripIdClick = CopyTripCodeClickAction(this@DynamicBookingInTripActivity),
                    onContractClick = viewModel::fetchContract,
                    onCancelClick = CancelOrHelpClickAction(this@DynamicBookingInTripActivity),
                    onPeekHeightChanged = SheetHeightChangedAction(this@DynamicBookingInTripActivity),
                )
            }
        }
    }

    /** Wires the back, back-to-map and my-location buttons. */
    private fun initViews() {
        binding.backButton.setOnClickListener { finish() }
        binding.backMapButton.setOnClickListener { onCollapseClicked() }
        binding.currentLocationButton.setOnClickListener {
            lifecycleScope.launch(exceptionHandler) { runFitCamera(this@DynamicBookingInTripActivity) }
        }
    }

    /** Follows the view model's loading, trip, driver, cancel and contract events. */
    private fun initObservers() {
        viewModel.loadings.observe(this, ObserverAdapter { loading: Boolean? ->
            binding.loadingView.isVisible = loading == true
        })
        viewModel.scrollEvents.observe(this, ObserverAdapter { _: Unit? -> onTripInfoChanged() })
        viewModel.tripInfoErrors.observe(this, ObserverAdapter { error ->
            if (error != null) TripInfoErrorObserver(error)
        })
        viewModel.driverLocations.observe(this, ObserverAdapter { location: TripDriverLocationResult? ->
            if (location != null) onDriverLocationChanged(location)
        })
        viewModel.firstLocations.observe(this, ObserverAdapter { _: Unit? ->
            lifecycleScope.launch(exceptionHandler) { runFitCamera(this@DynamicBookingInTripActivity) }
        })
        viewModel.cancelSuccesses.observe(this, ObserverAdapter { success: CancelRequestSuccess? ->
            if (success != null) onCancelSuccess(success)
        })
        viewModel.cancelErrors.observe(this, ObserverAdapter { error: CancelRequestError? ->
            if (error != null && error.error.isNotEmpty()) {
                binding.snackBar.show(error.error, InTripSnackBar.Type.ERROR)
            }
        })
        viewModel.contracts.observe(this, ObserverAdapter { contract: Any? ->
            if (contract != null) openContract(contract)
        })
    }

    /**
     * A new status: the header art and the map follow it; a trip that has ended, timed out or
     * been cancelled closes the screen after the customer has read the message.
     */
    private fun onTripInfoChanged() {
        val tripInfo = viewModel.getTripInfo() ?: return
        binding.mapLayout.isVisible = tripInfo.isShowMap
        binding.imageContainer.isVisible = !tripInfo.isShowMap
        if (tripInfo.backgroundUrl.isNotEmpty()) {
            Glide.with(this).load(tripInfo.backgroundUrl).into(binding.backgroundServiceImage)
        }
        if (tripInfo.contentUrl.isNotEmpty()) {
            Glide.with(this).load(tripInfo.contentUrl).into(binding.contentServiceImage)
        }
        drawStops()
        if (tripInfo.isEnded || tripInfo.isCancelled || tripInfo.isTimeout) {
            showClosingDialog("", tripInfo.message)
        }
    }

    /** Puts a marker on each of the trip's stops, with its icon when it has one. */
    private fun drawStops() {
        val map = googleMap ?: return
        val locations = viewModel.uiState.value.contentSectionInfo?.locations ?: return
        stopMarkers.forEach { it.remove() }
        stopMarkers.clear()
        locations.forEach { location ->
            val marker = map.addMarker(
                MarkerOptions()
                    .position(LatLng(location.latitude, location.longitude))
                    .title(location.addressName)
            ) ?: return@forEach
            stopMarkers.add(marker)
            if (location.iconMarker.isNotEmpty()) {
                Glide.with(this).asBitmap().load(location.iconMarker).into(StopPointMarkerTarget(marker))
            }
        }
    }

    /** Moves the driver's marker and draws the route from it to the pick-up. */
    private fun onDriverLocationChanged(location: TripDriverLocationResult) {
        val map = googleMap ?: return
        val position = LatLng(location.latitude, location.longitude)
        val marker = driverMarker
        if (marker == null) {
            driverMarker = map.addMarker(MarkerOptions().position(position))
        } else {
            marker.position = position
        }
        val tripInfo = viewModel.getTripInfo() ?: return
        val pickUp = viewModel.uiState.value.contentSectionInfo?.locations?.firstOrNull() ?: return
        lifecycleScope.launch(exceptionHandler) {
            val direction = requestTripDirection(
                BeLocation(location.latitude, location.longitude),
                emptyList(),
                BeLocation(pickUp.latitude, pickUp.longitude),
                tripInfo
            )
            val points = direction.paths.flatMap { path -> path.points.map { LatLng(it.latitude, it.longitude) } }
            if (points.size < 2) return@launch
            val route = interpolateLatLng(points)
            routeLine?.remove()
            routeLine = googleMap?.addPolyline(PolylineOptions().addAll(route).width(ROUTE_WIDTH))
        }
    }

    /** Tells the server's answer to a cancel, then closes. */
    private fun onCancelSuccess(success: CancelRequestSuccess) {
        showClosingDialog(success.title, success.message)
    }

    /** Shows [message] once; its OK closes the screen. */
    private fun showClosingDialog(title: String, message: String) {
        if (dialog?.isAdded == true) return
        val type = if (title.isNotEmpty()) DialogType.TITLE_ACTION else DialogType.SUBTITLE_ACTION
        val closing = BeDialog.create()
            .setUiState(
                DialogUiState(
                    category = DialogCategory.TEXT,
                    type = type,
                    contentType = DialogContentType.SUB_TITLE,
                    title = title,
                    subtitle = message,
                    primaryButtonLabel = getString(R.string.ok)
                )
            )
            .setOnPrimaryButtonClick {
                it.dismissAllowingStateLoss()
                finish()
            }
        dialog = closing
        closing.show(supportFragmentManager, "in_trip_closing")
    }

    /** Opens the trip's contract as a markdown page. */
    private fun openContract(contract: Any) {
        val title = viewModel.uiState.value.contractInfo?.contractTitle.orEmpty()
        startActivity(MarkDownActivity.createIntent(this, title, contract.toString(), true))
        overridePendingTransition(R.anim.bottom_in, R.anim.hold)
    }

    /** Opens the chat with the driver and clears the new-message mark. */
    fun onChatClicked() {
        val tripInfo = viewModel.getTripInfo() ?: return
        viewModel.setNewChatMessage(false)
        ChatActivity.start(this, tripInfo.engagementId, tripInfo.sessionId, null, ServiceEnum.TRANS)
    }

    /**
     * The free in-app call to the driver.
     */
    fun onCallDriverClicked() {
        val tripInfo = viewModel.getTripInfo() ?: return
        BeCall.getInstance().dispatch(
            OutgoingCallRequest(
                tripInfo.engagementId,
                BeCallParticipant(
                    tripInfo.partnerId.toString(),
                    true,
                    tripInfo.partnerName,
                    tripInfo.partnerAvatarUrl,
                    tripInfo.partnerPhoneNo
                ),
                BeCallSessionMetadata(serviceType = "TRANS", sessionId = tripInfo.sessionId)
            )
        )
    }

    /**
     * A phone call to the driver's number through the dialer.
     */
    fun onPhoneCallClicked() {
        val phone = viewModel.getTripInfo()?.partnerPhoneNo.orEmpty()
        if (phone.isEmpty()) return
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /** Cancels the trip: after a driver is dispatched through the cancel screen, before it here. */
    fun onCancelOrHelpClicked() {
        val tripInfo = viewModel.getTripInfo() ?: return
        lifecycleScope.launch(exceptionHandler) {
            if (tripInfo.engagementId.isNotEmpty()) {
                runCancelAfterDispatch(this@DynamicBookingInTripActivity)
            } else {
                runCancelBeforeDispatch(this@DynamicBookingInTripActivity)
            }
        }
    }

    /** Copies the trip's code and says so. */
    fun onCopyTripCodeClicked() {
        val code = viewModel.uiState.value.contentSectionInfo?.title.orEmpty()
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("trip_code", code))
        binding.snackBar.show(code, InTripSnackBar.Type.SUCCESS)
    }

    /** Opens the sheet full height. */
    fun onExpandClicked() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /** Scrolls the sheet to the top and collapses it. */
    fun onCollapseClicked() {
        viewModel.requestScrollToTop(true)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /** Fetches the trip again after an error. */
    fun onRetryClicked() {
        viewModel.fetchInTripInfo(this, isShowLoading = true, isRefresh = true)
    }

    /**
     * Opens the driver's profile with the achievements they earned.
     */
    fun onDriverAvatarRequested() {
        val tripInfo = viewModel.getTripInfo() ?: return
        xyz.be.customer.newHome.activity.DriverAchievementActivity.start(
            this,
            tripInfo.partnerId.toLong(),
            ServiceEnum.TRANS,
            tripInfo.engagementId
        )
    }

    /**
     * The collapsed sheet shows the status and the partner; the map keeps its content above it.
     */
    fun onSheetHeightChanged(targetHeight: Int, expandedHeight: Int) {
        bottomSheetBehavior.peekHeight = targetHeight
        bottomSheetBehavior.maxHeight = expandedHeight.coerceAtLeast(targetHeight)
        googleMap?.setPadding(0, 0, 0, targetHeight)
    }

    /** Tracks the first view of the expanded sheet. */
    fun trackExpandedViewOnce() {
        expandedViewOnce.take() ?: return
        trackScreenView("dynamic_in_trip_expanded_screen")
    }

    /** Tracks the first view of the collapsed sheet. */
    fun trackCollapsedViewOnce() {
        collapsedViewOnce.take() ?: return
        trackScreenView("dynamic_in_trip_collapsed_screen")
    }

    /** Tracks a screen view [name] with the trip's service group. */
    private fun trackScreenView(name: String) {
        val serviceGroupId = viewModel.getTripInfo()?.serviceGroupId ?: -1
        BeAppTracking.getTracker(0)?.track(
            "screen_view",
            mapOf("screen_name" to "${name}_$serviceGroupId")
        )
    }

    /** Fits the map to the stops and the driver (or centres it on the user when there are none). */
    private fun fitCamera() {
        val map = googleMap ?: return
        val points = stopMarkers.map { it.position } + listOfNotNull(driverMarker?.position)
        if (points.isEmpty()) {
            val location = locationProvider.getLastLocation() ?: return
            map.moveCamera(
                CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), DEFAULT_ZOOM)
            )
            return
        }
        if (points.size == 1) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(points.first(), DEFAULT_ZOOM))
            return
        }
        val bounds = LatLngBounds.builder().apply { points.forEach(::include) }.build()
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, CAMERA_PADDING))
    }

    /** Asks before the request is cancelled; Cancel request cancels it. */
    private fun confirmCancelRequest() {
        val confirm = BeDialog.create()
            .setUiState(
                DialogUiState(
                    category = DialogCategory.TEXT,
                    type = DialogType.TITLE_2_ACTION,
                    contentType = DialogContentType.SUB_TITLE,
                    title = getString(R.string.dynamic_booking_cancel_request),
                    subtitle = getString(R.string.dynamic_booking_select_reason_cancel_request),
                    primaryButtonLabel = getString(R.string.cancel_request),
                    secondaryButtonLabel = getString(R.string.nope)
                )
            )
            .setOnPrimaryButtonClick {
                it.dismissAllowingStateLoss()
                viewModel.cancelRequest(CANCEL_BY_CUSTOMER)
            }
            .setOnSecondaryButtonClick(DismissDialogAction)
        dialog = confirm
        confirm.show(supportFragmentManager, "in_trip_cancel_request")
    }

    companion object {
        private const val KEY_SESSION_ID = "session_id"
        private const val REQUEST_CANCEL_TRIP = 12101
        private const val CANCEL_BY_CUSTOMER = "1"
        private const val POLL_INTERVAL_MS = 5_000L
        private const val NEAR_DISTANCE_METERS = 10.0
        private const val DEFAULT_ZOOM = 16f
        private const val CAMERA_PADDING = 120
        private const val ROUTE_WIDTH = 10f

        /** Opens the screen for the trip of [sessionId]. */
        fun start(activity: Activity, sessionId: String) {
            val intent = Intent(activity, DynamicBookingInTripActivity::class.java)
            intent.putExtra(KEY_SESSION_ID, sessionId)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        /**
         * A driver is on the way: the cancel screen asks for the reason and cancels the ride.
         */
        fun onCancelAfterDispatchClicked(activity: DynamicBookingInTripActivity) {
            val tripInfo = activity.viewModel.getTripInfo() ?: return
            activity.navigator.toDynamicBookingTrip(
                activity,
                REQUEST_CANCEL_TRIP,
                tripInfo.serviceGroupId,
                tripInfo.sessionId,
                tripInfo.engagementId
            )
        }

        /**
         * No driver yet: the request is cancelled here once the customer confirms.
         */
        fun onCancelBeforeDispatchClicked(activity: DynamicBookingInTripActivity) {
            activity.confirmCancelRequest()
        }

        /** Fits the map of [activity] to the trip. */
        fun onFitCameraRequested(activity: DynamicBookingInTripActivity) {
            activity.fitCamera()
        }
    }
}
