/*
 * Lets the user pick a pick-up, stop-point or drop-off location by panning a Google map, then
 * returns the chosen place to the caller as a SearchResult. When the camera settles after a user
 * move, the old results are cleared and SelectOnMapViewModel is asked to geocode the camera
 * target. Its success state is drawn as map markers, an optional area polygon and a snapping POI
 * list, and the first POI is selected with the camera animated to it. A selection from the list, a
 * marker tap or the location guide screen always goes through viewModel.selectIndex and
 * updateSelectedPoiMarkers, which keeps marker order aligned with the POI list. The camera
 * listeners share flags for dragging, motion and code-driven moves to decide whether an idle
 * camera should fetch again, while fused location updates keep the user's position fresh for the
 * walking overlay.
 */
package xyz.be.transport.presentation.select_on_map.activity

import android.Manifest
import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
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
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppNavigator
import xyz.be.core.data.models.SearchResult
import xyz.be.core.location.AppLocationProvider
import xyz.be.core.util.Provider
import xyz.be.customer.R
import xyz.be.customer.databinding.ActivitySelectOnMapBinding
import xyz.be.new_core_ui.common.dpToPx
import xyz.be.new_core_ui.common.dpToPxRounded
import xyz.be.transport.presentation.location_guide.tracking.AirportGuideTracking
import xyz.be.transport.presentation.select_on_map.adapter.PoiAdapter
import xyz.be.transport.presentation.select_on_map.uistate.SelectOnMapUiState
import xyz.be.transport.presentation.select_on_map.uistate.SelectOnMapUiState.PoiItem
import xyz.be.transport.presentation.select_on_map.uistate.getDisplayLabel
import xyz.be.transport.presentation.select_on_map.utils.bitmapFromResource
import xyz.be.transport.presentation.select_on_map.utils.stopPointIconBitmap
import xyz.be.transport.presentation.select_on_map.utils.stopPointMarkerBitmap
import xyz.be.transport.presentation.select_on_map.viewmodel.SelectOnMapViewModel
import xyz.be.transport.presentation.select_on_map.widgets.ConfirmButton
import xyz.be.transport.presentation.select_on_map.widgets.FixedHeightVerticalSnapHelper
import xyz.be.transport.presentation.select_on_map.widgets.SnapLinearLayoutManager
import xyz.be.transport.presentation.tracking.TransEntryPoint
import xyz.be.transport.presentation.tracking.TransJourneyTracker
import xyz.be.transport.presentation.ultis.LocationGuideUseCase
import xyz.be.transport.presentation.ultis.SavedAddressType
import xyz.be.transport.presentation.ultis.SearchInputFocusMode
import xyz.be.transport.presentation.ultis.SearchScreenSource
import xyz.be.utils.extype.BeLocation

/**
 * onCreate sets up the views and the view model before the map exists. onMapReady later installs
 * the camera listeners that drive fetching. The result is delivered with setResult(RESULT_OK), and
 * start() is the entry point that supplies the intent extras read by the lazy properties below.
 */
class SelectOnMapActivity : AppCompatActivity(), OnMapReadyCallback {

    private val viewModel: SelectOnMapViewModel by viewModel()
    private val locationProvider: AppLocationProvider by inject()
    private val navigator: AppNavigator by inject()

    private lateinit var binding: ActivitySelectOnMapBinding

    /**
     * Kept only so onDestroy can drop the reference; the map itself arrives asynchronously through
     * onMapReady.
     */
    private var mapFragment: SupportMapFragment? = null
    /**
     * Null until onMapReady runs and again after onDestroy, so every map operation returns early
     * while it is null.
     */
    private var googleMap: GoogleMap? = null
    /**
     * True while the current camera move was started by a gesture. It is set in
     * onCameraMoveStarted, cleared on idle or cancel, and gates the drag and drop tracking events.
     */
    private var userDragging: Boolean = false
    /**
     * Set before code animates the camera to a POI, so the following onCameraIdle skips
     * resetMarkers and the geocode fetch. Without it, centring on a result would wipe that result
     * and fetch again. It is cleared on every idle and cancel.
     */
    private var programmaticCameraMove: Boolean = false
    /**
     * True between a camera move start and its idle or cancel. While it is set, the
     * current-location button is ignored and location fixes do not redraw the walking overlay.
     */
    private var cameraMoving: Boolean = false
    /**
     * Held so resetMarkers can remove the polygon drawn by drawSearchPolygon once the user moves
     * the map again.
     */
    private var searchAreaPolygon: Polygon? = null

