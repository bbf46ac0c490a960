/*
 * Shows a full-screen map for choosing a pick-up, stop-point or drop-off location by panning the
 * map under a fixed center pin. When the camera settles, its target goes to SelectOnMapViewModel,
 * which publishes a SelectOnMapUiState holding nearby POIs and an optional polygon. renderState
 * draws the POIs as markers, fills the bottom list through PoiAdapter and moves the camera onto
 * the first POI. The selection can then change by tapping a marker, tapping a list row or letting
 * the list snap; each path calls viewModel.selectPoi and then updateSelectedPoi to swap marker
 * icons. The flags isUserGesture, isCameraMoving and isAnimatingCamera are shared by the camera
 * listeners so that camera moves made by code do not start a new POI lookup. Confirming emits
 * MapEvent.OnMapResult, which is handed back to the caller through setResult.
 */
package xyz.be.delivery.ui.selectonmap.activity

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.core.location.AppLocationProvider
import xyz.be.core.util.Utils
import xyz.be.customer.R
import xyz.be.customer.databinding.ActivitySelectOnMapPadBinding
import xyz.be.delivery.NotifyUtils
import xyz.be.delivery.ui.selectonmap.SearchInputFocusMode
import xyz.be.delivery.ui.selectonmap.SearchScreenSource
import xyz.be.delivery.ui.selectonmap.adapter.PoiAdapter
import xyz.be.delivery.ui.selectonmap.uistate.SelectOnMapUiState
import xyz.be.delivery.ui.selectonmap.utils.createStopPointMarker
import xyz.be.delivery.ui.selectonmap.utils.createStopPointPinMarker
import xyz.be.delivery.ui.selectonmap.utils.drawableToBitmap
import xyz.be.delivery.ui.selectonmap.viewmodel.MapEvent
import xyz.be.delivery.ui.selectonmap.viewmodel.SelectOnMapViewModel
import xyz.be.delivery.ui.selectonmap.widget.ConfirmButtonV2
import xyz.be.delivery.ui.selectonmap.widget.FixedHeightVerticalSnapHelper
import xyz.be.delivery.ui.selectonmap.widget.SnapLinearLayoutManager
import xyz.be.model.type.EngagementStatus
import xyz.be.new_core_ui.common.dpToPx
import xyz.be.utils.Once
import xyz.be.utils.extype.BeLocation
import java.util.Locale

/**
 * Implements OnMapReadyCallback so setupMapFragment can pass this Activity to getMapAsync; all map
 * work waits for onMapReady.
 */
class SelectOnMapActivity : AppCompatActivity(), OnMapReadyCallback {

    // ViewBinding
    private lateinit var binding: ActivitySelectOnMapPadBinding

