/*
 * The in-trip screen of a ride. A map with the driver, the pick-up, the drop-off and the route sits
 * under a bottom sheet that shows the trip (TripDetailScreen). While the screen is started the trip
 * is polled in three steps (status, driver location, ride path); each answer redraws the sheet and
 * the map. The sheet's callbacks are the small action classes beside this file, which call the
 * companion helpers below with this activity.
 */
package xyz.be.transport.presentation.in_trip.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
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
import org.koin.android.ext.android.inject
import xyz.be.be_call.BeCallParticipant
import xyz.be.common.AppEventCenter
import xyz.be.core.TransportTripChangeStatusListener
import xyz.be.core.TransportTripDriverLocationListener
import xyz.be.core.TransportTripEndListener
import xyz.be.core.TransportTripRedispatchListener
import xyz.be.core.TransportTripRejectByDriverListener
import xyz.be.core.location.AppLocationProvider
import xyz.be.delivery.util.freeCall.FreeCallUtils
import xyz.be.customer.databinding.ActivityInTripBinding
import xyz.be.customer.Data
import xyz.be.customer.emergency.EmergencyActivity
import xyz.be.customer.newHome.model.RideData
import xyz.be.customer.store.PromotionStore
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.transport.presentation.cancel_ride.activity.CancelRideActivity
import xyz.be.transport.presentation.in_trip.uistate.buildChangeDropOffState
import xyz.be.transport.presentation.in_trip.ui.FindNewDriverInfo
import xyz.be.transport.presentation.in_trip.ui.SpeedInfo
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetUiState
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetType
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.ChangeDestinationActivity
import xyz.be.customer.R
import xyz.be.transport.presentation.in_trip.dialog.DriverAvatarDialog
import xyz.be.transport.presentation.in_trip.uistate.TripInfoStatus
import xyz.be.transport.presentation.in_trip.ui.TripDetailScreen
import xyz.be.transport.presentation.in_trip.uistate.TripDetailBannerInfo
import xyz.be.transport.presentation.in_trip.uistate.TripDetailDriverInfo
import xyz.be.transport.presentation.in_trip.uistate.TripDetailPreferRestaurantInfo
import xyz.be.transport.presentation.in_trip.viewmodel.FindNewDriverViewModel
import xyz.be.transport.presentation.in_trip.viewmodel.InTripViewModel
import xyz.be.transport.presentation.in_trip.viewmodel.SpeedInTripViewModel
import xyz.be.transport.presentation.in_trip.widgets.InTripSnackBar
import xyz.be.utils.extype.BeLocation

class InTripActivity : AppCompatActivity() {

    /** The trip's state: status, driver, route, tips, banners. */
    val inTripViewModel by lazy(LazyThreadSafetyMode.NONE, InTripViewModelProvider(this, null, null, null))

    /** The speed alert's settings for this trip. */
    val speedViewModel by lazy(LazyThreadSafetyMode.NONE, SpeedInTripViewModelProvider(this, null, null, null))