    /**
     * Lazy because it needs the activity as context; the scroll listener asks it for the adapter
     * position of the snapped row.
     */
    private val poiLayoutManager: SnapLinearLayoutManager by lazy {
        SnapLinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    private val poiAdapter = PoiAdapter()

    /**
     * Built with the same 52 dp row height as poiItemHeightPx. Changing one without the other
     * would make snapping and the collapsed list height disagree.
     */
    private val poiSnapHelper: FixedHeightVerticalSnapHelper by lazy { FixedHeightVerticalSnapHelper(dpToPxRounded(52), 0.6f) }

    /**
     * Collapsed list height, used when exactly one POI is returned: a single row.
     */
    private val poiItemHeightPx: Int by lazy { dpToPxRounded(52) }

    /**
     * Expanded list height, used when two or more POIs are returned.
     */
    private val poiRecyclerViewHeightPx: Int by lazy { dpToPxRounded(154) }

    /**
     * Top margin for the selected-row highlight and the shimmer in the expanded layout. The
     * shimmer height then becomes the 154 dp list height minus this 24 dp margin, about 130 dp in
     * pixels.
     */
    private val poiSelectedTopMarginPx: Int by lazy { dpToPxRounded(24) }

    /**
     * Only one height animation runs at a time. Each new one cancels the previous, so two
     * animators never write the list height together.
     */
    private var heightAnimator: ValueAnimator? = null

    /**
     * Defaults to 0.0 when the extra is missing. setupMap moves the camera to these coordinates
     * right after the map is ready.
     */
    private val initLatitude: Double by lazy { intent.getDoubleExtra(EXTRA_INIT_LATITUDE, 0.0) }
    private val initLongitude: Double by lazy { intent.getDoubleExtra(EXTRA_INIT_LONGITUDE, 0.0) }
    /**
     * Enum.valueOf throws IllegalArgumentException for a name that is not a SearchInputFocusMode
     * constant. A missing extra falls back to PICK_UP.
     */
    private val inputFocusMode: SearchInputFocusMode by lazy {
        SearchInputFocusMode.valueOf(intent.getStringExtra(EXTRA_INPUT_FOCUS_MODE) ?: SearchInputFocusMode.PICK_UP.name)
    }
    /**
     * Zero-based. Labels and icons show it plus one, so index 0 is displayed as stop 1.
     */
    private val currentStopPointIndex: Int by lazy { intent.getIntExtra(EXTRA_CURRENT_STOP_POINT_INDEX, 0) }
    /**
     * Count of stop points on the trip. In DROP_OFF mode, zero selects the plain destination icon
     * and texts. Otherwise the drop-off is numbered after the stops, e.g. 2 stops give number 3.
     */
    private val totalStopPoints: Int by lazy { intent.getIntExtra(EXTRA_TOTAL_STOP_POINTS, 0) }
    /**
     * Picks the confirm label and panel texts. Any value other than the three location screens
     * falls through to the per-mode texts, and a missing extra defaults to
     * PICK_UP_DROP_OFF_SCREEN.
     */
    private val searchScreenSource: SearchScreenSource by lazy {
        SearchScreenSource.valueOf(
            intent.getStringExtra(EXTRA_SEARCH_SCREEN_SOURCE) ?: SearchScreenSource.PICK_UP_DROP_OFF_SCREEN.name,
        )
    }

    /**
     * Turned on only by showMarkerPin when a state carries a guideline image; until then
     * trackPoiPosition sends nothing.
     */
    private var poiTrackingActive: Boolean = false
    /**
     * Last position reported by trackPoiPosition, so the same position is not reported twice in a
     * row. The initial -1 lets position 0 be reported the first time.
     */
    private var lastTrackedPosition: Int = -1

    /**
     * The binding must exist before any setup touches views. The map fragment is added before
     * initViews, so getMapAsync is already pending while the list and buttons are set up.
     * sendInputFocusMode runs here, before the map can report its first idle camera and trigger a
     * fetch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectOnMapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupTransparentStatusBar()
        initMapFragment()
        initViews()
        observeViewModel()
        sendInputFocusMode()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including the return from the location guide screen.
        TransJourneyTracker.sendScreenView("map")
    }

    /**
     * Releases map references and stops view animations. It then unregisters the location callback
     * before super.onDestroy, so the fused client stops calling locationCallback.
     */
    override fun onDestroy() {
        mapFragment = null
        googleMap = null
        searchAreaPolygon = null
        poiMarkers.clear()
        currentLocationMarker = null
        heightAnimator?.cancel()
        binding.fltShimmer.stopShimmer()
        binding.vMapOverlay.hide()
        stopLocationUpdates()
        super.onDestroy()
    }

    /**
     * Evaluated once, on first access in setupMap. Granting permission or turning on GPS while the
     * screen is open does not change it.
     */
    private val useGpsLocation: Boolean by lazy {
        isGpsProviderEnabled() && hasLocationPermission()
    }

    /**
     * Checks the GPS provider only, so a device with only network location enabled does not count.
     */
    private fun isGpsProviderEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Either fine or coarse permission is enough to enable the my-location layer and live updates.
     */
    private fun hasLocationPermission(): Boolean {
        val fine = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        return fine || coarse
    }

    /**
     * Static dot placed in setupMap from the last known location. The first live fix removes it,
     * since live updates only run while the map's my-location layer is on.
     */
    private var currentLocationMarker: Marker? = null
    /**
     * Parallel to viewModel.poiItems: index i holds the marker for POI i. Entries are nullable to
     * match addMarker's return type, and keeping null entries preserves the alignment that
     * selectMarker and updateSelectedPoiMarkers rely on.
     */
    private val poiMarkers = mutableListOf<Marker?>()
    /**
     * Prevents registering or removing the callback twice; it becomes true only after
     * requestLocationUpdates returns without throwing.
     */
    private var locationUpdatesActive: Boolean = false

    /**
     * Created on first use in startLocationUpdates. stopLocationUpdates only touches it while
     * updates are active, so it is never created just to be released.
     */
    private val fusedLocationClient by lazy {
        LocationServices.getFusedLocationProviderClient(this)
    }

    /**
     * Runs on the main looper. Each fix replaces currentLocation and drops the static marker. The
     * walking overlay is redrawn only while the camera is still, because drawRouteToPoi converts
     * coordinates with the current projection, which changes during a move.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // A result without a location is ignored.
            val location = result.lastLocation ?: return
            currentLocationMarker?.remove()
            currentLocationMarker = null
            currentLocation = BeLocation(location.latitude, location.longitude)
            if (!cameraMoving) {
                stopMapOverlayAnimation()
                drawRouteToPoi(viewModel.selectedIndex, viewModel.poiItems)
            }
        }
    }

    /**
     * Starts from the provider's last known location. Throughout the screen, (0.0, 0.0) means no
     * known location: the locate button is hidden, and both the static marker and the walking
     * overlay are skipped.
     */
    private var currentLocation = locationProvider.getLastLocation() ?: BeLocation(0.0, 0.0)

    /**
     * Runs before the map is ready, so it only touches views; icons and panel texts come from the
     * intent extras.
     */
    private fun initViews() {
        setupCloseButton()
        setupCurrentLocationButton()
        setupConfirmButton()
        setupPoiPinClick()

        updateMarkerIcons()
        updateBottomPanel()

        initPoiRecyclerView()

        // An empty listener still makes the panel clickable, so taps on it are handled by the
        // panel itself.
        binding.lltAddressInfo.setOnClickListener { }
    }
    /**
     * Sets the icon beside the address title. Pick-up and plain drop-off use fixed drawables,
     * while stop points get a generated numbered bitmap, e.g. index 1 produces a bitmap numbered
     * 2.
     */
    private fun updateMarkerIcons() {
        when (inputFocusMode) {
            SearchInputFocusMode.PICK_UP -> {
                binding.ivAddress.setImageResource(R.drawable.be_ics_illicon_colored_trans_pickup)
            }
            SearchInputFocusMode.STOP_POINT -> {
                binding.ivAddress.setImageBitmap(stopPointIconBitmap(this, currentStopPointIndex + 1))
            }
            SearchInputFocusMode.DROP_OFF -> {
                if (totalStopPoints == 0) {
                    binding.ivAddress.setImageResource(R.drawable.be_ics_illicon_colored_dropoff)
                } else {
                    binding.ivAddress.setImageBitmap(stopPointIconBitmap(this, totalStopPoints + 1))
                }
            }
        }
    }

    private fun setupCloseButton() {
        val button = binding.btnBack
        // Records the screen in TransJourneyTracker the same way onBackPressed does, then finishes
        // without setting a result.
        button.setOnClickListener {
            TransJourneyTracker.remember("map")
            finish()
        }

        // The status bar is transparent and drawn over, so the button is pushed down by the
        // status-bar inset plus 16 dp. For example, a 72 px inset on a 3x screen gives 72 + 48 =
        // 120 px. Returning CONSUMED marks the insets as used.
        ViewCompat.setOnApplyWindowInsetsListener(button) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            view.updateLayoutParams<android.view.ViewGroup.MarginLayoutParams> {
                topMargin = statusBarInsets.top + dpToPxRounded(LOCATE_BUTTON_MARGIN_PX)
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * The label depends first on the screen that opened this activity, then on the focus mode. For
     * example, DROP_OFF with 2 stops on the default screen formats confirm_stop_point with 3.
     */
    private fun setupConfirmButton() {
        val label = when (searchScreenSource) {
            SearchScreenSource.ASK_FOR_LOCATION_SCREEN,
            SearchScreenSource.SAVE_LOCATION_SCREEN -> getString(R.string.select_on_map_confirm)
            SearchScreenSource.SELECT_LOCATION_SCREEN -> getString(R.string.select_on_map_confirm_location)
            else -> {
                when (inputFocusMode) {
                    SearchInputFocusMode.PICK_UP -> getString(R.string.confirm_pickup_location)
                    SearchInputFocusMode.STOP_POINT -> String.format(
                        getString(R.string.confirm_stop_point),
                        currentStopPointIndex + 1
                    )
                    SearchInputFocusMode.DROP_OFF -> {
                        if (totalStopPoints == 0) {
                            getString(R.string.confirm_destination)
                        } else {
                            String.format(getString(R.string.confirm_stop_point), totalStopPoints + 1)
                        }
                    }
                }
            }
        }
        binding.btnConfirm.apply {
            setLabel(label)
            // Confirm returns RESULT_OK even when nothing is selected; the result intent then has
            // no search-result extra.
            setOnButtonClickListener {
                trackConfirmClick(getLabel())
                TransJourneyTracker.remember("map", TransEntryPoint.CHOOSE_ON_MAP)

                val resultIntent = Intent()
                val selectedItem = viewModel.selectedItem
                selectedItem?.let {
                    // Copies the selected POI into a SearchResult with provider GEOCODE. Each
                    // vehicle type is passed through toInt() and stored in a string list.
                    val searchResult = SearchResult().apply {
                        setAddress(it.formattedAddress)
                        setName(it.getDisplayLabel(this@SelectOnMapActivity))
                        setLatitude(it.latitude)
                        setLongitude(it.longitude)
                        setPlaceId(it.placeId)
                        setVehicleIds(it.vehicleTypes.map { vt -> vt.toInt().toString() }.toCollection(ArrayList()))
                        setSourceStr(it.source)
                        setProvider(Provider.GEOCODE)
                        // The label decides the type. The HOME or WORK saved-address label maps to
                        // those types, any other non-empty label maps to SAVED, and an empty label
                        // maps to SEARCHED.
                        type = when (it.label) {
                            SavedAddressType.HOME.label -> SearchResult.Type.HOME
                            SavedAddressType.WORK.label -> SearchResult.Type.WORK
                            else -> when {
                                it.label.isNotEmpty() -> SearchResult.Type.SAVED
                                else -> SearchResult.Type.SEARCHED
                            }
                        }
                    }
                    // Put as an intent extra, so SearchResult must be Parcelable or Serializable
                    // for this putExtra call to compile.
                    resultIntent.putExtra(EXTRA_RESULT_SEARCH_RESULT, searchResult)
                }
                setResult(RESULT_OK, resultIntent)
                finish()
            }
        }
    }

    /**
     * Sends the label read back from the button via getLabel(), so the event carries the text the
     * button showed.
     */
    private fun trackConfirmClick(label: String) {
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "map",
                "component_id" to "btn_continue",
                "display_name" to label
            )
        )
    }

    /**
     * Sets the centre pin's icon to match the focus mode, using the map variants of the drawables.
     * The empty click listener is replaced by showMarkerPin when a guideline is available and
     * restored by resetMarkers.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupPoiPinClick() {
        when (inputFocusMode) {
            SearchInputFocusMode.PICK_UP -> {
                binding.markerPin.setMarkerResource(R.drawable.be_ics_illicon_colored_trans_pickupmap)
            }
            SearchInputFocusMode.STOP_POINT -> {
                binding.markerPin.setMarkerBitmap(stopPointMarkerBitmap(this, currentStopPointIndex + 1))
            }
            SearchInputFocusMode.DROP_OFF -> {
                if (totalStopPoints == 0) {
                    binding.markerPin.setMarkerResource(R.drawable.be_ics_illicon_colored_dropoffmap)
                } else {
                    binding.markerPin.setMarkerBitmap(stopPointMarkerBitmap(this, totalStopPoints + 1))
                }
            }
        }
        binding.markerPin.setOnClickListener {
        }
    }

    /**
     * Visibility is decided once here from the last known location; later GPS fixes do not reveal
     * a hidden button.
     */
    private fun setupCurrentLocationButton() {
        binding.btnLocation.apply {
            isVisible = currentLocation.latitude != 0.0 && currentLocation.longitude != 0.0
            setOnClickListener {
                moveCameraToCurrentLocation()
            }
        }
    }

    /**
     * Recentres on the user at DEFAULT_ZOOM with north up. programmaticCameraMove is left unset,
     * so when this animation settles, onCameraIdle clears the results and fetches POIs for the new
     * position.
     */
    private fun moveCameraToCurrentLocation() {
        // Ignored while the camera is moving, so a tap during a fling or a POI animation does
        // nothing.
        if (cameraMoving) return
        if (currentLocation.latitude == 0.0 && currentLocation.longitude == 0.0) return
        val map = googleMap ?: return
        val position = CameraPosition.Builder()
            .target(LatLng(currentLocation.latitude, currentLocation.longitude))
            .zoom(DEFAULT_ZOOM)
            .bearing(0f)
            .build()
        map.animateCamera(CameraUpdateFactory.newCameraPosition(position))
    }

    /**
     * Success renders the full state. Loading shows the shimmer and a loading confirm button, and
     * errors only disable the confirm button.
     */
    private fun observeViewModel() {
        viewModel.successLiveData.observe(this) { state -> renderState(state) }
        viewModel.loadingLiveData.observe(this) { isLoading -> setLoadingState(isLoading) }
        viewModel.errorLiveData.observe(this) { err -> showErrorState(err) }
    }

    /**
     * Creates the map fragment with a fixed default camera taken from the HCM_CENTER constants.
     * setupMap replaces that camera with the intent position once getMapAsync delivers the map to
     * onMapReady.
     */
    private fun initMapFragment() {
        val defaultLatLng = LatLng(HCM_CENTER_LAT, HCM_CENTER_LNG)
        val cameraPosition = CameraPosition.builder()
            .target(defaultLatLng)
            .zoom(HCM_CENTER_ZOOM)
            .build()
        val mapOptions = GoogleMapOptions().camera(cameraPosition)
        val fragment = SupportMapFragment.newInstance(mapOptions)
        supportFragmentManager.beginTransaction()
            .replace(R.id.mapContainer, fragment)
            .commit()
        fragment.getMapAsync(this)
        mapFragment = fragment
    }

    /**
     * Lets the layout extend under a transparent status bar with dark icons. setupCloseButton then
     * adds the status-bar inset to the back button's margin.
     */
    private fun setupTransparentStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    @SuppressLint("PotentialBehaviorOverride")
    override fun onMapReady(googleMap: GoogleMap) {
        // Stored before setupMap, so from here on the googleMap null checks elsewhere in the class
        // pass.
        this.googleMap = googleMap
        setupMap(googleMap)
    }

    private fun setupMap(googleMap: GoogleMap) {
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_json))