    // Google Map
    private var mapFragment: SupportMapFragment? = null
    /**
     * Null until onMapReady and again after onDestroy; every method that touches the map returns
     * early while it is null.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Registered in onCreate and unregistered in onDestroy through NotifyUtils; it expects a JSON
     * string under the "data" extra.
     */
    private val orderStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without a "data" string are ignored; JSONObject throws if the string is
            // not valid JSON.
            val intentData = intent.getStringExtra("data") ?: return
            val jsonObject = JSONObject(intentData)
            // optInt returns 0 when the key is missing or is not a number, so a payload without
            // these keys reads as status 0 and order 0.
            val currentEngagement: Int = jsonObject.optInt("engagement_status")
            val orderId = jsonObject.optInt("order_id")
            // The screen closes only when both tests pass: the status is one of the listed values
            // and the order id equals the "order_id" extra this screen was started with. For
            // example, TIMEOUT for order 42 closes a screen opened for order 42 but not one opened
            // for order 43. The intent default is also 0, so a screen started without an order id
            // matches a payload that has none.
            if ((currentEngagement == EngagementStatus.ENDED.value ||
                        currentEngagement == EngagementStatus.REQUESTED.value ||
                        currentEngagement == EngagementStatus.CANCELLED_ACCEPTED_REQUEST.value ||
                        currentEngagement == EngagementStatus.CANCELLED_BY_CUSTOMER.value ||
                        currentEngagement == EngagementStatus.ACCEPTED_THEN_REJECTED.value ||
                        currentEngagement == EngagementStatus.REJECTED_BY_SYSTEM.value ||
                        currentEngagement == EngagementStatus.TIMEOUT.value) &&
                this@SelectOnMapActivity.intent.getIntExtra("order_id", 0) == orderId
            ) {
                // finish is overridden below, so this exit also plays the slide-back animation; no
                // result is set here, so the caller receives RESULT_CANCELED.
                finish()
            }
        }
    }

    companion object {
        /**
         * Takes a Fragment so the result reaches that fragment's onActivityResult with
         * requestCode. The enums travel as their names and are rebuilt with valueOf in the lazy
         * properties below, so these extra keys must match the ones read there.
         */
        fun start(
            activity: Fragment,
            requestCode: Int,
            initLatitude: Double,
            initLongitude: Double,
            inputFocusMode: SearchInputFocusMode,
            searchScreenSource: SearchScreenSource,
            currentStopPointIndex: Int,
            totalStopPoints: Int,
            orderId: Int,
        ) {
            val intent = Intent(activity.requireContext(), SelectOnMapActivity::class.java)
            intent.putExtra("init_latitude", initLatitude)
            intent.putExtra("init_longitude", initLongitude)
            intent.putExtra("input_focus_mode", inputFocusMode.name)
            intent.putExtra("search_screen_source", searchScreenSource.name)
            intent.putExtra("current_stop_point_index", currentStopPointIndex)
            intent.putExtra("total_stop_points", totalStopPoints)
            intent.putExtra("order_id", orderId)
            activity.startActivityForResult(intent, requestCode)
            // Called on the host activity right after starting so the new screen slides in from
            // the right; the finish override plays the mirror animation.
            activity.requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    // ViewModel
    private val viewModel by viewModel<SelectOnMapViewModel>()
    /**
     * Injected lazily, but first read when userLocation is initialised during construction.
     */
    private val locationProvider by inject<AppLocationProvider>()
    /**
     * consume() is invoked in onResume; the lambda stored here is empty.
     */
    private val screenViewOnce = Once<() -> Unit>({ })

    private val poiAdapter = PoiAdapter()
    /**
     * Lazy so these are built on first use in setupPoiRecyclerView or updatePoiLayout, after the
     * base context is attached and dpToPx can read display metrics.
     */
    private val poiLayoutManager by lazy { SnapLinearLayoutManager(this, RecyclerView.VERTICAL, false) }
    /**
     * The 52dp item height handed to the snap helper must stay equal to poiItemHeightPx, or
     * snapping and the single-item list height will disagree.
     */
    private val poiSnapHelper by lazy { FixedHeightVerticalSnapHelper(Utils.dpToPx(this, 52), 0.6f) }
    private val poiItemHeightPx by lazy { Utils.dpToPx(this, 52) }
    /**
     * List height when there are several POIs; after the 24dp top margin below, the shimmer gets
     * 154 - 24 = 130dp.
     */
    private val poiRecyclerViewHeightPx by lazy { Utils.dpToPx(this, 154) }
    private val poiSelectedTopMarginPx by lazy { Utils.dpToPx(this, 24) }
    private var heightAnimator: ValueAnimator? = null

    /**
     * Missing coordinate extras default to 0.0, which starts the camera at latitude 0, longitude
     * 0.
     */
    private val initLatitude by lazy { intent.getDoubleExtra("init_latitude", 0.0) }
    private val initLongitude by lazy { intent.getDoubleExtra("init_longitude", 0.0) }
    /**
     * valueOf throws IllegalArgumentException for a name not in the enum; a missing extra falls
     * back to PICK_UP.
     */
    private val inputFocusMode by lazy {
        SearchInputFocusMode.valueOf(
            intent.getStringExtra("input_focus_mode") ?: SearchInputFocusMode.PICK_UP.name
        )
    }
    private val searchScreenSource by lazy {
        SearchScreenSource.valueOf(
            intent.getStringExtra("search_screen_source") ?: SearchScreenSource.PICK_UP_DROP_OFF.name
        )
    }

    // Stop point info
    private val currentStopPointIndex by lazy { intent.getIntExtra("current_stop_point_index", 0) }
    /**
     * 0 means the route has no stop points, and drop-off then uses the plain icon. Otherwise
     * drop-off is numbered totalStopPoints + 1; for example, 2 stop points make the drop-off badge
     * 3.
     */
    private val totalStopPoints by lazy { intent.getIntExtra("total_stop_points", 0) }

    // Markers & polygon
    private var currentLocationMarker: Marker? = null
    private var polygon: Polygon? = null
    /**
     * Kept index-aligned with viewModel.items. Entries are nullable because addMarker may
     * return null. updateSelectedPoi relies on both this alignment and on zIndex 1 marking the
     * selected marker.
     */
    private val poiMarkers = mutableListOf<Marker?>()
    /**
     * Evaluated once, on first read in setupMap; a later change to the permission or the GPS
     * setting is not seen on this screen.
     */
    private val useGpsLocation by lazy { isGpsProviderEnabled() && hasLocationPermission() }

    // GPS updates
    private val fusedLocationClient by lazy { LocationServices.getFusedLocationProviderClient(this) }
    /**
     * Delivered on the main looper (see startLocationUpdates), so it may touch views and the map
     * directly.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // The static marker added in setupMap is removed on the first fix and never re-added;
            // from then on the map's own my-location layer shows the position.
            currentLocationMarker?.remove()
            currentLocationMarker = null

            result.lastLocation?.let {
                userLocation = BeLocation(it.latitude, it.longitude)
            }
            // While the camera moves, screen projections change every frame, so the distance line
            // is redrawn only once the camera is still.
            if (!isCameraMoving) {
                clearSearchOverlay()
                updateSelectionCallout(viewModel.selectedIndex, viewModel.items)
            }
        }
    }
    /**
     * Guards startLocationUpdates against registering the callback twice and lets
     * stopLocationUpdates skip removal when nothing was registered.
     */
    private var isLocationUpdating = false

    // User location & camera
    private var userLocation: BeLocation = locationProvider.getLastLocation() ?: BeLocation(0.0, 0.0)
    /**
     * True only while the current camera move was started by a user gesture; reset on idle and on
     * cancel.
     */
    private var isUserGesture = false
    /**
     * Set just before code animates the camera to a POI so that the following onCameraIdle skips
     * clearing and reloading the POIs.
     */
    private var isAnimatingCamera = false
    /**
     * True from onCameraMoveStarted until idle or cancel; it blocks moveCameraToUser and
     * GPS-driven redraws during a move.
     */
    private var isCameraMoving = false

    /**
     * Wraps the base context so resources resolve in the language stored in CommonSharedPref.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase?.updateLocaleConfig())
    }

    /**
     * applyOverrideConfiguration resolves to this Activity, since Context has no such method, so
     * the returned base context is unchanged and the locale reaches resources through the
     * Activity's override configuration. That call must run before the Activity first reads its
     * resources, which is why it happens in attachBaseContext.
     */
    private fun Context.updateLocaleConfig(): Context {
        val commonSharedPref by inject<CommonSharedPref>()
        val locale = Locale(commonSharedPref.getLocaleLanguage())
        // Changes the process-wide default locale as well, which affects formatting outside this
        // screen.
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.setLocale(locale)
        applyOverrideConfiguration(configuration)
        return this
    }

    /**
     * Every exit path (back button, returned result, order broadcast) goes through here and plays
     * the slide-back animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * The binding must exist before any setup step touches views. The map fragment is requested
     * before the views are set up, but onMapReady arrives asynchronously later. Observers are
     * attached last so the first state they deliver finds every view configured.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectOnMapPadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Paired with the unregister call in onDestroy.
        NotifyUtils.registerScheduleReceiver(this, orderStatusReceiver)
        setupStatusBar()
        setupMapFragment()
        initViews()
        initObservers()
        updateAnalyticsSource()
    }

    override fun onResume() {
        super.onResume()
        screenViewOnce.consume()?.invoke()
    }

    /**
     * Drops the map objects, cancels the list height animation so its listener stops writing to
     * views, and removes the GPS callback so it cannot fire into a destroyed screen.
     */
    override fun onDestroy() {
        mapFragment = null
        googleMap = null
        polygon = null
        poiMarkers.clear()
        currentLocationMarker = null
        heightAnimator?.cancel()
        binding.fltShimmer.stopShimmer()
        binding.vMapOverlay.hide()
        stopLocationUpdates()
        super.onDestroy()
        NotifyUtils.unregisterActionReceiver(this, orderStatusReceiver)
    }

    private fun setupStatusBar() {
        // A transparent status bar plus LAYOUT_FULLSCREEN draws the map under the status bar, and
        // LIGHT_STATUS_BAR switches to dark icons. setupClickListeners pushes the back button
        // below the bar.
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    private fun setupMapFragment() {
        // A fresh SupportMapFragment replaces whatever occupies mapContainer on each onCreate.
        mapFragment = SupportMapFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.mapContainer, mapFragment ?: return)
            .commit()
        // getMapAsync calls onMapReady later on the main thread; until then googleMap stays null.
        mapFragment?.getMapAsync(this)
    }

    /**
     * updateTitleLabels runs after setupAddressIcon and hides that icon; it is shown again only by
     * updateAddressLabels when the state is inside a polygon. The empty click listener makes the
     * bottom panel clickable, so touches on it are consumed instead of falling through to the
     * views behind it.
     */
    private fun initViews() {
        setupClickListeners()
        setupLocationButton()
        setupConfirmButton()
        updateMarkerIcon()
        setupAddressIcon()
        updateTitleLabels()
        setupPoiRecyclerView()
        // Intentionally does nothing
        binding.lltAddressInfo.setOnClickListener { }
    }

    private fun setupClickListeners() {
        val backView = binding.btnBack
        backView.setOnClickListener { finish() }

        // Top margin = status bar inset + 16dp. For example, a 24px status bar at density 2 gives
        // 24 + 32 = 56px. Returning CONSUMED stops the insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(backView) { v, windowInsets ->
            val sb = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = sb.top + Utils.dpToPx(this@SelectOnMapActivity, 16)
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun setupLocationButton() {
        // Both coordinates must be non-zero. Visibility is decided once here, so the button stays
        // hidden if a location only arrives later through GPS.
        val isLocationButtonVisible = userLocation.latitude != 0.0 && userLocation.longitude != 0.0

        binding.btnLocation.apply {
            visibility = if (isLocationButtonVisible) View.VISIBLE else View.GONE
            setOnClickListener { moveCameraToUser() }
        }
    }

    /**
     * Restores the mode-based default title and subtitle and hides the address icon. clearMarkers
     * and updateAddressLabels call it too, so leaving a polygon brings these texts back.
     */
    private fun updateTitleLabels() {
        binding.ivAddress.visibility = View.GONE
        when (searchScreenSource) {
            SearchScreenSource.SAVE_ADDRESS, SearchScreenSource.ADD_FAVORITE -> {
                binding.tvAddressTitle.text = getString(R.string.pad_select_address)
                binding.tvAddressDescription.text = getString(R.string.pad_confirm_or_change_address)
            }

            SearchScreenSource.PICK_UP_DROP_OFF -> when (inputFocusMode) {
                SearchInputFocusMode.PICK_UP -> {
                    binding.tvAddressTitle.text = getString(R.string.pad_select_pick_up_address)
                    binding.tvAddressDescription.text = getString(R.string.pad_confirm_or_change_your_pickup_address)
                }

                SearchInputFocusMode.STOP_POINT, SearchInputFocusMode.DROP_OFF -> {
                    binding.tvAddressTitle.text = getString(R.string.pad_select_dropoff_address)
                    binding.tvAddressDescription.text = getString(R.string.pad_confirm_or_change_your_dropoff_address)
                }
            }
        }
    }

    /**
     * The chosen label is also sent as display_name in the tracking event, so both always match.
     */
    private fun setupConfirmButton() {
        val label = when (searchScreenSource) {
            SearchScreenSource.PICK_UP_DROP_OFF -> when (inputFocusMode) {
                SearchInputFocusMode.PICK_UP -> getString(R.string.pad_confirm_pickup_address)
                SearchInputFocusMode.DROP_OFF, SearchInputFocusMode.STOP_POINT -> getString(R.string.pad_confirm_dropoff_address)
            }

            SearchScreenSource.SAVE_ADDRESS, SearchScreenSource.ADD_FAVORITE -> getString(R.string.confirm)
        }

        binding.btnConfirm.label = label
        binding.btnConfirm.setOnButtonClickListener {
            // The view model answers with MapEvent.OnMapResult, which initObservers turns into
            // setResult and finish.
            viewModel.store()
            BeAppTracking.getTracker(0)?.track(
                eventName = "select", mapOf(
                    "screen_name" to "pad_map_location_search",
                    "component_id" to "btn_done",
                    "display_name" to label,
                )
            )
        }
    }

    /**
     * Chooses the center pin icon. The stop index is zero-based, so index 0 shows 1; a drop-off
     * after stop points is numbered one past the last stop.
     */
    private fun updateMarkerIcon() {
        when (inputFocusMode) {
            SearchInputFocusMode.PICK_UP -> {
                binding.markerPin.setMarkerResource(R.drawable.be_ics_illicon_colored_pad_pickupmap)
            }

            SearchInputFocusMode.DROP_OFF -> {
                if (totalStopPoints == 0) {
                    binding.markerPin.setMarkerResource(R.drawable.be_ics_illicon_colored_dropoffmap)
                } else {
                    // Drop off after stop points: numbered after the last stop point
                    binding.markerPin.setMarkerBitmap(createStopPointPinMarker(this, totalStopPoints + 1))
                }
            }

            SearchInputFocusMode.STOP_POINT -> {
                // Stop point marker with index
                binding.markerPin.setMarkerBitmap(createStopPointPinMarker(this, currentStopPointIndex + 1))
            }
        }
    }

    /**
     * Uses the same numbering as updateMarkerIcon for the badge beside the title; it must stay
     * consistent with the badge chosen in updatePoiLayout.
     */
    private fun setupAddressIcon() {
        when (inputFocusMode) {
            SearchInputFocusMode.PICK_UP -> {
                binding.ivAddress.setImageResource(R.drawable.be_ics_illicon_colored_pad_pickup)
            }

            SearchInputFocusMode.DROP_OFF -> {
                if (totalStopPoints == 0) {
                    binding.ivAddress.setImageResource(R.drawable.be_ics_illicon_colored_dropoff)
                } else {
                    // Drop off after stop points: numbered after the last stop point
                    binding.ivAddress.setImageBitmap(createStopPointMarker(this, totalStopPoints + 1))
                }
            }

            SearchInputFocusMode.STOP_POINT -> {
                // Stop point marker - show index (starting from 1)
                binding.ivAddress.setImageBitmap(createStopPointMarker(this, currentStopPointIndex + 1))
            }
        }
    }

    //region Observers
    private fun initObservers() {
        // These LiveData observers follow the Activity lifecycle: uiState drives rendering,
        // isLoading drives the shimmer and confirm-button loading, and any error disables confirm.
        viewModel.uiState.observe(this, ::renderState)
        viewModel.loading.observe(this, ::setLoadingState)
        viewModel.error.observe(this, ::handleError)

        // Collected in lifecycleScope until the Activity is destroyed; only OnMapResult is handled
        // and other events are ignored.
        viewModel.mapEventFlow.onEach {
            if (it is MapEvent.OnMapResult) {
                val result = Intent()
                // The caller must read the result under the same "select_on_map_result" key.
                result.putExtra("select_on_map_result", it.result)
                setResult(RESULT_OK, result)
                finish()
            }
        }.launchIn(lifecycleScope)
    }
    //endregion

    //region Map Setup
    override fun onMapReady(map: GoogleMap) {
        // Stored before setupMap because the listeners and helpers it sets up read googleMap.
        googleMap = map
        setupMap(map)
    }

    private fun setupMap(map: GoogleMap) {
        map.mapType = GoogleMap.MAP_TYPE_NORMAL
        // The style JSON comes from res/raw; loadRawResourceStyle reads it with this Activity's
        // resources.
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_json))

        map.uiSettings.apply {
            // The built-in location button and compass are off; recentering goes through
            // btnCurrentLocation and moveCameraToUser, which also resets the bearing.
            isMyLocationButtonEnabled = false
            isCompassEnabled = false
        }
        map.isBuildingsEnabled = false

        // Listeners are registered before the first camera move, so the idle callback that follows
        // it requests POIs for the starting point.
        setupMapListeners(map)
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(initLatitude, initLongitude), 16f))

        // The static marker uses the last known location and is removed by the first GPS fix in
        // locationCallback.
        if (userLocation.latitude != 0.0 && userLocation.longitude != 0.0) {
            currentLocationMarker = addUserLocationMarker(map)
        }

        // Setting isMyLocationEnabled throws SecurityException without permission; any exception
        // is swallowed, so the map still works without live location.
        if (useGpsLocation) {
            try {
                map.isMyLocationEnabled = true
                startLocationUpdates()
            } catch (_: Exception) {
            }
        }
    }

    private fun setupMapListeners(map: GoogleMap) {
        // onPoiMarkerClick always returns true, which consumes the click so the map's default
        // marker behaviour (info window, centering) does not run.
        map.setOnMarkerClickListener { marker -> onPoiMarkerClick(marker) }
        map.setOnCameraMoveStartedListener { reason -> onCameraMoveStarted(reason) }
        // A cancelled move resets the pin and flags but does not reload POIs.
        map.setOnCameraMoveCanceledListener { stopCameraTracking() }
        map.setOnCameraIdleListener { onCameraIdle() }
    }

    /**
     * Runs for every camera move, including code animations to a POI. Each one lifts the pin and
     * removes the distance line; only gesture moves clear the view model selection and are
     * tracked.
     */
    private fun onCameraMoveStarted(reason: Int) {
        binding.markerPin.animateUp()
        // REASON_GESTURE separates finger drags from API animations.
        isUserGesture = reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
        isCameraMoving = true

        if (isUserGesture) clearSelectionState()
        clearSearchOverlay()

        // Track map interaction (drag)
        if (isUserGesture) {
            BeAppTracking.getTracker(0)?.track(
                eventName = "map_interaction", mapOf(
                    "screen_name" to "pad_map_location_search",
                    "component_id" to when (inputFocusMode) {
                        SearchInputFocusMode.PICK_UP -> "input_pickup"
                        SearchInputFocusMode.DROP_OFF -> "input_dropoff"
                        SearchInputFocusMode.STOP_POINT -> "input_stoppoint"
                    },
                    "action_name" to "drag",
                    "zoom" to (googleMap?.cameraPosition?.zoom ?: 0f),
                    "rotate" to (googleMap?.cameraPosition?.bearing ?: 0f),
                )
            )
        }
    }

    /**
     * Drops the pin, then either reloads or just resets the flag. After a drag, clearMarkers
     * removes the old results and updateCameraTarget asks for POIs at the new center. That leads
     * to renderState, and then to animateCameraToFirstPoi, which sets isAnimatingCamera. The idle
     * after that animation skips the reload, which stops an endless reload loop.
     */
    private fun onCameraIdle() {
        binding.markerPin.animateDown()
        if (isUserGesture) {
            // Track map interaction (drop)
            BeAppTracking.getTracker(0)?.track(
                eventName = "map_interaction", mapOf(
                    "screen_name" to "pad_map_location_search",
                    "component_id" to when (inputFocusMode) {
                        SearchInputFocusMode.PICK_UP -> "input_pickup"
                        SearchInputFocusMode.DROP_OFF -> "input_dropoff"
                        SearchInputFocusMode.STOP_POINT -> "input_stoppoint"
                    },
                    "action_name" to "drop",
                    "zoom" to (googleMap?.cameraPosition?.zoom ?: 0f),
                    "rotate" to (googleMap?.cameraPosition?.bearing ?: 0f),
                )
            )
        }

        isCameraMoving = false

        if (!isAnimatingCamera) {
            clearMarkers()
            updateCameraTarget()
        }
        isUserGesture = false
        // Cleared after every idle so only the one move following a code animation skips the
        // reload.
        isAnimatingCamera = false
    }

    /**
     * Looks the marker up by identity in poiMarkers. A marker that is not in the list, such as the
     * user-location marker, does nothing, but the click is still consumed.
     */
    private fun onPoiMarkerClick(marker: Marker): Boolean {
        val index = poiMarkers.indexOf(marker)
        if (index != -1) {
            viewModel.selectIndex(index)
            updateSelectedPoi(viewModel.selectedIndex, viewModel.items)
            // The snap scroll this starts ends in onScrollStateChanged, which reselects the same
            // index; updateSelectedPoi ignores that because the selection is unchanged.
            binding.rcvPoi.smoothScrollToPosition(viewModel.selectedIndex)

            val source = viewModel.getSelectedItem()

            BeAppTracking.getTracker(0)?.track(
                eventName = "select", params = mapOf(
                    "screen_name" to "pad_map_location_search",
                    "component_id" to "icon_poi",
                    "index" to index + 1,
                    "source" to "(${source?.latitude ?: 0.0},${source?.longitude ?: 0.0})",
                )
            )
        }
        return true
    }

    /**
     * The camera target is the point under the fixed center pin; with no map or no position,
     * nothing is requested.
     */
    private fun updateCameraTarget() {
        googleMap?.cameraPosition?.target?.let { target ->
            viewModel.fetchGeoCode(target.latitude, target.longitude, isUserGesture)
        }
    }
    //endregion

    //region Location
    private fun isGpsProviderEnabled(): Boolean {
        // The LOCATION_SERVICE system service is a LocationManager, so the cast holds.
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun hasLocationPermission(): Boolean {
        // Either fine or coarse permission is enough to enable the location layer and updates.
        return ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The lint warning is suppressed because the only caller, setupMap, runs this only when
     * useGpsLocation confirmed a permission.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        if (isLocationUpdating) return
        try {
            val locationRequest = LocationRequest.create().apply {
                // Requests a high-accuracy fix about every 5000 ms.
                interval = 5000
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }
            fusedLocationClient.requestLocationUpdates(
                locationRequest, locationCallback, Looper.getMainLooper()
            )
            // Set only after the request succeeds; if it throws, the flag stays false and
            // stopLocationUpdates skips removal.
            isLocationUpdating = true
        } catch (_: Exception) {
        }
    }

    private fun stopLocationUpdates() {
        if (!isLocationUpdating) return
        fusedLocationClient.removeLocationUpdates(locationCallback)
        isLocationUpdating = false
    }

    /**
     * Anchor 0.5, 0.5 centers the icon on the coordinate, and zIndex 2 draws it above POI markers,
     * which use 0 and 1.
     */
    private fun addUserLocationMarker(map: GoogleMap): Marker? {
        val markerOptions = MarkerOptions().apply {
            position(LatLng(userLocation.latitude, userLocation.longitude))
            anchor(0.5f, 0.5f)
            zIndex(2f)
            val bitmap = drawableToBitmap(this@SelectOnMapActivity, R.drawable.ic_select_on_map_current_location)
            icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        }
        return map.addMarker(markerOptions)
    }

    /**
     * Ignored during a camera move or when no location is known. Animates to zoom 16 with bearing
     * 0 (north up). It does not set isAnimatingCamera, so the idle that follows reloads POIs at
     * the user's position.
     */
    private fun moveCameraToUser() {
        if (isCameraMoving) return
        if (userLocation.latitude == 0.0 && userLocation.longitude == 0.0) return

        googleMap?.let { map ->
            val position = CameraPosition.Builder().target(
                LatLng(userLocation.latitude, userLocation.longitude),
            ).zoom(16f).bearing(0f).build()

            val cameraUpdate = CameraUpdateFactory.newCameraPosition(position)
            map.animateCamera(cameraUpdate)
        }
    }

    /**
     * Called when a move is cancelled: resets the pin and all three camera flags without reloading
     * POIs.
     */
    private fun stopCameraTracking() {
        binding.markerPin.resetPosition()
        isUserGesture = false
        isCameraMoving = false
        isAnimatingCamera = false
    }
    //endregion

    //region UI State Updates
    internal fun renderState(state: SelectOnMapUiState) {
        // Writes the state's list and polygon flag back into the view model; everything after
        // reads viewModel.items, which now holds this list.
        setPoiItems(state.poiItems)
        setInPolygon(state.isInPolygon)

        addPoiMarkers(state)
        drawPolygon(state)
        updatePoiLayout(state)
        updateAddressLabels(state)
        updateConfirmButton(state)
        // Runs last, after the markers exist, so its onFinish can draw the callout against the
        // final camera position.
        animateCameraToFirstPoi(viewModel.items)

        // Track item view
        val displayType = when (inputFocusMode) {
            SearchInputFocusMode.PICK_UP -> "input_pick_up"
            SearchInputFocusMode.DROP_OFF -> "input_drop_off"
            SearchInputFocusMode.STOP_POINT -> "input_stop_point"
        }

        // One item_view event is sent per POI on every render; an empty list sends none.
        viewModel.items.forEach {
            BeAppTracking.getTracker(0)?.track(
                eventName = "item_view",
                params = mapOf(
                    "screen_name" to "pad_map_location_search",
                    "component_id" to displayType,
                    "display_name" to it.displayName,
                    "user_current_location" to "{${userLocation.latitude},${userLocation.longitude}}",
                    "service_id" to "p_DL",
                    "source" to "${it.type}(${it.latitude},${it.longitude})",
                )
            )
        }
    }

    private fun updateConfirmButton(state: SelectOnMapUiState) {
        // Confirm stays disabled while there are no POIs to choose from.
        if (state.poiItems.isEmpty()) {
            binding.btnConfirm.setState(ConfirmButtonV2.ButtonState.DISABLE)
        } else {
            binding.btnConfirm.setState(ConfirmButtonV2.ButtonState.ENABLE)
        }
    }

    /**
     * Loading sets the button to LOADING; the false branch leaves the button alone, and
     * updateConfirmButton or handleError decide its next state.
     */
    internal fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            binding.btnConfirm.setState(ConfirmButtonV2.ButtonState.LOADING)
            binding.fltShimmer.visibility = View.VISIBLE
            binding.fltShimmer.startShimmer()
        } else {
            binding.fltShimmer.visibility = View.GONE
            binding.fltShimmer.stopShimmer()
        }
    }

    /**
     * The throwable is not inspected; any error disables confirm.
     */
    internal fun handleError(e: Throwable) {
        binding.btnConfirm.setState(ConfirmButtonV2.ButtonState.DISABLE)
    }

    /**
     * Sets isAnimatingCamera so the idle after this animation keeps the freshly drawn markers. The
     * callout is drawn in onFinish, when the projection matches the final position; a cancel goes
     * through stopCameraTracking, which clears the flag.
     */
    private fun animateCameraToFirstPoi(items: List<SelectOnMapUiState.PoiItem>) {
        if (items.isEmpty()) return
        val map = googleMap ?: return

        isAnimatingCamera = true
        val firstPoi = items[0]
        map.animateCamera(
            CameraUpdateFactory.newLatLng(LatLng(firstPoi.latitude, firstPoi.longitude)),
            object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                    updateSelectionCallout(viewModel.selectedIndex, viewModel.items)
                }

                override fun onCancel() {}
            }
        )
    }
    //endregion

    //region POI Marker & Camera Management
    private fun addPoiMarkers(state: SelectOnMapUiState) {
        // The first POI gets the selected icon and zIndex 1, the rest get zIndex 0. zIndex doubles
        // as the selection flag read by updateSelectedPoi. Markers are appended, and clearMarkers
        // empties the list before each reload.
        if (state.poiItems.isEmpty()) return
        val map = googleMap ?: return

        state.poiItems.forEachIndexed { index, poi ->
            val markerOptions = MarkerOptions().apply {
                position(LatLng(poi.latitude, poi.longitude))
                anchor(0.5f, 0.5f) // Center the marker at the exact location
                zIndex(if (index == 0) 1f else 0f)
                val iconRes = if (index == 0) R.drawable.ic_select_on_map_select_poi
                else R.drawable.ic_select_on_map_un_select_poi
                val bitmap = drawableToBitmap(this@SelectOnMapActivity, iconRes)
                icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            }
            poiMarkers.add(map.addMarker(markerOptions))
        }
    }

    /**
     * Draws only when the state is inside a polygon and carries its points. clearMarkers removes
     * the previous polygon before each reload, and this call replaces the stored reference.
     */
    private fun drawPolygon(state: SelectOnMapUiState) {
        if (state.isInPolygon && state.poiPolygonItem != null) {
            val map = googleMap ?: return
            val polygonOptions = PolygonOptions().fillColor(
                ContextCompat.getColor(
                    this,
                    R.color.select_on_map_polygon_fill,
                ),
            ).strokeWidth(dpToPx(2f)).strokeColor(
                ContextCompat.getColor(
                    this,
                    R.color.be_sty_color_primary_blue500,
                ),
            )
            state.poiPolygonItem!!.coordinates.forEach { item ->
                polygonOptions.add(LatLng(item.latitude, item.longitude))
            }
            polygon = map.addPolygon(polygonOptions)
        }
    }

    /**
     * Finds the selected marker by zIndex 1 and returns if there is none or it is already i.
     * Otherwise it swaps both markers by remove-and-reinsert at the same index, keeping alignment.
     * For example, [A(1), B, C] with i = 2 becomes [A(0), B, C(1)] and the camera pans to C.
     */
    private fun updateSelectedPoi(i: Int, items: List<SelectOnMapUiState.PoiItem>) {
        if (items.isEmpty()) return
        // Validate index to prevent IndexOutOfBoundsException
        if (i < 0 || i > items.size - 1) return

        // Find which marker is currently at zIndex 1 (selected)
        var currentSelectedIndex = -1
        for (j in poiMarkers.indices) {
            if (poiMarkers[j]?.zIndex == 1f) {
                currentSelectedIndex = j
                break
            }
        }

        // Only update if selection changed
        if (currentSelectedIndex == -1 || currentSelectedIndex == i) return

        val map = googleMap ?: return
        // Set before animateCamera so the idle callback after this pan keeps the current POIs.
        isAnimatingCamera = true

        // Update old selected marker to unselected (zIndex 0)
        val oldSelectedPoi = items[currentSelectedIndex]
        poiMarkers[currentSelectedIndex]?.remove()
        // removeAt followed by add at the same index keeps every other marker at its position.
        poiMarkers.removeAt(currentSelectedIndex)

        val oldMarkerOptions = MarkerOptions().apply {
            position(LatLng(oldSelectedPoi.latitude, oldSelectedPoi.longitude))
            anchor(0.5f, 0.5f)
            zIndex(0f)
            val bitmap = drawableToBitmap(this@SelectOnMapActivity, R.drawable.ic_select_on_map_un_select_poi)
            icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        }
        // Inserted back at currentSelectedIndex so poiMarkers stays aligned with items.
        poiMarkers.add(currentSelectedIndex, map.addMarker(oldMarkerOptions))

        // Update new selected marker to selected (zIndex 1)
        val newSelectedPoi = items[i]
        poiMarkers[i]?.remove()
        poiMarkers.removeAt(i)

        val newMarkerOptions = MarkerOptions().apply {
            position(LatLng(newSelectedPoi.latitude, newSelectedPoi.longitude))
            anchor(0.5f, 0.5f)
            zIndex(1f)
            val bitmap = drawableToBitmap(this@SelectOnMapActivity, R.drawable.ic_select_on_map_select_poi)
            icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        }
        // The new marker takes index i, matching items[i].
        poiMarkers.add(i, map.addMarker(newMarkerOptions))

        map.animateCamera(
            CameraUpdateFactory.newLatLng(LatLng(newSelectedPoi.latitude, newSelectedPoi.longitude)),
            object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                    updateSelectionCallout(viewModel.selectedIndex, viewModel.items)
                }

                override fun onCancel() {}
            }
        )
    }

    /**
     * Pushes an empty list and inPolygon false to the view model, removes the polygon and markers,
     * resets the adapter, hides the selection highlight and restores the default titles.
     * onCameraIdle runs it right before a reload.
     */
    private fun clearMarkers() {
        setPoiItems(emptyList())
        setInPolygon(false)
        polygon?.remove()
        poiMarkers.forEach { it?.remove() }
        poiMarkers.clear()
        poiAdapter.reset()
        binding.vPoiSelected.visibility = View.GONE
        updateTitleLabels()
    }

    private fun clearSearchOverlay() {
        binding.vMapOverlay.hide()
    }

    /**
     * Draws a line in screen pixels from the user to the selected POI, but only for POIs flagged
     * isShowDistance and only when a location is known. It reads the projection at call time, so
     * it runs after camera animations finish and on GPS fixes while the camera is still.
     */
    private fun updateSelectionCallout(selectedIndex: Int, items: List<SelectOnMapUiState.PoiItem>) {
        if (userLocation.latitude == 0.0 && userLocation.longitude == 0.0) return
        if (selectedIndex !in items.indices) return

        val selectedPoi = items[selectedIndex]
        if (!selectedPoi.needToWalk) return

        val map = googleMap ?: return
        val projection = map.projection ?: return
        val currentScreen = projection.toScreenLocation(LatLng(userLocation.latitude, userLocation.longitude))
        val poiScreen = projection.toScreenLocation(LatLng(selectedPoi.latitude, selectedPoi.longitude))
        binding.vMapOverlay.startRoute(
            currentScreen.x.toFloat(),
            currentScreen.y.toFloat(),
            poiScreen.x.toFloat(),
            poiScreen.y.toFloat(),
        )
    }

    private fun clearSelectionState() {
        viewModel.clearSelection()
    }

    /**
     * Inside a polygon, the polygon's name and address replace the title and subtitle, with empty
     * text when absent; outside, the default labels and hidden icon return.
     */
    private fun updateAddressLabels(state: SelectOnMapUiState) {
        if (state.isInPolygon) {
            binding.ivAddress.visibility = View.VISIBLE
            binding.tvAddressTitle.text = state.poiPolygonItem?.structuredMainText ?: ""
            binding.tvAddressDescription.text = state.poiPolygonItem?.structuredSecondaryText ?: ""
        } else {
            binding.ivAddress.visibility = View.GONE
            updateTitleLabels()
        }
    }

    /**
     * One POI gives a 52dp list with no top margin. Several POIs give a 154dp list with the multi
     * indicator and a 24dp top margin, which shrinks the shimmer to 130dp. An empty list returns
     * early and keeps the previous layout.
     */
    private fun updatePoiLayout(state: SelectOnMapUiState) {
        if (state.poiItems.isEmpty()) return

        val itemCount = state.poiItems.size

        // Determine layout style based on item count
        if (itemCount == 1) {
            // Single item: list height of one item, no top margins
            binding.dividerAddress.visibility = View.GONE
            binding.vPoiSelected.visibility = View.VISIBLE

            val targetHeight = poiItemHeightPx

            // Only animate if not already at target state
            if (binding.rcvPoi.height != targetHeight) {
                binding.vPoiSelected.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = 0
                }

                binding.fltShimmer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = 0
                    height = poiItemHeightPx
                }

                // Cancels any running animator so two animators never write the list height at
                // once.
                heightAnimator?.cancel()
                // Animates from the current height to the target over 300 ms at a linear rate,
                // setting the layout height on each frame.
                heightAnimator = ValueAnimator.ofInt(binding.rcvPoi.height, targetHeight).apply {
                    duration = 300
                    interpolator = LinearInterpolator()
                    addUpdateListener { animator ->
                        binding.rcvPoi.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                            height = animator.animatedValue as Int
                        }
                    }
                    start()
                }
            }
        } else {
            // Multiple items: taller list, selected indicator and shimmer offset by the top margin
            binding.dividerAddress.visibility = View.VISIBLE
            binding.vPoiSelected.visibility = View.VISIBLE

            val targetHeight = poiRecyclerViewHeightPx

            if (binding.rcvPoi.height != targetHeight) {
                binding.vPoiSelected.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = poiSelectedTopMarginPx
                }

                binding.fltShimmer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = poiSelectedTopMarginPx
                    // Subtract the top margin from total height
                    height = poiRecyclerViewHeightPx - poiSelectedTopMarginPx
                }

                heightAnimator?.cancel()
                heightAnimator = ValueAnimator.ofInt(binding.rcvPoi.height, targetHeight).apply {
                    duration = 300
                    interpolator = LinearInterpolator()
                    addUpdateListener { animator ->
                        binding.rcvPoi.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                            height = animator.animatedValue as Int
                        }
                    }
                    start()
                }
            }
        }

        // Drawable badge for the items; -1 when a numbered bitmap badge is used instead
        val badgeResId = if (state.isInPolygon) {
            R.drawable.be_ics_illicon_colored_dropoff
        } else {
            when (inputFocusMode) {
                SearchInputFocusMode.PICK_UP -> R.drawable.be_ics_illicon_colored_pad_pickup
                SearchInputFocusMode.STOP_POINT -> -1
                SearchInputFocusMode.DROP_OFF ->
                    if (totalStopPoints == 0) R.drawable.be_ics_illicon_colored_dropoff else -1
            }
        }

        // Numbered badge for stop points and for drop off after stop points
        val badgeBitmap: Bitmap? = if (state.isInPolygon) {
            null
        } else {
            when (inputFocusMode) {
                SearchInputFocusMode.PICK_UP -> null
                SearchInputFocusMode.STOP_POINT -> createStopPointMarker(this, currentStopPointIndex + 1)
                SearchInputFocusMode.DROP_OFF ->
                    if (totalStopPoints == 0) null else createStopPointMarker(this, totalStopPoints + 1)
            }
        }

        poiAdapter.setItems(state.poiItems, state.isInPolygon, badgeResId, badgeBitmap)
    }

    /**
     * Tells the view model which location type this screen picks: "pick-up", "transit" for stop
     * points, or "drop-off".
     */
    private fun updateAnalyticsSource() {
        viewModel.target =
            when (inputFocusMode) {
                SearchInputFocusMode.PICK_UP -> "pick-up"
                SearchInputFocusMode.STOP_POINT -> "transit"
                SearchInputFocusMode.DROP_OFF -> "drop-off"
            }
    }
    //endregion

    //region Service Check
    private fun setInPolygon(inPolygon: Boolean) {
        // Thin wrapper: clearMarkers and renderState write the polygon flag through here.
        viewModel.inPolygon = inPolygon
    }

    private fun setPoiItems(items: List<SelectOnMapUiState.PoiItem>) {
        // Thin wrapper: the view model list that selection and tracking read is replaced here.
        viewModel.setItems(items)
    }
    //endregion


    //region POI RecyclerView
    private fun setupPoiRecyclerView() {
        // Attaching the snap helper already installs it as the fling listener, so the assignment
        // below sets the same object again. Setting another fling listener before attaching would
        // make attachToRecyclerView throw.
        binding.rcvPoi.apply {
            adapter = poiAdapter
            layoutManager = poiLayoutManager
            poiSnapHelper.attachToRecyclerView(this)
            onFlingListener = poiSnapHelper

            // A row tap follows the same path as a marker tap: select in the view model, swap
            // marker icons, scroll to the row, then track.
            poiAdapter.setOnItemClickListener { position ->
                // Update ViewModel state
                viewModel.selectIndex(position)

                updateSelectedPoi(viewModel.selectedIndex, viewModel.items)
                // Auto scroll RecyclerView to selected position
                this.smoothScrollToPosition(viewModel.selectedIndex)
                val source = viewModel.getSelectedItem()
                BeAppTracking.getTracker(0)?.track(
                    eventName = "select", params = mapOf(
                        "screen_name" to "pad_map_location_search",
                        "component_id" to "icon_poi",
                        "index" to position + 1,
                        "source" to "(${source?.latitude ?: 0.0},${source?.longitude ?: 0.0})",
                    )
                )
            }

            // When a scroll, including a programmatic smooth scroll, comes to rest, the view the
            // helper snaps to becomes the selection. selectPosition then moves the adapter's
            // highlight to match.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Scroll stopped - check which item snaps to center and select it
                        val snapView = poiSnapHelper.findSnapView(poiLayoutManager)
                        snapView?.let { view ->
                            val position = poiLayoutManager.getPosition(view)
                            // Update ViewModel state and adapter selection
                            viewModel.selectIndex(position)
                            updateSelectedPoi(viewModel.selectedIndex, viewModel.items)
                            poiAdapter.selectPosition(viewModel.selectedIndex)
                        }
                    }
                }
            })
        }
    }

    //endregion


}