    /** The find-new-driver reasons and their redispatch. */
    val findNewDriverViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        FindNewDriverViewModelProvider(this, null, null, null)
    )

    /** Opens the screens the trip leads to (finding driver, chat, invoice). */
    val navigator by lazy(LazyThreadSafetyMode.NONE, AppNavigatorProvider(this, null, null))

    /** The promotions the app holds. */
    val promotionStore: PromotionStore by inject()

    /** The customer's location, sent with the trip's requests. */
    private val locationProvider: AppLocationProvider by inject()

    /** The open find-new-driver reason sheet, if any. */
    var bottomSheetDslFindNewDriver: BeBottomSheet? = null

    /** The screen's views. */
    private lateinit var binding: ActivityInTripBinding

    /** The behaviour of the trip's bottom sheet. */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>

    /** The map, once it is ready. */
    private var googleMap: GoogleMap? = null

    /** The driver's marker on the map. */
    private var driverMarker: Marker? = null

    /** The pick-up and drop-off markers on the map. */
    private val tripMarkers = mutableListOf<Marker>()

    /** The driven route drawn on the map. */
    private var routeLine: Polyline? = null

    /** The driven route's points, kept for the camera's bounds. */
    private var routePoints: List<LatLng> = emptyList()

    /** The speed alert's chosen range (start, end). */
    private var speedRange: Pair<Int, Int>? = null

    /** The trip's polling, started with the screen. */
    private var pollJob: Job? = null

    /** Handles what the trip's coroutines throw. */
    private val exceptionHandler = InTripActivityExceptionHandler(CoroutineExceptionHandler)

    /** A copy of the ride the screen shows. */
    private val rideData: RideData get() = inTripViewModel.getRideDataCopy()

    /** A trip push (status change, end, redispatch): the trip is read again at once, not at the next poll. */
    private val tripPushListener = TripPushListener(this)

    /** The driver's position pushed: it is fetched and drawn at once. */
    private val driverLocationListener = object : TransportTripDriverLocationListener {
        override fun onEvent(data: Any?) {
            triggerSecondRefresh()
        }
    }

    /** The driver rejected the trip: the ride is booked again from confirm booking. */
    private val rejectByDriverListener = object : TransportTripRejectByDriverListener {
        override fun onEvent(data: Any?) {
            val ride = rideData
            lifecycleScope.launch(exceptionHandler) {
                handleTripRejectByDriver(ride, this@InTripActivity, "push", "")
            }
        }
    }

    /** Binds the ride, sets up the sheet, the map and the buttons, and observes the trip's answers. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInTripBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = Color.TRANSPARENT
        val data = intent.getParcelableExtra<RideData>(KEY_RIDE_DATA) ?: return finish()
        inTripViewModel.bindRide(this, data, intent.getStringExtra(KEY_SHARE_TRIP_TOKEN))
        initBottomSheet()
        initMap()
        initComposeView()
        binding.backButton.setOnClickListener { finish() }
        binding.currentLocationButton.setOnClickListener { updateCameraPosition(this) }
        binding.sosButton.setOnClickListener {
            startActivity(Intent(this, EmergencyActivity::class.java).putExtra("engagement_id", rideData.engagementId))
        }
        binding.shareButton.setOnClickListener {
            lifecycleScope.launch(exceptionHandler) {
                inTripViewModel.fetchShareTrip(currentLocation())
            }
        }
        inTripViewModel.loading.observe(this) { binding.loadingView.isVisible = it == true }
        inTripViewModel.shareLink.observe(this) { link ->
            val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, link)
            startActivity(Intent.createChooser(send, null))
        }
        inTripViewModel.ridePath.observe(this) { refreshTripRoute(this) }
        inTripViewModel.driverLocationUpdates.observe(this) { refreshMapMarkers(this) }
        inTripViewModel.tipSubmit.observe(this) { refreshPaymentInfo(this) }
        // The e-invoice the customer asked for is on the trip: its row reads it from the trip read again.
        inTripViewModel.invoice.observe(this) { if (it) refreshTrip(this) }
        findNewDriverViewModel.errorMessage.observe(this) { forwardErrorDisplay(this, it) }
        findNewDriverViewModel.success.observe(this) { onTripRedispatched(this) }
        inTripViewModel.requestChangeDropOff.observe(this) { result ->
            val place = result.searchResult
            val region = result.region
            if (!result.isSuccess || place == null || region == null) {
                forwardErrorDisplay(this, result.errorMessage)
                return@observe
            }
            BeDialog.create()
                .setUiState(
                    DialogUiState(
                        type = DialogType.TITLE_2_ACTION_VERTICAL,
                        contentType = DialogContentType.CUSTOM,
                        primaryButtonLabel = getString(R.string.confirm),
                        secondaryButtonLabel = getString(R.string.cancel)
                    )
                )
                .setContent { ChangeDropOffDialogContent(buildChangeDropOffState(this, place, region, rideData)) }
                .setOnPrimaryButtonClick { dialog ->
                    dialog.dismissAllowingStateLoss()
                    lifecycleScope.launch(exceptionHandler) {
                        inTripViewModel.confirmChangeDropOff(place, currentLocation())
                    }
                }
                .setOnSecondaryButtonClick(ConfirmChangeDropOffDismiss)
                .show(supportFragmentManager, "change_drop_off")
        }
        inTripViewModel.confirmChangeDropOff.observe(this) { result ->
            if (result.isSuccess) {
                refreshTrip(this)
            } else {
                forwardErrorDisplay(this, result.errorMessage)
            }
        }
        speedViewModel.speedResults.observe(this) { result ->
            if (result.isSuccess) {
                forwardToastMessage(this, result.successMessage)
            } else {
                forwardErrorDisplay(this, result.errorMessage)
            }
        }
        inTripViewModel.tripInfo.observe(this) { info ->
            when (info.tripInfoStatus) {
                TripInfoStatus.UPDATE_TRIP_INFO -> forwardMapUpdate(this)
                TripInfoStatus.FINDING_DRIVER_TRIP -> info.rideRequest?.let {
                    navigator.openFindingDriver(this, it)
                    finish()
                }
                TripInfoStatus.END_TRIP, TripInfoStatus.NO_TRIP -> finish()
            }
        }
    }

    /**
     * The new drop-off picked on the search screen, the e-invoice request (with the customer's company invoice), or
     * the answer of the cancel screen: rebook, change the pick-up, or the trip is over.
     */
    @Deprecated("Result of CancelRideActivity, opened with startActivityForResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CHANGE_DROP_OFF && resultCode == Activity.RESULT_OK) {
            val place = data?.getSerializableExtra("search_result") as? SearchResult ?: return
            lifecycleScope.launch(exceptionHandler) { inTripViewModel.requestChangeDropOff(place, currentLocation()) }
        }
        if (requestCode == REQUEST_INVOICE && resultCode == Activity.RESULT_OK) {
            val requested = data?.getBooleanExtra("request_e_invoiced", false) == true
            val invoiceId = Data.getUserData()?.invoices?.firstOrNull()?.id
            lifecycleScope.launch(exceptionHandler) {
                inTripViewModel.attachInvoice(currentLocation(), requested, invoiceId)
            }
        }
        if (requestCode != REQUEST_CANCEL_RIDE || resultCode != Activity.RESULT_OK) return
        val ride = rideData
        when (data?.action) {
            "cancel_ride_success" -> finish()
            "key_cancel_ride_make_new_trip" -> lifecycleScope.launch(exceptionHandler) { handleCancelRideResult(ride) }
            "key_cancel_ride_change_pickup" -> lifecycleScope.launch(exceptionHandler) {
                handleCancelRideResultWithVehicle(ride)
            }
        }
    }

    /** Registers the trip's pushes and polls the trip (status, driver, route) while the screen is started. */
    override fun onStart() {
        super.onStart()
        AppEventCenter.register(tripPushListener)
        AppEventCenter.register(driverLocationListener)
        AppEventCenter.register(rejectByDriverListener)
        pollJob?.cancel()
        pollJob = lifecycleScope.launch(exceptionHandler) {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                refreshTripState()
                while (true) {
                    FirstRefreshStep(this@InTripActivity).run()
                    SecondRefreshStep(this@InTripActivity).run()
                    ThirdRefreshStep(this@InTripActivity).run()
                    delay(POLL_INTERVAL_MS)
                }
            }
        }
    }

    /** The trip's pushes go to the screen only while it is started, as its polling does. */
    override fun onStop() {
        AppEventCenter.unregister(tripPushListener)
        AppEventCenter.unregister(driverLocationListener)
        AppEventCenter.unregister(rejectByDriverListener)
        super.onStop()
    }

    /** Gives the trip's sheet its behaviour and follows its state. */
    private fun initBottomSheet() {
        val params = binding.tripDetailContainer.layoutParams as CoordinatorLayout.LayoutParams
        bottomSheetBehavior = BottomSheetBehavior<FrameLayout>()
        params.behavior = bottomSheetBehavior
        binding.tripDetailContainer.layoutParams = params
        bottomSheetBehavior.addBottomSheetCallback(BottomSheetStateCallback(bottomSheetBehavior, this))
    }

    /** Puts the map in its container and draws the trip on it once it is ready. */
    private fun initMap() {
        val mapFragment = SupportMapFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(binding.mapContainer.id, mapFragment)
            .commitAllowingStateLoss()
        mapFragment.getMapAsync { map ->
            googleMap = map
            map.uiSettings.isMapToolbarEnabled = false
            refreshMapMarkers(this)
            map.setOnMapLoadedCallback { updateCameraPosition(this) }
        }
    }

    /** Shows the trip's detail sheet, its callbacks wired to this screen. */
    private fun initComposeView() {
        val strategy = ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle)
        binding.tripDetailView.setViewCompositionStrategy(strategy)
        binding.tripDetailView.setContent {
            TripDetailScreen(
                viewModel = inTripViewModel,
                onExpandClick = { bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED },
                onCloseClick = ForwardHideSheetAction(this),
                onDailyCommuteInTripItemView = {},
                onTopActionClick = TripPanelAction(this),
                onGuidelineClick = { inTripViewModel.fetchDirectionGuide(this) },
                onChatClick = {
                    navigator.toChatScreen(this, Bundle().apply { putParcelable(KEY_RIDE_DATA, rideData) })
                },
                onFreeCallClick = ::freeCallDriver,
                onNormalCallClick = ::callDriver,
                onDriverInfoClick = HandleTripAction(this),
                onDriverAvatarClick = {
                    val image = rideData.getDriverInfo()?.userImage.orEmpty()
                    DriverAvatarDialog.newInstance(image).show(supportFragmentManager, "driver_avatar")
                },
                onDailyCommuteSuggestInfoView = {},
                onDailyCommuteSuggestClick = LaunchDailyCommuteAction(this),
                onSpeedConfigView = {},
                onSpeedConfigClick = SpeedConfigHandleAction(this),
                onVehicleUpgradeInfoDisplayed = { inTripViewModel.setVehicleUpgradeVisible(true) },
                onRatingClick = ApplyRatingAction(this),
                onSubmitTipClick = { amount, id -> forwardAmountUpdate(this, amount, id?.toIntOrNull() ?: 0) },
                onSubscriptionItemView = {},
                onSubscriptionSeeAllClick = { inTripViewModel.fetchSubscriptions(this) },
                onSubscriptionSubscribeClick = ::openLink,
                onSubscriptionAddOnClick = ::openLink,
                onSubscriptionAddOnView = {},
                onClickRestaurantItem = RestaurantSelectedAction(this),
                onClickViewAllRestaurantsByDestination = ::openLink,
                onRestaurantsDropOffItemView = {},
                onCopyTripIdClick = HandleTripEventAction(this),
                onChangePickUpClick = HideCrosshairAction(this),
                onChangeDropOffClick = {
                    startActivityForResult(ChangeDestinationActivity.createIntent(this), REQUEST_CHANGE_DROP_OFF)
                },
                onEInvoiceClick = { navigator.toInvoiceRequest(this, REQUEST_INVOICE, rideData.requestEInvoiced == 1) },
                onInsuranceClick = RefreshTripInfoAction(this),
                onContractClick = { inTripViewModel.fetchContract() },
                onBannerClick = { link, _ -> openLink(link) },
                onBannerImpression = { link, id -> Log.d(TAG, "banner impression $id $link") },
                onBannerExposure = { link, id, sec -> Log.d(TAG, "banner exposure $id $link ${sec}s") },
                onCancelClick = {
                    RedispatchResetAction(this).invoke()
                    val cancel = Intent(this, CancelRideActivity::class.java).putExtra(KEY_RIDE_DATA, rideData)
                    startActivityForResult(cancel, REQUEST_CANCEL_RIDE)
                },
                onFindNewDriverClick = RedispatchAction(this),
                onFindNewDriverEntryPointDisplayed = {},
                onPeekHeightChanged = ProgressRangeAction(this),
            )
        }
    }

    /** Dials the driver's phone number. */
    private fun callDriver() {
        val phone = rideData.getDriverInfo()?.phoneNo ?: return
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /** The app's free call to the driver, started as the chat starts it. */
    private fun freeCallDriver() {
        val driver = rideData.getDriverInfo() ?: return
        val name = driver.userName.orEmpty()
        val phone = driver.phoneNo.orEmpty()
        val peer = BeCallParticipant(driver.userId.orEmpty(), true, name, driver.userImage.orEmpty(), phone)
        FreeCallUtils.startOutgoingCall(peer, inTripViewModel.getEngagementIdOrEmpty(), "TRANS")
    }

    /** Opens a link of the sheet (banner, subscription, restaurants), if it has one. */
    private fun openLink(link: String) {
        if (link.isNotEmpty()) runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
    }

    /** The customer's last known location, else a fresh one. */
    private suspend fun currentLocation(): BeLocation {
        return locationProvider.getLastLocation() ?: locationProvider.getLocation()
    }

    /** Route points farther apart than this (meters) are filled in so the driver moves in small steps. */
    fun getDistanceThreshold(): Double = DISTANCE_THRESHOLD_METERS

    /** First polling step: the trip status. */
    suspend fun triggerFirstRefresh() = inTripViewModel.fetchCurrentUserStatus(this, currentLocation())

    /** Second polling step: the driver's current location. */
    fun triggerSecondRefresh() = inTripViewModel.fetchCurrentDriverLocation(this)

    /** Third polling step: the route the driver has driven so far. */
    fun triggerThirdRefresh() = inTripViewModel.fetchOnGoingRidePath(this)

    /** Loads everything the sheet shows besides the status: tips, banners, subscriptions, restaurants. */
    suspend fun refreshTripState() {
        inTripViewModel.fetchCurrentUserStatus(this, currentLocation(), isShowLoading = true, isForce = true)
        inTripViewModel.fetchTips()
        inTripViewModel.fetchBanners()
        inTripViewModel.fetchMarkerBanner()
        inTripViewModel.fetchSubscriptions(this)
        inTripViewModel.fetchPreferRestaurant(this)
    }

    /** The speed alert's chosen range (start, end), kept for the next speed config edit. */
    fun onValueChanged(start: Int, end: Int) {
        speedRange = start to end
    }

    companion object {
        /** The log tag. */
        private const val TAG = "InTripActivity"
        private const val KEY_RIDE_DATA = "ride_data"
        private const val KEY_SHARE_TRIP_TOKEN = "share_trip_token"
        private const val POLL_INTERVAL_MS = 5_000L
        private const val REQUEST_CANCEL_RIDE = 9101
        private const val REQUEST_CHANGE_DROP_OFF = 9102

        /** The request code of the trip's e-invoice request screen. */
        private const val REQUEST_INVOICE = 9103
        private const val DISTANCE_THRESHOLD_METERS = 10.0
        private const val CAMERA_PADDING_PX = 150
        private const val DAILY_COMMUTE_HOME = "xyz.be.customer.dialycommute.ui.HomeDailyCommuteActivity"

        /** Opens the in-trip screen for a ride (and a shared trip's token). */
        fun start(activity: Activity, rideData: RideData, shareTripToken: String? = null) {
            val intent = Intent(activity, InTripActivity::class.java)
                .putExtra(KEY_RIDE_DATA, rideData)
                .putExtra(KEY_SHARE_TRIP_TOKEN, shareTripToken)
            activity.startActivity(intent)
        }

        /** The screen's trip view model. */
        fun getInTripViewModel(activity: InTripActivity): InTripViewModel = activity.inTripViewModel

        /** The distance (meters) above which route points are filled in. */
        fun getDistanceThreshold(activity: InTripActivity): Double = activity.getDistanceThreshold()

        /** Sends the tip the customer chose. */
        fun forwardAmountUpdate(activity: InTripActivity, amount: Int, tips: Int) =
            activity.inTripViewModel.submitTip(amount, tips)

        /** Sends the customer's rating of the trip. */
        fun applyRating(activity: InTripActivity, stars: Int) = activity.inTripViewModel.fetchRating(stars)

        /** Reads the trip's banners again. */
        fun forwardBannerAction(activity: InTripActivity) = activity.inTripViewModel.fetchBanners()

        /** Reads the driven route again. */
        fun onDriverRouteChanged(activity: InTripActivity) = activity.inTripViewModel.fetchOnGoingRidePath(activity)

        /** Opens a tapped banner's link. */
        fun onBannerClicked(activity: InTripActivity, position: Int, banner: TripDetailBannerInfo.Banner) =
            activity.openLink(banner.deeplink)

        /** Logs how long a banner was shown. */
        fun onBannerExposed(activity: InTripActivity, position: Int, banner: TripDetailBannerInfo.Banner, time: Long) =
            Log.d(TAG, "banner ${banner.id} at $position exposed for $time ms")

        /** Logs a banner shown. */
        fun forwardBannerUpdate(activity: InTripActivity, position: Int, banner: TripDetailBannerInfo.Banner) =
            Log.d(TAG, "banner ${banner.id} shown at $position")

        /** Scrolls the expanded sheet to its top. */
        fun onBottomSheetExpanded(activity: InTripActivity) = activity.inTripViewModel.setScrollToTop(true)

        /** Reads the trip again after a drop-off change. */
        fun onDropOffRefresh(activity: InTripActivity) = refreshTrip(activity)

        /** Shows an error in the screen's snack bar. */
        fun forwardErrorDisplay(activity: InTripActivity, message: String) =
            activity.binding.snackBar.show(message, InTripSnackBar.Type.ERROR)

        /** Shows a message in a toast. */
        fun forwardToastMessage(activity: InTripActivity, message: String) =
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()

        /** Collapses the trip's sheet. */
        fun forwardHideSheet(activity: InTripActivity) {
            activity.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        /** Closing the restaurants collapses the sheet. */
        fun forwardRestaurantClose(activity: InTripActivity) = forwardHideSheet(activity)

        /** Keeps the restaurant picked in the sheet. */
        fun forwardRestaurantClick(
            activity: InTripActivity,
            restaurant: TripDetailPreferRestaurantInfo.Restaurant,
            position: Int
        ) {
            activity.inTripViewModel.selectedPlaceId = restaurant.restaurantId
            Log.d(TAG, "restaurant ${restaurant.restaurantId} picked at $position")
        }

        /** Keeps the place picked in the sheet. */
        fun forwardIdSelection(activity: InTripActivity, id: String) {
            activity.inTripViewModel.selectedPlaceId = id
        }

        /** Reads the trip again. */
        fun handleTripAction(activity: InTripActivity) = refreshTrip(activity)

        /** Copies the trip's id to the clipboard. */
        fun handleTripEvent(activity: InTripActivity) {
            val clipboard = activity.getSystemService(android.content.ClipboardManager::class.java)
            val tripId = activity.inTripViewModel.getEngagementIdOrEmpty()
            clipboard?.setPrimaryClip(android.content.ClipData.newPlainText("trip", tripId))
        }

        /** Expands the sheet, or collapses it when expanded. */
        fun handleTripPanelAction(activity: InTripActivity) {
            val behavior = activity.bottomSheetBehavior
            behavior.state = if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                BottomSheetBehavior.STATE_COLLAPSED
            } else {
                BottomSheetBehavior.STATE_EXPANDED
            }
        }

        /** Hides the map's crosshair. */
        fun hideCrosshair(activity: InTripActivity) {
            activity.binding.currentLocationImage.isVisible = false
        }

        /** Opens the daily-commute home from the trip's suggestion. */
        fun launchDailyCommute(activity: InTripActivity) {
            activity.startActivity(Intent().setClassName(activity, DAILY_COMMUTE_HOME))
        }

        /** Once the daily-commute screen is open the trip's route layer is not needed on the map. */
        fun onDailyCommuteLaunched(activity: InTripActivity) {
            activity.routeLine?.remove()
            activity.routeLine = null
        }

        /** Draws the pick-up, drop-off and driver markers. */
        fun refreshMapMarkers(activity: InTripActivity) {
            val map = activity.googleMap ?: return
            val ride = activity.rideData
            activity.tripMarkers.forEach { it.remove() }
            activity.tripMarkers.clear()
            listOfNotNull(ride.pickUpLatLng, ride.dropOffLatLng).forEach { point ->
                map.addMarker(MarkerOptions().position(point))?.let(activity.tripMarkers::add)
            }
            val driver = activity.inTripViewModel.getLastDriverLocation()
            if (driver.latitude != 0.0 || driver.longitude != 0.0) {
                val position = LatLng(driver.latitude, driver.longitude)
                val marker = activity.driverMarker
                if (marker == null) {
                    activity.driverMarker = map.addMarker(MarkerOptions().position(position))
                } else {
                    marker.position = position
                }
            }
        }

        /** Redraws the markers and the route. */
        fun forwardMapUpdate(activity: InTripActivity) {
            refreshMapMarkers(activity)
            refreshTripRoute(activity)
        }

        /** Draws the driven route. */
        fun refreshTripRoute(activity: InTripActivity) {
            val map = activity.googleMap ?: return
            val paths = activity.inTripViewModel.ridePath.value?.ridePaths
            val points = paths?.map { LatLng(it.destinationLatitude, it.destinationLongitude) }.orEmpty()
            if (points.isEmpty()) return
            activity.routePoints = points
            activity.routeLine?.remove()
            activity.routeLine = map.addPolyline(PolylineOptions().addAll(points).color(Color.BLACK).width(10f))
        }

        /** Reads the driven route again. */
        fun refreshRouteData(activity: InTripActivity) = onDriverRouteChanged(activity)

        /** Moves the camera over the trip's points. */
        fun updateCameraPosition(activity: InTripActivity) {
            val map = activity.googleMap ?: return
            val ride = activity.rideData
            val stops = listOfNotNull(ride.pickUpLatLng, ride.dropOffLatLng, activity.driverMarker?.position)
            val points = stops + activity.routePoints
            if (points.isEmpty()) return
            val bounds = LatLngBounds.builder().apply { points.forEach(::include) }.build()
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, CAMERA_PADDING_PX))
        }

        /** Reads the trip's status again at once. */
        fun refreshTrip(activity: InTripActivity) {
            activity.lifecycleScope.launch(activity.exceptionHandler) {
                activity.inTripViewModel.fetchCurrentUserStatus(activity, activity.currentLocation(), isForce = true)
            }
        }

        /** Reads the trip again. */
        fun refreshTripInfo(activity: InTripActivity) = refreshTrip(activity)

        /** Reads the trip again. */
        fun refreshRideData(activity: InTripActivity) = refreshTrip(activity)

        /** Redraws the map for a changed ride. */
        fun onRideChanged(activity: InTripActivity) = forwardMapUpdate(activity)

        /** Redraws the map for an updated trip. */
        fun onTripUpdated(activity: InTripActivity) = forwardMapUpdate(activity)

        /** Reads the trip again. */
        fun onTripRefresh(activity: InTripActivity) = refreshTrip(activity)

        /** Redraws the map's markers. */
        fun forwardRefreshView(activity: InTripActivity) = refreshMapMarkers(activity)

        /** Reads the trip's tips again. */
        fun forwardPanelRefresh(activity: InTripActivity) = activity.inTripViewModel.fetchTips()

        /** Reads the trip's tips again after a tip is sent. */
        fun refreshPaymentInfo(activity: InTripActivity) = activity.inTripViewModel.fetchTips()

        /** Sets the sheet's collapsed and expanded heights. */
        fun setSheetHeights(activity: InTripActivity, peekHeight: Int, expandedHeight: Int) {
            activity.bottomSheetBehavior.peekHeight = peekHeight
            activity.bottomSheetBehavior.maxHeight = expandedHeight
        }

        /** Sends the speed alert on or off for this trip. */
        fun forwardConfirmSpeedConfig(activity: InTripActivity, action: TripDetailDriverInfo.SpeedConfigAction) {
            val ride = activity.rideData
            activity.speedViewModel.editConfigSpeed(
                ride.sessionId.orEmpty(),
                ride.engagementId.orEmpty(),
                action != TripDetailDriverInfo.SpeedConfigAction.DISABLE
            )
        }

        /**
         * The speed alert's choices, in a sheet whose confirm sends the chosen speed for this trip (and next ones if
         * ticked).
         */
        fun forwardApplySpeedConfig(activity: InTripActivity, action: TripDetailDriverInfo.SpeedConfigAction) {
            if (action == TripDetailDriverInfo.SpeedConfigAction.DISABLE) {
                return forwardConfirmSpeedConfig(activity, action)
            }
            activity.speedViewModel.fetchGroupSpeedVehicles(activity.rideData.sessionId.orEmpty())
            val sheet = BeBottomSheet.newInstance()
            sheet.setUiState(BottomSheetUiState(type = BottomSheetType.DEFAULT)).setContent {
                SpeedInfo(
                    viewModel = activity.speedViewModel,
                    onConfirm = { forNextTrips ->
                        speedAlertChanged(activity, forNextTrips)
                        sheet.dismissAllowingStateLoss()
                    },
                    onSubmitSpeedConfig = { start, end -> applySpeedLimits(activity, start, end) },
                )
            }.show(activity.supportFragmentManager, "speed_config")
        }

        /** Find a new driver: the ride's reasons in a sheet, whose chosen reason cancels the driver for a new one. */
        fun forwardRedispatch(activity: InTripActivity) {
            val info = activity.rideData.findNewDriver ?: return
            activity.findNewDriverViewModel.updateUiState(info)
            val sheet = BeBottomSheet.newInstance()
            sheet.setUiState(BottomSheetUiState(type = BottomSheetType.DEFAULT, title = info.title.orEmpty()))
            sheet.setContent {
                FindNewDriverInfo(
                    viewModel = activity.findNewDriverViewModel,
                    onConfirmClick = { reason, index -> onReasonSelected(activity, reason, index ?: 0) },
                    onSelectReason = { reason -> trackFindNewDriverReason(activity, reason) },
                )
            }
            activity.bottomSheetDslFindNewDriver = sheet
            sheet.show(activity.supportFragmentManager, "find_new_driver")
        }

        /** Closes the find-new-driver sheet. */
        fun resetRedispatch(activity: InTripActivity) {
            activity.bottomSheetDslFindNewDriver?.dismissAllowingStateLoss()
            activity.bottomSheetDslFindNewDriver = null
        }

        /** One listener for the trip pushes that only need the trip read again: status change, end and redispatch. */
        private class TripPushListener(private val activity: InTripActivity) : TransportTripChangeStatusListener,
            TransportTripEndListener, TransportTripRedispatchListener {
            override fun onEvent(data: Any?) {
                refreshTrip(activity)
            }
        }

        /** The driver was cancelled for a new one: the ride is booked again. */
        fun onTripRedispatched(activity: InTripActivity) {
            val ride = activity.rideData
            activity.lifecycleScope.launch(activity.exceptionHandler) { redispatchRide(ride, activity) }
        }
    }
}