        googleMap.uiSettings.apply {
            isMyLocationButtonEnabled = false
            isCompassEnabled = false
        }

        googleMap.isBuildingsEnabled = false
        // Marker taps go to selectMarker, which always returns true, so the map's default
        // marker-click behaviour does not run.
        googleMap.setOnMarkerClickListener { marker -> selectMarker(marker) }

        // These three listeners drive the camera state. Start sets the moving flags and cancels
        // any fetch, cancel clears all flags, and idle decides whether to fetch again.
        googleMap.setOnCameraMoveStartedListener { reason -> onCameraMoveStarted(reason) }

        googleMap.setOnCameraMoveCanceledListener { onCameraMoveCanceled() }

        googleMap.setOnCameraIdleListener { onCameraIdle() }
        // Because programmaticCameraMove is false, the idle that follows this move runs the first
        // geocode fetch for the intent position.
        googleMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(initLatitude, initLongitude),
                DEFAULT_ZOOM
            )
        )

        // Drawn only for a known location, above the POI markers: z-index 2, against 1 for the
        // selected POI and 0 for the others.
        if (currentLocation.latitude != 0.0 && currentLocation.longitude != 0.0) {
            currentLocationMarker = googleMap.addMarker(
                MarkerOptions()
                    .position(LatLng(currentLocation.latitude, currentLocation.longitude))
                    .anchor(0.5f, 0.5f)
                    .zIndex(2f)
                    .icon(
                        BitmapDescriptorFactory.fromBitmap(
                            bitmapFromResource(R.drawable.ic_select_on_map_current_location)
                        )
                    )
            )
        }

        // The my-location layer and live updates are used only when GPS was on and permission was
        // held at the first check.
        if (useGpsLocation) {
            try {
                googleMap.isMyLocationEnabled = true
                startLocationUpdates()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Requests a high-accuracy fix every 5000 ms on the main looper, so the callback can touch the
     * map and views directly.
     */
    private fun startLocationUpdates() {
        if (locationUpdatesActive) return
        try {
            val locationRequest = LocationRequest.create().apply {
                interval = 5000L
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.getMainLooper()
            )
            locationUpdatesActive = true
        } catch (e: Exception) {
        }
    }

    /**
     * Does nothing when updates were never started, which lets onDestroy call it in every case.
     */
    private fun stopLocationUpdates() {
        if (!locationUpdatesActive) return
        fusedLocationClient.removeLocationUpdates(locationCallback)
        locationUpdatesActive = false
    }

    /**
     * Every camera move shows the pin, cancels the in-flight geocode fetch and stops the walking
     * overlay, whose screen points no longer match the map.
     */
    private fun onCameraMoveStarted(reason: Int) {
        binding.markerPin.animateToShown()
        // Only gestures count as dragging; code-driven animations such as POI centring report
        // other reasons.
        userDragging = reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
        cameraMoving = true
        clearViewModelState()
        stopMapOverlayAnimation()
        if (userDragging) {
            // Zoom and bearing fall back to 0 when the map is unavailable.
            val zoom = googleMap?.cameraPosition?.zoom ?: 0f
            val bearing = googleMap?.cameraPosition?.bearing ?: 0f
            trackMapInteraction("drag", zoom, bearing)
        }
    }

    /**
     * Clears every flag, including programmaticCameraMove, so a cancelled POI animation cannot
     * make a later user move skip its fetch.
     */
    private fun onCameraMoveCanceled() {
        binding.markerPin.hideImmediately()
        userDragging = false
        cameraMoving = false
        programmaticCameraMove = false
    }

    /**
     * Settles a move. When the user moved the map (programmaticCameraMove is false), the previous
     * POIs, markers and polygon are cleared and a new geocode is requested for the camera target.
     * When code moved it, the results stay.
     */
    private fun onCameraIdle() {
        binding.markerPin.animateToHidden()

        if (userDragging) {
            val zoom = googleMap?.cameraPosition?.zoom ?: 0f
            val bearing = googleMap?.cameraPosition?.bearing ?: 0f
            trackMapInteraction("drop", zoom, bearing)
        }
        cameraMoving = false

        if (!programmaticCameraMove) {
            resetMarkers()
            reportCameraPosition()
        }
        userDragging = false

        // Cleared after every idle, so it skips only the single move it was set for.
        programmaticCameraMove = false
    }

    private fun clearViewModelState() {
        viewModel.cancelFetch()
    }

    /**
     * Items are stored on the view model first because later steps read viewModel.poiItems.
     * Markers are added before moveCameraToFirstPoi, so the overlay drawn when it finishes uses
     * the new list.
     */
    internal fun forwardRenderState(state: SelectOnMapUiState) = renderState(state)

    internal fun forwardShowErrorState(error: Throwable) = showErrorState(error)

    internal fun forwardSetLoadingState(isLoading: Boolean) = setLoadingState(isLoading)

    private fun renderState(state: SelectOnMapUiState) {
        setPoiItems(state.poiItems)
        showMarkerPin(state)
        addPoiMarkers(state)
        drawSearchPolygon(state)
        updatePoiList(state)
        updateTitleLabels(state)
        updateConfirmButton(state)
        moveCameraToFirstPoi(viewModel.poiItems)

        trackPoiViews(viewModel.poiItems)
    }

    /**
     * Does nothing unless the state has a guideline image. Otherwise it enables position tracking,
     * reports position 0, shows the guideline on the pin, and makes the pin open the location
     * guide for the selected POI. That screen's result returns through handlePlaceResult.
     */
    private fun showMarkerPin(state: SelectOnMapUiState) {
        if (state.guidelineImage.isEmpty()) return
        poiTrackingActive = true
        trackPoiPosition(0)
        binding.markerPin.apply {
            showGuideline(state.guidelineImage, state.guidelineText)
            setOnClickListener {
                val selected = viewModel.selectedItem
                selected?.let {
                    TransJourneyTracker.remember("map", TransEntryPoint.TRANSPORT_GUIDE)
                    // Maps the focus mode to the guide's use case; stop points use TRANSIT.
                    val useCase = when (inputFocusMode) {
                        SearchInputFocusMode.PICK_UP -> LocationGuideUseCase.PICK_UP
                        SearchInputFocusMode.STOP_POINT -> LocationGuideUseCase.TRANSIT
                        SearchInputFocusMode.DROP_OFF -> LocationGuideUseCase.DROP_OFF
                    }
                    navigator.toLocationGuide(
                        this@SelectOnMapActivity,
                        useCase.value,
                        it.latitude,
                        it.longitude,
                        false,
                        REQUEST_CODE_LOCATION_GUIDE
                    )
                    AirportGuideTracking.trackChooseOnMapSelect(it.placeIdForTracking)
                }
            }
        }
    }

    /**
     * Inside a polygon, the panel shows the polygon POI's structured texts with the address icon.
     * Outside, it shows the same screen- and mode-based texts as updateBottomPanel.
     */
    private fun updateTitleLabels(state: SelectOnMapUiState) {
        if (state.isInPolygon) {
            binding.ivAddress.isVisible = true
            // Missing polygon texts are shown as empty strings.
            binding.tvAddressTitle.text = state.poiPolygonItem?.structuredMainText ?: ""
            binding.tvAddressDescription.text = state.poiPolygonItem?.structuredSecondaryText ?: ""
        } else {
            binding.ivAddress.isGone = true
            when (searchScreenSource) {
                SearchScreenSource.ASK_FOR_LOCATION_SCREEN -> {
                    binding.tvAddressTitle.text = getString(R.string.confirm_pickup_label_title)
                    binding.tvAddressDescription.text = getString(R.string.confirm_pickup_label_sub_title)
                }
                SearchScreenSource.SAVE_LOCATION_SCREEN -> {
                    binding.tvAddressTitle.text = getString(R.string.map_select_address)
                    binding.tvAddressDescription.text = getString(R.string.map_confirm_or_change_your_address)
                }
                SearchScreenSource.SELECT_LOCATION_SCREEN -> {
                    binding.tvAddressTitle.text = getString(R.string.map_select_location)
                    binding.tvAddressDescription.text = getString(R.string.map_confirm_or_change_your_location)
                }
                else -> {
                    when (inputFocusMode) {
                        SearchInputFocusMode.PICK_UP -> {
                            binding.tvAddressTitle.text = getString(R.string.confirm_pickup_label_title)
                            binding.tvAddressDescription.text = getString(R.string.confirm_pickup_label_sub_title)
                        }
                        SearchInputFocusMode.STOP_POINT -> {
                            binding.tvAddressTitle.text = String.format(
                                getString(R.string.select_stop_point),
                                currentStopPointIndex + 1
                            )
                            binding.tvAddressDescription.text = getString(R.string.confirm_or_change_your_destination)
                        }
                        SearchInputFocusMode.DROP_OFF -> {
                            if (totalStopPoints == 0) {
                                binding.tvAddressTitle.text = getString(R.string.select_destination)
                                binding.tvAddressDescription.text = getString(R.string.confirm_or_change_your_destination)
                            } else {
                                binding.tvAddressTitle.text = String.format(
                                    getString(R.string.select_stop_point),
                                    totalStopPoints + 1
                                )
                                binding.tvAddressDescription.text = getString(R.string.confirm_or_change_your_destination)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Enabled only when the state has at least one POI; this also replaces the LOADING state set
     * by setLoadingState.
     */
    private fun updateConfirmButton(state: SelectOnMapUiState) {
        if (state.poiItems.isEmpty()) {
            binding.btnConfirm.setState(ConfirmButton.ButtonState.DISABLE)
        } else {
            binding.btnConfirm.setState(ConfirmButton.ButtonState.ENABLE)
        }
    }

    /**
     * Draws only when the state says the camera is inside an area and provides its outline. Points
     * are added in the order given, and the polygon is kept so resetMarkers can remove it.
     */
    private fun drawSearchPolygon(state: SelectOnMapUiState) {
        val polygonItem = state.poiPolygonItem
        if (!state.isInPolygon || polygonItem == null) return
        val map = googleMap ?: return
        val polygonOptions = PolygonOptions()
            .fillColor(ContextCompat.getColor(this, R.color.select_on_map_polygon_fill))
            .strokeWidth(dpToPx(2f))
            .strokeColor(ContextCompat.getColor(this, R.color.be_sty_color_primary_blue500))

        polygonItem.coordinates.forEach { coord ->
            polygonOptions.add(LatLng(coord.latitude, coord.longitude))
        }

        searchAreaPolygon = map.addPolygon(polygonOptions)
    }

    /**
     * Adds one marker per POI in list order, so marker index equals POI index. The first POI gets
     * the selected icon and z-index 1, which updateSelectedPoiMarkers later uses to find the
     * current selection; all other POIs get z-index 0.
     */
    private fun addPoiMarkers(state: SelectOnMapUiState) {
        if (state.poiItems.isEmpty()) return
        val map = googleMap ?: return
        state.poiItems.forEachIndexed { i, item ->
            poiMarkers.add(
                map.addMarker(
                    MarkerOptions()
                        .position(LatLng(item.latitude, item.longitude))
                        .anchor(0.5f, 0.5f)
                        .zIndex(if (i == 0) 1f else 0f)
                        .icon(
                            BitmapDescriptorFactory.fromBitmap(
                                bitmapFromResource(
                                    if (i == 0) R.drawable.ic_select_on_map_select_poi
                                    else R.drawable.ic_select_on_map_un_select_poi
                                )
                            )
                        )
                )
            )
        }
    }

    /**
     * Sizes the list for the result count, then hands the rows and the icon choice to the adapter.
     * Each height change animates from the current height over 300 ms, and is skipped when the
     * list is already at the target height, so a repeated render does not restart it.
     */
    private fun updatePoiList(state: SelectOnMapUiState) {
        if (state.poiItems.isEmpty()) return

        // One POI collapses the list to a single 52 dp row, with no divider and no highlight
        // margin. Two or more POIs expand it to 154 dp, with the divider and a 24 dp highlight
        // margin.
        if (state.poiItems.size == 1) {
            binding.dividerAddress.isGone = true
            binding.vPoiSelected.isVisible = true

            val recyclerView = binding.rcvPoi
            if (recyclerView.height != poiItemHeightPx) {
                binding.vPoiSelected.updateLayoutParams<android.view.ViewGroup.MarginLayoutParams> {
                    topMargin = 0
                }
                binding.fltShimmer.updateLayoutParams<android.view.ViewGroup.MarginLayoutParams> {
                    topMargin = 0
                    height = poiItemHeightPx
                }
                heightAnimator?.cancel()
                // Each frame writes the animated value into the list's layout height; e.g. from
                // 154 dp down to 52 dp, the height falls linearly over the 300 ms.
                heightAnimator = ValueAnimator.ofInt(recyclerView.height, poiItemHeightPx).apply {
                    duration = 300
                    interpolator = LinearInterpolator()
                    addUpdateListener { animatedValue ->
                        val animValue = animatedValue.animatedValue as Int
                        recyclerView.updateLayoutParams<android.view.ViewGroup.MarginLayoutParams> {
                            height = animValue
                        }
                    }
                    start()
                }
            }
        } else {
            binding.dividerAddress.isVisible = true
            binding.vPoiSelected.isVisible = true

            val recyclerView = binding.rcvPoi
            if (recyclerView.height != poiRecyclerViewHeightPx) {
                binding.vPoiSelected.updateLayoutParams<android.view.ViewGroup.MarginLayoutParams> {
                    topMargin = poiSelectedTopMarginPx
                }
                binding.fltShimmer.updateLayoutParams<android.view.ViewGroup.MarginLayoutParams> {
                    topMargin = poiSelectedTopMarginPx
                    height = poiRecyclerViewHeightPx - poiSelectedTopMarginPx
                }
                heightAnimator?.cancel()
                heightAnimator = ValueAnimator.ofInt(recyclerView.height, poiRecyclerViewHeightPx).apply {
                    duration = 300
                    interpolator = LinearInterpolator()
                    addUpdateListener { animatedValue ->
                        val animValue = animatedValue.animatedValue as Int
                        recyclerView.updateLayoutParams<android.view.ViewGroup.MarginLayoutParams> {
                            height = animValue
                        }
                    }
                    start()
                }
            }
        }

        // The icon and bitmap are chosen as a pair, so exactly one of them is set. Pick-up, plain
        // drop-off and any in-polygon state use a drawable id with a null bitmap. Stop points and
        // numbered drop-offs use -1 with a numbered bitmap.
        val dropOffIcon = if (state.isInPolygon) {
            R.drawable.be_ics_illicon_colored_dropoff
        } else {
            when (inputFocusMode) {
                SearchInputFocusMode.PICK_UP -> R.drawable.be_ics_illicon_colored_trans_pickup
                SearchInputFocusMode.STOP_POINT -> -1
                SearchInputFocusMode.DROP_OFF -> if (totalStopPoints == 0) R.drawable.be_ics_illicon_colored_dropoff else -1
            }
        }

        val stopPointBitmap = if (state.isInPolygon) {
            null
        } else {
            when (inputFocusMode) {
                SearchInputFocusMode.PICK_UP -> null
                SearchInputFocusMode.STOP_POINT -> stopPointIconBitmap(this, currentStopPointIndex + 1)
                SearchInputFocusMode.DROP_OFF -> if (totalStopPoints == 0) null else stopPointIconBitmap(this, totalStopPoints + 1)
            }
        }

        poiAdapter.updateItems(state.poiItems, state.isInPolygon, dropOffIcon, stopPointBitmap)
    }

    /**
     * Wires the adapter and snap helper, plus the tap and scroll selection paths. Setting
     * onFlingListener to the snap helper makes flings end on a row.
     */
    private fun initPoiRecyclerView() {
        val recyclerView = binding.rcvPoi
        recyclerView.adapter = poiAdapter
        recyclerView.layoutManager = poiLayoutManager
        poiSnapHelper.attachToRecyclerView(recyclerView)
        recyclerView.onFlingListener = poiSnapHelper

        // A row tap selects through the view model, updates the markers from the index the view
        // model stored, and scrolls to that row.
        poiAdapter.setOnPoiClickListener { position ->
            viewModel.selectIndex(position)
            updateSelectedPoiMarkers(viewModel.selectedIndex, viewModel.poiItems)
            recyclerView.smoothScrollToPosition(viewModel.selectedIndex)
        }

        // When scrolling stops, the snapped row becomes the selection. This covers drags, flings
        // and the smooth scrolls started by taps and marker clicks, and also updates the adapter
        // highlight and position tracking.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val snapView = poiSnapHelper.findSnapView(poiLayoutManager)
                    // A null snap view leaves the selection unchanged.
                    snapView?.let {
                        val position = poiLayoutManager.getPosition(it)
                        viewModel.selectIndex(position)
                        updateSelectedPoiMarkers(viewModel.selectedIndex, viewModel.poiItems)
                        poiAdapter.selectPosition(viewModel.selectedIndex)

                        trackPoiPosition(viewModel.selectedIndex)
                    }
                }
            }
        })
    }

    /**
     * Looks up the tapped marker's index in poiMarkers. The current-location marker is not in that
     * list, so it gets -1 and selects nothing. Returning true in every case consumes the tap.
     */
    private fun selectMarker(marker: Marker): Boolean {
        val index = poiMarkers.indexOf(marker)
        if (index != -1) {
            viewModel.selectIndex(index)
            updateSelectedPoiMarkers(viewModel.selectedIndex, viewModel.poiItems)
            binding.rcvPoi.smoothScrollToPosition(viewModel.selectedIndex)
        }
        return true
    }

    /**
     * Geocodes the camera's centre, which is the point under the fixed pin.
     */
    private fun reportCameraPosition() {
        val target = googleMap?.cameraPosition?.target ?: return
        viewModel.fetchGeoCode(target.latitude, target.longitude, userDragging)
    }

    /**
     * Only disables the confirm button; the previous list and markers were already cleared when
     * the move settled.
     */
    private fun showErrorState(error: Throwable) {
        binding.btnConfirm.setState(ConfirmButton.ButtonState.DISABLE)
    }

    /**
     * Loading sets the button to LOADING and starts the shimmer. Finishing only hides the shimmer
     * and leaves the button state to renderState or showErrorState.
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            binding.btnConfirm.setState(ConfirmButton.ButtonState.LOADING)
            binding.fltShimmer.isVisible = true
            binding.fltShimmer.startShimmer()
        } else {
            binding.fltShimmer.isGone = true
            binding.fltShimmer.stopShimmer()
        }
    }

    private fun stopMapOverlayAnimation() {
        binding.vMapOverlay.hide()
    }

    /**
     * Centres on the first POI, the one addPoiMarkers marks as selected. The move is flagged as
     * programmatic so its idle does not fetch again, and the walking overlay is drawn when the
     * animation finishes; a cancelled animation draws nothing.
     */
    private fun moveCameraToFirstPoi(items: List<PoiItem>) {
        if (items.isEmpty()) return
        val map = googleMap ?: return
        programmaticCameraMove = true
        val item = items[0]
        map.animateCamera(
            CameraUpdateFactory.newLatLng(LatLng(item.latitude, item.longitude)),
            object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                    drawRouteToPoi(viewModel.selectedIndex, viewModel.poiItems)
                }
                override fun onCancel() {}
            }
        )
    }

    /**
     * Animates an overlay from the user's location to the selected POI in screen pixels. It runs
     * only when the location is known, the index is within the list and the POI needs walking.
     * Both points come from the current projection, so callers run it only when the camera is
     * still.
     */
    private fun drawRouteToPoi(selectedIndex: Int, items: List<PoiItem>) {
        if (currentLocation.latitude == 0.0 && currentLocation.longitude == 0.0) return
        // Rejects negative indexes and indexes past the end; an empty list always fails because
        // size - 1 is -1.
        if (selectedIndex < 0 || selectedIndex > items.size - 1) return

        val selectedItem = items[selectedIndex]
        if (!selectedItem.needToWalk) return

        val map = googleMap ?: return
        val projection = map.projection ?: return

        val p1 = projection.toScreenLocation(LatLng(currentLocation.latitude, currentLocation.longitude))
        val p2 = projection.toScreenLocation(LatLng(selectedItem.latitude, selectedItem.longitude))
        binding.vMapOverlay.startAnimation(p1.x.toFloat(), p1.y.toFloat(), p2.x.toFloat(), p2.y.toFloat())
    }

    /**
     * Moves the selected state from the marker with z-index 1 to the marker at selectedIndex. Each
     * affected marker is removed and a new one is inserted at the same index, keeping poiMarkers
     * aligned with the POI list. Nothing happens when no marker is selected or the selection is
     * unchanged, so reselecting the same row neither moves the camera nor sends tracking.
     */
    private fun updateSelectedPoiMarkers(selectedIndex: Int, items: List<PoiItem>) {
        if (items.isEmpty()) return
        if (selectedIndex < 0 || selectedIndex > items.size - 1) return

        // The selected marker is the only one with z-index 1, as set by addPoiMarkers and by this
        // method.
        val oldIndex = poiMarkers.indexOfFirst { it?.zIndex == 1f }
        if (oldIndex != -1 && oldIndex != selectedIndex) {
            val map = googleMap ?: return

            // Set before animateCamera, so the idle that follows keeps the current results.
            programmaticCameraMove = true
            val oldItem = items[oldIndex]
            poiMarkers[oldIndex]?.remove()
            poiMarkers.removeAt(oldIndex)

            poiMarkers.add(
                oldIndex,
                map.addMarker(
                    MarkerOptions()
                        .position(LatLng(oldItem.latitude, oldItem.longitude))
                        .anchor(0.5f, 0.5f)
                        .zIndex(0f)
                        .icon(
                            BitmapDescriptorFactory.fromBitmap(
                                bitmapFromResource(R.drawable.ic_select_on_map_un_select_poi)
                            )
                        )
                ),
            )

            // For example, going from selection 0 to 2: marker 0 was just rebuilt unselected with
            // z-index 0, marker 2 is rebuilt selected with z-index 1, and the camera pans to POI
            // 2, redrawing the overlay when it arrives.
            val newItem = items[selectedIndex]
            poiMarkers[selectedIndex]?.remove()
            poiMarkers.removeAt(selectedIndex)

            poiMarkers.add(
                selectedIndex,
                map.addMarker(
                    MarkerOptions()
                        .position(LatLng(newItem.latitude, newItem.longitude))
                        .anchor(0.5f, 0.5f)
                        .zIndex(1f)
                        .icon(
                            BitmapDescriptorFactory.fromBitmap(
                                bitmapFromResource(R.drawable.ic_select_on_map_select_poi)
                            )
                        )
                ),
            )
            map.animateCamera(
                CameraUpdateFactory.newLatLng(LatLng(newItem.latitude, newItem.longitude)),
                object : GoogleMap.CancelableCallback {
                    override fun onFinish() {
                        drawRouteToPoi(viewModel.selectedIndex, viewModel.poiItems)
                    }
                    override fun onCancel() {}
                }
            )

            // Sent only when the selection actually moved to a different marker.
            trackPoiSelect(selectedIndex, newItem.source, newItem.latitude, newItem.longitude)
        }
    }

    /**
     * Clears everything derived from the last result before a new fetch: the view-model items, the
     * pin icon and click, the polygon, the markers, the list rows, the highlight and the panel
     * texts.
     */
    private fun resetMarkers() {
        setPoiItems(emptyList())
        when (inputFocusMode) {
            SearchInputFocusMode.PICK_UP -> binding.markerPin.setMarkerResource(R.drawable.be_ics_illicon_colored_trans_pickupmap)
            SearchInputFocusMode.STOP_POINT -> binding.markerPin.setMarkerBitmap(stopPointMarkerBitmap(this, currentStopPointIndex + 1))
            SearchInputFocusMode.DROP_OFF -> {
                if (totalStopPoints == 0) {
                    binding.markerPin.setMarkerResource(R.drawable.be_ics_illicon_colored_dropoffmap)
                } else {
                    binding.markerPin.setMarkerBitmap(stopPointMarkerBitmap(this, totalStopPoints + 1))
                }
            }
        }
        // Drops the guideline click handler installed by showMarkerPin.
        binding.markerPin.setOnClickListener { }
        searchAreaPolygon?.remove()
        poiMarkers.forEach { it?.remove() }
        poiMarkers.clear()
        poiAdapter.clearItems()
        binding.vPoiSelected.isGone = true
        updateBottomPanel()
    }

    /**
     * Sets the panel texts for the no-result and outside-polygon cases, chosen by screen source
     * first and focus mode second, and hides the address icon.
     */
    private fun updateBottomPanel() {
        binding.ivAddress.isGone = true
        when (searchScreenSource) {
            SearchScreenSource.ASK_FOR_LOCATION_SCREEN -> {
                binding.tvAddressTitle.text = getString(R.string.confirm_pickup_label_title)
                binding.tvAddressDescription.text = getString(R.string.confirm_pickup_label_sub_title)
            }
            SearchScreenSource.SAVE_LOCATION_SCREEN -> {
                binding.tvAddressTitle.text = getString(R.string.map_select_address)
                binding.tvAddressDescription.text = getString(R.string.map_confirm_or_change_your_address)
            }
            SearchScreenSource.SELECT_LOCATION_SCREEN -> {
                binding.tvAddressTitle.text = getString(R.string.map_select_location)
                binding.tvAddressDescription.text = getString(R.string.map_confirm_or_change_your_location)
            }
            else -> {
                when (inputFocusMode) {
                    SearchInputFocusMode.PICK_UP -> {
                        binding.tvAddressTitle.text = getString(R.string.confirm_pickup_label_title)
                        binding.tvAddressDescription.text = getString(R.string.confirm_pickup_label_sub_title)
                    }
                    SearchInputFocusMode.STOP_POINT -> {
                        binding.tvAddressTitle.text = String.format(
                            getString(R.string.select_stop_point),
                            currentStopPointIndex + 1
                        )
                        binding.tvAddressDescription.text = getString(R.string.confirm_or_change_your_destination)
                    }
                    SearchInputFocusMode.DROP_OFF -> {
                        if (totalStopPoints == 0) {
                            binding.tvAddressTitle.text = getString(R.string.select_destination)
                            binding.tvAddressDescription.text = getString(R.string.confirm_or_change_your_destination)
                        } else {
                            binding.tvAddressTitle.text = String.format(
                                getString(R.string.select_stop_point),
                                totalStopPoints + 1
                            )
                            binding.tvAddressDescription.text = getString(R.string.confirm_or_change_your_destination)
                        }
                    }
                }
            }
        }
    }

    /**
     * Tells the view model which kind of point is being chosen, as one of three fixed strings.
     */
    private fun sendInputFocusMode() {
        viewModel.target = when (inputFocusMode) {
            SearchInputFocusMode.PICK_UP -> "pick-up"
            SearchInputFocusMode.STOP_POINT -> "transit"
            SearchInputFocusMode.DROP_OFF -> "drop-off"
        }
    }

    /**
     * The view model holds the list that all selection code reads, so renderState and resetMarkers
     * write it through here.
     */
    private fun setPoiItems(items: List<PoiItem>) {
        viewModel.setPoiItems(items)
    }

    companion object {
        /**
         * Default camera for the map fragment before the map is ready; setupMap replaces it.
         */
        private const val HCM_CENTER_LAT = 10.772576
        private const val HCM_CENTER_LNG = 106.698033
        private const val HCM_CENTER_ZOOM = 16f
        private const val DEFAULT_ZOOM = 16f
        /**
         * Passed to dpToPxRounded, so the value is used as dp.
         */
        private const val LOCATE_BUTTON_MARGIN_PX = 16

        private const val EXTRA_INIT_LATITUDE = "init_latitude"
        private const val EXTRA_INIT_LONGITUDE = "init_longitude"

        /**
         * Public keys. The coordinate keys are private, so other classes pass coordinates through
         * start().
         */
        const val EXTRA_INPUT_FOCUS_MODE = "input_focus_mode"
        const val EXTRA_CURRENT_STOP_POINT_INDEX = "current_stop_point_index"
        const val EXTRA_TOTAL_STOP_POINTS = "total_stop_points"
        const val EXTRA_SEARCH_SCREEN_SOURCE = "search_screen_source"

        /**
         * Key of the SearchResult extra in the result intent.
         */
        private const val EXTRA_RESULT_SEARCH_RESULT = "select_on_map_result"

        /**
         * Key of the place id returned by the location guide screen.
         */
        private const val EXTRA_PLACE_ID = "place_id"

        /**
         * Request code for the location guide launch, matched in handleActivityResult.
         */
        private const val REQUEST_CODE_LOCATION_GUIDE = 21001

        /**
         * Launches the screen for a result with a slide-in transition, and finish() plays the
         * reverse slide. All values travel as extras, with enums stored by name so the lazy
         * properties can read them back with valueOf.
         */
        fun start(
            activity: Activity,
            requestCode: Int,
            latitude: Double,
            longitude: Double,
            inputFocusMode: SearchInputFocusMode,
            currentStopPointIndex: Int,
            totalStopPoints: Int,
            searchScreenSource: SearchScreenSource,
        ) {
            val intent = Intent(activity, SelectOnMapActivity::class.java).apply {
                putExtra(EXTRA_INIT_LATITUDE, latitude)
                putExtra(EXTRA_INIT_LONGITUDE, longitude)
                putExtra(EXTRA_INPUT_FOCUS_MODE, inputFocusMode.name)
                putExtra(EXTRA_CURRENT_STOP_POINT_INDEX, currentStopPointIndex)
                putExtra(EXTRA_TOTAL_STOP_POINTS, totalStopPoints)
                putExtra(EXTRA_SEARCH_SCREEN_SOURCE, searchScreenSource.name)
            }
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    /**
     * Sends drag and drop map interactions with the camera's zoom and bearing, tagged by focus
     * mode.
     */
    private fun trackMapInteraction(actionName: String, zoomLevel: Float, rotate: Float) {
        val componentId = when (inputFocusMode) {
            SearchInputFocusMode.PICK_UP -> "input_pick_up"
            SearchInputFocusMode.STOP_POINT -> "input_stop_point"
            SearchInputFocusMode.DROP_OFF -> "input_drop_off"
        }
        BeAppTracking.getTracker(0)?.track(
            "map_interaction",
            mapOf(
                "screen_name" to "map",
                "component_id" to componentId,
                "action_name" to actionName,
                "zoom" to zoomLevel,
                "rotate" to rotate
            )
        )
    }

    /**
     * Sends one item_view event per POI on every render. The user's location is sent as {lat,lng}
     * and the POI source with its coordinates, e.g. source s at 10.1, 106.2 is sent as
     * s(10.1,106.2).
     */
    private fun trackPoiViews(items: List<PoiItem>) {
        val componentId = when (inputFocusMode) {
            SearchInputFocusMode.PICK_UP -> "input_pick_up"
            SearchInputFocusMode.STOP_POINT -> "input_stop_point"
            SearchInputFocusMode.DROP_OFF -> "input_drop_off"
        }
        items.forEach { poi ->
            BeAppTracking.getTracker(0)?.track(
                "item_view",
                mapOf(
                    "screen_name" to "map",
                    "component_id" to componentId,
                    "display_name" to poi.formattedAddress,
                    "user_current_location" to "{${currentLocation.latitude},${currentLocation.longitude}}",
                    "service_id" to "p_RH",
                    "source" to "${poi.source}(${poi.latitude},${poi.longitude})"
                )
            )
        }
    }

    /**
     * Reports a list position at most once in a row, and only after showMarkerPin enabled
     * tracking. It needs a selected item because the event carries that item's placeIdForTracking,
     * and lastTrackedPosition changes only when an event is sent.
     */
    private fun trackPoiPosition(position: Int) {
        if (position == lastTrackedPosition) return
        val selected = viewModel.selectedItem ?: return
        if (poiTrackingActive) {
            lastTrackedPosition = position
            AirportGuideTracking.trackMapConfirmPickUpSearchView(selected.placeIdForTracking)
        }
    }

    /**
     * Called from updateSelectedPoiMarkers with the newly selected index and that POI's source and
     * coordinates.
     */
    private fun trackPoiSelect(index: Int, source: String, latitude: Double, longitude: Double) {
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "map",
                "component_id" to "icon_poi",
                "index" to index,
                "source" to "$source($latitude,$longitude)"
            )
        )
    }

    /**
     * The close button and confirm both exit through here, so both play the reverse slide.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Records the screen the same way the close button does, before the default back handling.
     */
    override fun onBackPressed() {
        TransJourneyTracker.remember("map")
        super.onBackPressed()
    }

    /**
     * Forwards every result to handleActivityResult, which handles only the location guide
     * request.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleActivityResult(requestCode, resultCode, data)
    }

    private fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_LOCATION_GUIDE -> handlePlaceResult(resultCode, data)
        }
    }

    /**
     * On RESULT_OK, selects the POI whose placeId matches the id returned by the guide, using the
     * same path as a marker tap. A missing or empty id, or one not in the current list, changes
     * nothing.
     */
    private fun handlePlaceResult(resultCode: Int, data: Intent?) {
        if (resultCode != RESULT_OK) return
        val placeId = data?.getStringExtra(EXTRA_PLACE_ID) ?: ""
        if (placeId.isEmpty()) return
        val index = viewModel.poiItems.indexOfFirst { it.placeId == placeId }
        if (index != -1) {
            viewModel.selectIndex(index)
            updateSelectedPoiMarkers(viewModel.selectedIndex, viewModel.poiItems)
            binding.rcvPoi.smoothScrollToPosition(viewModel.selectedIndex)
        }
    }

}
