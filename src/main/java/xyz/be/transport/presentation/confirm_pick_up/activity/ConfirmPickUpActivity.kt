/*
 * Lets the user confirm or adjust a ride's pickup point on a map, then hands the updated ride
 * request to the booking or schedule-intro screen. The ride request arrives in the intent and is
 * stored in the view model. When the camera stops after a move this screen did not start, the old
 * POIs are cleared and the map centre is sent to the view model for geocoding. The view model
 * answers through its uiState, which renderUiState turns into POI markers, a polygon, the snapping
 * list, the address label and the confirm button state. A POI can be chosen from a list tap, a
 * list snap, a marker tap or the location-guide result, and each path runs viewModel.selectPoi and
 * then updateSelectedPoiMarker. Three camera flags keep the activity's own camera moves from
 * wiping and refetching the POIs, and device location updates redraw a walking line from the
 * device to the selected POI.
 */
package xyz.be.transport.presentation.confirm_pick_up.activity

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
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
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.FusedLocationProviderClient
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
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.core.location.AppLocationProvider
import xyz.be.core.location.lastLocation
import xyz.be.core.user.UserManager
import xyz.be.core.util.Provider
import xyz.be.customer.R
import xyz.be.customer.databinding.ActivityConfirmPickUpBinding
import xyz.be.new_core_ui.common.dpToPx
import xyz.be.new_core_ui.common.dpToPxRounded
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetUiState
import xyz.be.transport.presentation.confirm_pick_up.adapter.PoiAdapter
import xyz.be.transport.presentation.confirm_pick_up.uistate.ConfirmPickUpUiState
import xyz.be.transport.presentation.confirm_pick_up.uistate.getLocalizedDisplayText
import xyz.be.transport.presentation.confirm_pick_up.utils.markerIcon
import xyz.be.transport.presentation.confirm_pick_up.viewmodel.ConfirmPickUpViewModel
import xyz.be.transport.presentation.confirm_pick_up.widgets.ConfirmButton
import xyz.be.transport.presentation.confirm_pick_up.widgets.FixedHeightVerticalSnapHelper
import xyz.be.transport.presentation.confirm_pick_up.widgets.SnapLinearLayoutManager
import xyz.be.transport.presentation.location_guide.tracking.AirportGuideTracking
import xyz.be.transport.presentation.tracking.TransEntryPoint
import xyz.be.transport.presentation.tracking.TransJourneyTracker
import xyz.be.transport.presentation.ultis.LocationGuideUseCase
import xyz.be.transport.presentation.ultis.SavedAddressType
import xyz.be.utils.Once
import xyz.be.utils.extype.BeLocation

/**
 * Activity for confirming or adjusting the pickup location for a ride request.
 *
 * This screen displays:
 * - A map focused on the selected pickup area (POIs)
 * - A list of suggested sub-locations (POIs)
 * - A note input field
 * - Confirm and back navigation actions
 *
 * Key interactions:
 * - User can scroll the POI list to select a POI
 * - User can drag the map to move around
 * - Tapping confirm proceeds to booking flow
 */
class ConfirmPickUpActivity : AppCompatActivity(), OnMapReadyCallback {

    // ViewModel is initialized lazily
    private val viewModel: ConfirmPickUpViewModel by viewModel()

    internal fun getActivityViewModel() = viewModel

    /**
     * Inflated in onCreate before the login check, so onDestroy can use it even when the activity
     * finishes straight away.
     */
    private lateinit var binding: ActivityConfirmPickUpBinding


    /**
     * Custom dot for the device position, added in setupMap only when a non-zero location is
     * known. The first location callback removes it and sets it to null, and nothing in this class
     * adds it again.
     */
    private var currentLocationMarker: Marker? = null
    /**
     * onResume calls take() and runs whatever lambda it returns, so the plain screen_view event
     * depends on the Once wrapper rather than firing on every resume.
     */
    private val onceScreenView = Once {
        sendScreenView()
    }

    /**
     * The Koin inject delegates resolve on first access. locationProvider is read by the
     * currentLocation initializer, so it resolves while the activity object is being constructed.
     */
    private val locationProvider: AppLocationProvider by inject()
    private val navigator: AppNavigator by inject()
    private val userManager: UserManager by inject()
    private val sharedPref: CommonSharedPref by inject()

    /** Google Map instance and camera state */
    private var mapFragment: SupportMapFragment? = null
    /**
     * Null until onMapReady. Every method here that touches the map checks it and returns early,
     * so UI state or callbacks that arrive before the map exists change nothing on the map.
     */
    private var googleMap: GoogleMap? = null
    /**
     * True only from a move that started with REASON_GESTURE until the next idle or cancel. It
     * decides whether the drag and drop analytics events are sent.
     */
    private var isUserGesture = false
    /**
     * Set when any camera move starts and cleared on idle or cancel. While it is true, recentering
     * is ignored and location updates do not redraw the walking line, because the line's screen
     * coordinates would go stale as the camera moves.
     */
    private var isCameraMoving = false
    /**
     * Set just before this screen animates the camera (first-POI and selection moves).
     * onCameraIdle checks it to skip clearing the POIs and requesting a new geocode, then clears
     * it. Without it, selecting a POI would move the camera, and the idle that follows would wipe
     * the list it came from.
     */
    private var isProgrammaticCamera = false


    /** POI rendering state */
    private var poiPolygon: Polygon? = null
    /**
     * Becomes true once a UI state carrying a guideline image is rendered. Nothing here sets it
     * back to false, and it gates the POI-position tracking in trackPoiPosition.
     */
    private var isPoiSelected = false
    /**
     * Starts at -1 so the first tracked position, which is usually 0, always counts as a change.
     */
    private var lastTrackedPosition = -1

    /**
     * Kept index-aligned with the view model's POI list: position i holds the marker for POI i,
     * which is how onPoiMarkerClick turns a marker into a POI index. The selected entry is the one
     * with zIndex 1f. Entries are nullable because addMarker's result is stored as it comes.
     */
    private val poiMarkers = mutableListOf<Marker?>()

    /**
     * RecyclerView adapter and layout manager
     * used to display POI list with snap behavior.
     */
    private val poiAdapter = PoiAdapter()
    /**
     * Vertical, not reversed. Its getPosition turns the view found by the snap helper back into a
     * POI index.
     */
    private val poiLayoutManager: SnapLinearLayoutManager by lazy {
        SnapLinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    /**
     * Snap helper ensures only one POI is centered at a time.
     */
    private val poiSnapHelper: FixedHeightVerticalSnapHelper by lazy {
        // Built with the same 52dp as poiItemHeightPx, so snap targets line up with list rows. The
        // 0.6f second argument is passed exactly as shown.
        FixedHeightVerticalSnapHelper(
            this.dpToPxRounded(52), 0.6f
        )
    }

    /** Used to animate RecyclerView height */
    private var heightAnimator: ValueAnimator? = null
    /**
     * Height of one list row. With exactly one POI, the list animates down to this height.
     */
    private val poiItemHeightPx: Int by lazy {
        dpToPxRounded(
            this, 52
        )
    }
    /**
     * List height when several POIs are shown. The shimmer placeholder gets this height minus the
     * 24dp top margin: 154 − 24 = 130dp, converted to pixels.
     */
    private val poiRecyclerViewHeightPx: Int by lazy {
        dpToPxRounded(
            this, 154
        )
    }
    /**
     * Top margin given to the selected-POI container and the shimmer in the multi-POI layout. The
     * single-POI layout sets it back to 0.
     */
    private val vPoiSelectedTopMarginPx: Int by lazy {
        dpToPxRounded(
            this, 24
        )
    }

    /** Current device location, starting from the last known location */
    private var currentLocation: BeLocation = locationProvider.lastLocation ?: BeLocation(0.0, 0.0)


    /**
     * Read lazily from the extra set by start(). A missing or null extra gives an empty string,
     * which is what trackConfirmClick reports as the source.
     */
    private val sourceTracking by lazy {
        intent.getStringExtra("source_tracking") ?: ""
    }

    /**
     * Results from the location-guide screen come through here. handleActivityResult acts only on
     * request code 20001.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * System back does not return to the previous screen. It opens the pickup/drop-off search on
     * the DROP_OFF tab with a copy of the current ride request, then finishes. The toolbar back
     * button does the same and also logs a click.
     */
    override fun onBackPressed() {
        TransJourneyTracker.remember("ride_confirm_pickup")
        navigator.toPickUpDropOffSearch(
            activity = this,
            rideRequest = viewModel.copyRideRequest(),
            focusMode = "DROP_OFF"
        )
        finish()
    }

    /**
     * Entry point of this screen.
     */
    companion object {
        /**
         * Builds the launch intent. A null sourceTracking is accepted and later read as an empty
         * string.
         */
        fun start(activity: Activity, rideRequest: RideRequest, sourceTracking: String?) {
            val intent = Intent(activity, ConfirmPickUpActivity::class.java).apply {
                putExtra("ride_request", rideRequest)
                putExtra("source_tracking", sourceTracking)
            }
            activity.startActivity(intent)
            // Applies the slide-in-from-right transition to this launch only.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Binding and content view are set before the login check, so the early finish below still
        // leaves binding initialized for onDestroy.
        binding = ActivityConfirmPickUpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupStatusBar()
        // A logged-out user never sees this screen. The activity finishes before the map, views or
        // observers are set up.
        if (!userManager.isLoggedIn) {
            finish()
            return
        }
        // Must run before the views and map setup, which read the ride request back through
        // viewModel.copyRideRequest.
        readRideRequest()
        initMap()
        initViews()
        // Observers are attached last, so by the time uiState is delivered the list, pin and label
        // are already configured.
        initObservers()
    }

    /**
     * Drops map, polygon and marker references, stops the height animation and the shimmer, clears
     * the line overlay and unregisters location updates. stopLocationUpdates does nothing if
     * updates were never requested.
     */
    override fun onDestroy() {
        mapFragment = null
        googleMap = null
        poiPolygon = null
        poiMarkers.clear()
        currentLocationMarker = null
        heightAnimator?.cancel()
        binding.fltShimmer.stopShimmer()
        binding.vMapOverlay.hide()
        stopLocationUpdates()
        super.onDestroy()
    }

    /**
     * Called through getMapAsync in initMap. Only from this point do the map-dependent methods
     * stop returning early.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        setupMap(googleMap)
    }

    override fun onResume() {
        super.onResume()
        // This journey screen view is sent on every resume, while the plain screen_view below goes
        // through the Once wrapper.
        TransJourneyTracker.sendScreenView("ride_confirm_pickup")
        onceScreenView.take()?.invoke()
    }

    /**
     * Configures the status bar:
     * - Transparent, with the layout drawn behind it
     * - Dark icons for a light background
     */
    private fun setupStatusBar() {
        // The status bar becomes transparent and layout extends under it. That is why
        // applyTopInsets has to push the back button down by the status-bar inset.
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Reads [RideRequest] passed from previous screen.
     * If missing, the activity cannot continue and will finish.
     */
    private fun readRideRequest() {
        // The key matches the one written by start(). Without a request, finish() is called.
        val rideRequest = intent.getParcelableExtra<RideRequest>("ride_request")
        if (rideRequest != null) {
            viewModel.setRideRequest(rideRequest)
        } else {
            finish()
        }
    }

    /**
     * Initializes Google Map fragment with predefined camera options.
     */
    private fun initMap() {
        // Default camera position (fallback)
        val options = GoogleMapOptions().camera(
            CameraPosition.builder()
                .target(LatLng(10.772576, 106.698033))
                .zoom(16f).build()
        )
        // Create map fragment
        mapFragment = SupportMapFragment.newInstance(options).also { fragment ->
            // Attach map fragment to container
            supportFragmentManager.beginTransaction().replace(R.id.mapContainer, fragment).commit()
            // Listen when map is ready
            fragment.getMapAsync(this)
        }
    }

    /**
     * Initializes UI components and user interactions.
     */
    private fun initViews() {
        // Toolbar back button
        setupTopBar()
        // Button to move camera back to the current location
        setupRecenterButton()
        // Confirm pickup button
        initConfirmButton()
        // Edit pickup address icon
        setupEditPickUpButton()
        // Center map marker pin
        setupMarkerPin()
        // Default pickup icon
        showPickUpIcon()
        // Address label (title + subtitle)
        resetPoiLabel()
        // POI list
        initPoiRecyclerView()
        // Note input field
        initNoteView()
        // Sets the note row's first look from viewModel.note: placeholder styling when the note is
        // empty, the note text otherwise.
        refreshNoteField()
        // Tapping the address bar has no action
        binding.lltAddressInfo.setOnClickListener { }

    }


    /**
     * Wires the back button and keeps it clear of the status bar, since the layout is drawn behind
     * it.
     */
    private fun setupTopBar() {
        binding.btnBack.apply {
            setOnClickListener {
                onBackClick(it)
            }
            // The listener runs whenever insets are dispatched to btnBack, so the margin follows
            // status-bar height changes.
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
                applyTopInsets(view, windowInsets)
            }
        }
    }

    /**
     * Sets the top margin to the status-bar height plus 16dp. Example: a 72px status bar at
     * density 3 gives 72 + 48 = 120px. Returning CONSUMED stops these insets from being passed
     * further down from this view.
     */
    private fun applyTopInsets(
        view: View, windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val topInset = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = topInset + this.dpToPxRounded(16)
        view.layoutParams = lp
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Same navigation as onBackPressed, with the back-click analytics event added after finish().
     */
    private fun onBackClick(view: View) {
        TransJourneyTracker.remember("ride_confirm_pickup")
        navigator.toPickUpDropOffSearch(
            activity = this,
            rideRequest = viewModel.copyRideRequest(),
            focusMode = "DROP_OFF"
        )
        finish()
        trackBackClick()
    }

    /**
     * (0, 0) is the fallback when no last location was available, so the button stays hidden in
     * that case. It is checked only once, at setup, so later location updates do not show it.
     */
    private fun setupRecenterButton() {
        binding.btnLocation.isVisible =
            currentLocation.latitude != 0.0 && currentLocation.longitude != 0.0
        binding.btnLocation.setOnClickListener { onRecenterClick(it) }
    }

    /**
     * Delegates to recenterOnPickUp, which ignores the tap while the camera is moving or when the
     * location is (0, 0).
     */
    private fun onRecenterClick(view: View) {
        recenterOnPickUp()
    }

    /**
     * Default centre pin with a no-op click. renderSelectedPoiMarker later swaps in the
     * location-guide click, and clearPoiMarkers puts back this resource with another no-op click.
     */
    private fun setupMarkerPin() {
        binding.markerPin.apply {
            setMarkerResource(R.drawable.be_ics_illicon_colored_trans_pickupmap)
            setOnClickListener {
                onMarkerPinClick(it)
            }
        }
    }

    private fun onMarkerPinClick(view: View) {
        // No action for the default pin
    }

    /**
     * Sets the address icon image only. Its visibility is controlled by resetPoiLabel and
     * renderPoiLabel.
     */
    private fun showPickUpIcon() {
        binding.ivAddress.setImageResource(R.drawable.be_ics_illicon_colored_trans_pickup)
    }

    /**
     * The whole note container opens the note bottom sheet when tapped.
     */
    private fun initNoteView() {
        binding.noteContainer.setOnClickListener { onNoteClick(it) }
    }

    private fun onNoteClick(view: View) {
        // The same sheet instance is passed into its own content builder, so noteSheetContent gets
        // a handle to the sheet it is drawn in.
        val bottomSheet = BeBottomSheet.newInstance()
        bottomSheet
            .setUiState(
                BottomSheetUiState(title = getString(R.string.confirm_pickup_input_notes_title))
            )
            .setContent(noteSheetContent(bottomSheet))
            .show(supportFragmentManager, "NoteBottomSheet")
        trackAddNoteClick()
    }

    private fun setupEditPickUpButton() {
        binding.ivEdit.setOnClickListener { onEditPickUpClick(it) }
    }

    /**
     * Sends the user back to search on the PICK_UP tab with the current pickup prefilled, then
     * finishes. The edit-location event is logged afterwards.
     */
    private fun onEditPickUpClick(view: View) {
        navigator.toPickUpDropOffSearch(
            activity = this,
            rideRequest = viewModel.copyRideRequest(),
            focusMode = "PICK_UP"
        )
        finish()
        trackEditLocationClick()
    }

    private fun initConfirmButton() {
        binding.btnConfirm.apply {
            label = getString(R.string.confirm_pickup_location)
            setOnButtonClickListener {
                // With no selected POI, the tap is ignored. renderConfirmButton only enables the
                // button when POIs exist.
                val poi = viewModel.getSelectedPoi() ?: return@setOnButtonClickListener
                val result = SearchResult().apply {
                    this.address = poi.formattedAddress
                    this.name = poi.getLocalizedDisplayText(this@ConfirmPickUpActivity)
                    this.latitude = poi.latitude
                    this.longitude = poi.longitude
                    this.placeId = poi.placeId
                    // Each vehicle type goes through toInt() and back to a string before it is
                    // stored on the search result.
                    this.vehicleIds = poi.vehicleTypes.map { it.toInt().toString() }.toCollection(ArrayList())
                    this.sourceStr = poi.source
                    this.provider = Provider.GEOCODE
                    // Order matters: the HOME and WORK labels are checked before the general
                    // non-empty label. Any other label counts as SAVED, and an empty label as
                    // SEARCHED.
                    this.type = when {
                        poi.label == SavedAddressType.HOME.label -> SearchResult.Type.HOME
                        poi.label == SavedAddressType.WORK.label -> SearchResult.Type.WORK
                        poi.label.isNotEmpty() -> SearchResult.Type.SAVED
                        else -> SearchResult.Type.SEARCHED
                    }
                }
                // Applied before copyRideRequest below, so the request passed forward carries the
                // confirmed POI as its pickup.
                viewModel.applySearchResult(result)

                val rideRequest = viewModel.copyRideRequest()
                // A scheduledTimeMls other than -1 is treated as a scheduled ride. Such rides go
                // to the schedule intro only while the shared preference says to show it, and to
                // booking confirmation otherwise.
                if (rideRequest.scheduledTimeMls != -1L && sharedPref.shouldShowScheduleIntro()) {
                    navigator.toIntroSchedule(this@ConfirmPickUpActivity, false, rideRequest = rideRequest)
                } else {
                    navigator.toConfirmBooking(this@ConfirmPickUpActivity, rideRequest)
                }
                finish()
                trackConfirmClick()
                // Recorded after finish() with the success entry point, so the next screen can
                // tell the user arrived through a confirmed pickup.
                TransJourneyTracker.remember("ride_confirm_pickup", TransEntryPoint.CONFIRM_PICKUP_SUCCESS)
            }
        }
    }

    /**
     * Applies map appearance and behavior settings.
     */
    private fun setupMap(map: GoogleMap) {
        // Map type
        map.mapType = GoogleMap.MAP_TYPE_NORMAL
        // Custom map style
        map.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                this, R.raw.map_style_json
            )
        )
        // Disable default map UI widgets
        map.uiSettings.apply {
            // The built-in my-location button is turned off, and the layout's btnLocation
            // recenters instead. The compass is hidden too.
            isMyLocationButtonEnabled = false
            isCompassEnabled = false
        }
        // Disable 3D building rendering
        map.isBuildingsEnabled = false
        // Register map listeners
        map.setOnMarkerClickListener { marker ->
            onPoiMarkerClick(marker)
        }
        // Start, cancel and idle callbacks together drive the three camera flags and the pin
        // animation. See onCameraMoveStarted, resetCameraState and onCameraIdle.
        map.setOnCameraMoveStartedListener { reason ->
            onCameraMoveStarted(reason)
        }
        map.setOnCameraMoveCanceledListener {
            resetCameraState()
        }
        map.setOnCameraIdleListener {
            onCameraIdle()
        }

        // Move camera to pickup location
        viewModel.copyRideRequest().getPickUpLatLng()?.let {
            // The camera jumps without animation to the request's pickup at zoom 16. With no
            // pickup, it uses the current location, which may be the (0, 0) fallback.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 16f))
        } ?: run {
            map.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        currentLocation.latitude,
                        currentLocation.longitude,
                    ), 16f
                )
            )
        }

        // Show current location marker (custom drawable)
        if (currentLocation.latitude != 0.0 && currentLocation.longitude != 0.0) {
            // Drawn above POI markers (zIndex 2 versus 0 or 1) and centred on the coordinate
            // through its 0.5/0.5 anchor.
            currentLocationMarker = map.addMarker(
                MarkerOptions().position(
                    LatLng(
                        currentLocation.latitude,
                        currentLocation.longitude,
                    )
                )
                    .anchor(0.5f, 0.5f)
                    .zIndex(2f)
                    .icon(BitmapDescriptorFactory.fromBitmap(markerIcon(R.drawable.ic_select_on_map_current_location)))
            )
        }

        // Enable my-location layer if GPS is on and location permission is granted
        if (useGpsLocation) {
            // Enabling the my-location layer can throw without permission. Any exception here
            // skips both the layer and the location updates without surfacing an error.
            try {
                map.isMyLocationEnabled = true
                startLocationUpdates()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Initializes observers for:
     * - UI state
     * - Loading
     * - Error handling
     */
    private fun initObservers() {
        // LiveData observers tied to this activity's lifecycle, so updates are only delivered
        // while it is at least started.
        viewModel.run {
            uiState.observe(this@ConfirmPickUpActivity) { uiState ->
                renderUiState(uiState)
            }
            loading.observe(this@ConfirmPickUpActivity) { loading ->
                showLoading(loading)
            }

            error.observe(this@ConfirmPickUpActivity) { error ->
                showConfirmError(error)
            }
        }
    }

    /**
     * Initializes POI list with:
     * - Snap behavior
     * - Item selection handling
     * - Scroll-based POI selection
     */
    private fun initPoiRecyclerView() {
        binding.rcvPoi.apply {
            // The adapter and layout manager are set before the snap helper is attached, since the
            // helper works through the RecyclerView's layout manager.
            adapter = poiAdapter
            layoutManager = poiLayoutManager
            // This method is used to attach a SnapHelper to a RecyclerView. A SnapHelper helps to snap
            // the items in the RecyclerView to a specific position, such as the center.
            poiSnapHelper.attachToRecyclerView(this)
            // This line sets the onFlingListener for the RecyclerView. When a fling gesture is
            // performed on the RecyclerView, the onFling() method of this object will be called to
            // handle the gesture.
            onFlingListener = poiSnapHelper
            // Setting up a click listener called "setListener" to the items in
            // the RecyclerView. When an item is clicked, the associated index
            // (i) of that item is passed to the selectPoi function in the
            // ViewModel. This allows the ViewModel to keep track of which POI
            // (Point of Interest) is currently selected.
            poiAdapter.setListener { i ->
                viewModel.selectPoi(i)
                // Reads viewModel.selectedIndex back instead of using i, so the marker and scroll
                // follow whatever index the view model actually accepted.
                updateSelectedPoiMarker(viewModel.selectedIndex, viewModel.poiItems)
                // Scrolling here ends in SCROLL_STATE_IDLE, so the scroll listener below also runs
                // selectPoi for the snapped row. It is the step that marks the adapter row and
                // tracks the position.
                smoothScrollToPosition(viewModel.selectedIndex)
            }
            // Adding a scroll listener to the RecyclerView to handle specific actions when the user scrolls the list.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // This method is called when the scroll state changes, such as when the user starts or stops scrolling.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Checking if the scroll state is SCROLL_STATE_IDLE, which means the RecyclerView is
                    // not scrolling at the moment.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Using the SnapHelper to find the View that is currently snapped (centered) in the RecyclerView.
                        poiSnapHelper.findSnapView(poiLayoutManager)?.let {
                            // Converts the snapped child view into its adapter position. That
                            // position is the POI index, because the adapter holds the same list
                            // as the view model.
                            val i = poiLayoutManager.getPosition(it)
                            // Notifying the ViewModel that the POI (Point of Interest) at index 'i' has been selected.
                            viewModel.selectPoi(i)
                            // Updating the selected POI on the map based on the new selection from the ViewModel.
                            updateSelectedPoiMarker(viewModel.selectedIndex, viewModel.poiItems)
                            // Updating the adapter to mark the selected POI.
                            poiAdapter.select(viewModel.selectedIndex)
                            // Tracking the position of the currently selected POI.
                            trackPoiPosition(viewModel.selectedIndex)
                        }
                    }
                }
            })
        }
    }

    /**
     * Checks only the GPS provider, so network-only location counts as off.
     */
    private fun isGpsEnabled() =
        (getSystemService(LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)

    /**
     * Either fine or coarse permission is enough for the my-location layer and the updates
     * requested below.
     */
    private fun hasLocationPermission(): Boolean {
        val hasFineLocationPermission = ContextCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val hasCoarseLocationPermission = ContextCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        return hasFineLocationPermission || hasCoarseLocationPermission
    }

    /**
     * Evaluated once, on first access in setupMap. Turning GPS on or granting permission later is
     * not picked up by this activity instance.
     */
    private val useGpsLocation by lazy {
        isGpsEnabled() && hasLocationPermission()
    }

    /**
     * Guards against registering the callback twice and lets stopLocationUpdates skip the remove
     * call when nothing was registered.
     */
    private var locationUpdatesRequested = false
    private val fusedLocationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(this)
    }

    /**
     * Delivered on the main looper, so it can touch views and the map directly.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // Results without a last location are ignored.
            val location = result.lastLocation ?: return

            // The first fix replaces the static dot from setupMap. The my-location layer still
            // shows the position afterwards.
            currentLocationMarker?.apply {
                remove()
            }
            currentLocationMarker = null
            currentLocation = BeLocation(
                latitude = location.latitude, longitude = location.longitude
            )
            // The old line is cleared and redrawn from the new position to the selected POI, but
            // only while the camera is still. During a move, onCameraMoveStarted has already
            // cleared the overlay.
            if (!isCameraMoving) {
                stopRouteView()
                drawRouteToPoi(viewModel.selectedIndex, viewModel.poiItems)
            }
        }
    }

    /**
     * The lint warning is suppressed because this is only reached from setupMap after
     * useGpsLocation confirmed a location permission.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        if (locationUpdatesRequested) return

        try {
            val client = fusedLocationClient
            val request = LocationRequest.create()
            // Requests a fix every 5 seconds at high accuracy. The flag is set only after
            // requestLocationUpdates returns without throwing.
            request.setInterval(5_000L)
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            client.requestLocationUpdates(
                request, locationCallback, Looper.getMainLooper()
            )
            locationUpdatesRequested = true
        } catch (e: Exception) {
        }
    }

    /**
     * Called from onDestroy, so the callback stops holding this activity once it is destroyed.
     */
    private fun stopLocationUpdates() {
        if (!locationUpdatesRequested) return
        fusedLocationClient.removeLocationUpdates(locationCallback)
        locationUpdatesRequested = false
    }


    /**
     * Displays note input content when available.
     */
    internal fun refreshNoteField() {
        // An empty note shows the placeholder title in info colours. A non-empty note shows the
        // note itself in default text and sub-icon colours.
        val note = viewModel.getNote()
        if (note.isEmpty()) {
            binding.ivNote.setColorFilter(
                ContextCompat.getColor(
                    this, R.color.be_sty_colus_icon_info
                )
            )
            binding.tvNote.setText(R.string.confirm_pickup_note_title)
            binding.tvNote.setTextColor(
                ContextCompat.getColor(
                    this, R.color.be_sty_colus_text_info
                )
            )
        } else {
            binding.ivNote.setColorFilter(
                ContextCompat.getColor(
                    this, R.color.be_sty_colus_icon_sub
                )
            )
            binding.tvNote.text = note
            binding.tvNote.setTextColor(
                ContextCompat.getColor(
                    this, R.color.be_sty_colus_text_default
                )
            )
        }
    }

    /**
     * Renders full UI based on [ConfirmPickUpUiState].
     */
    private fun renderUiState(state: ConfirmPickUpUiState) {
        // Pushes the state's POIs into the view model first, so viewModel.poiItems, used by
        // animateToFirstPoi and selection, matches what is rendered.
        setPoiItems(state.poiItems)
        renderSelectedPoiMarker(state)
        // Markers are added here with POI 0 as the selected one. This lines up with the view
        // model's list, because setPoiItems ran first.
        addPoiMarkers(state)
        drawPoiPolygon(state)
        updatePoiPanel(state)
        renderPoiLabel(state)
        renderConfirmButton(state)
        // Runs last and sets isProgrammaticCamera, so the idle after this animation keeps the POIs
        // just rendered instead of clearing them and geocoding again.
        animateToFirstPoi(viewModel.poiItems)
    }

    /**
     * Shows the guideline on the center pin when the state provides one.
     */
    private fun renderSelectedPoiMarker(state: ConfirmPickUpUiState) {
        // A state without a guideline image leaves the pin as it is and does not enable position
        // tracking.
        if (state.guidelineImage.isEmpty()) {
            return
        }
        isPoiSelected = true
        // Logs position 0, the selection rendered with a new state. lastTrackedPosition then stops
        // scrolling back to row 0 from logging it again.
        trackPoiPosition(0)
        binding.markerPin.apply {
            showGuideline(state.guidelineImage, state.guidelineText)
            setOnClickListener {
                // Once a guideline is shown, tapping the pin opens the location guide for the
                // selected POI.
                onLocationBarClick(it)
            }
        }
    }

    /**
     * Click handler given to the pin by clearPoiMarkers. It deliberately does nothing.
     */
    private fun onPoiSheetClick(view: View) {
        // No action for the reset pin
    }

    /**
     * Appends one marker per POI in list order, so marker i matches POI i. Index 0 gets the
     * selected icon and zIndex 1, which updateSelectedPoiMarker later uses to find the current
     * selection.
     */
    private fun addPoiMarkers(state: ConfirmPickUpUiState) {
        if (state.poiItems.isEmpty()) {
            return
        }
        val map = googleMap ?: return
        // Add new markers for all POIs.
        state.poiItems.forEachIndexed { index, item ->
            poiMarkers += map.addMarker(
                MarkerOptions()
                    .position(LatLng(item.latitude, item.longitude))
                    .anchor(0.5f, 0.5f)
                    .zIndex(if (index == 0) 1f else 0f)
                    .icon(
                        BitmapDescriptorFactory.fromBitmap(
                            markerIcon(
                                if (index == 0) R.drawable.ic_select_on_map_select_poi else R.drawable.ic_select_on_map_un_select_poi
                            )
                        )
                    )
            )
        }
    }

    /**
     * Markers not in poiMarkers, such as the current-location dot, give -1 and are ignored.
     * Returning true marks the click as handled, so the map's default marker-click behaviour does
     * not run.
     */
    private fun onPoiMarkerClick(marker: Marker): Boolean {
        val index = poiMarkers.indexOf(marker)
        if (index != -1) {
            viewModel.selectPoi(index)
            updateSelectedPoiMarker(viewModel.selectedIndex, viewModel.poiItems)
            binding.rcvPoi.smoothScrollToPosition(viewModel.selectedIndex)
        }
        return true
    }

    /**
     * An empty list leaves the panel untouched, because clearPoiMarkers already hid it.
     */
    private fun updatePoiPanel(state: ConfirmPickUpUiState) {
        if (state.poiItems.isEmpty()) {
            return
        }
        val poiCount = state.poiItems.size
        // One POI hides the multi-POI view and shrinks the list to one row. Example: 1 item
        // animates to 52dp, while 3 items animate to 154dp. The animation is skipped when the list
        // is already that height.
        if (poiCount == 1) {
            binding.vMultiPoi.isVisible = false
            binding.vPoiSelected.isVisible = true
            if (binding.rcvPoi.height != poiItemHeightPx) {
                animateToSingleListLayout()
            }
        } else {
            binding.vMultiPoi.isVisible = true
            binding.vPoiSelected.isVisible = true
            if (binding.rcvPoi.height != poiRecyclerViewHeightPx) {
                animateToMultiListLayout()
            }
        }
        // The adapter gets the items with the isInPolygon flag after the layout change has
        // started.
        poiAdapter.setItems(state.poiItems, state.isInPolygon)
    }

    /**
     * Animates layout when only ONE POI exists.
     */
    private fun animateToSingleListLayout() {
        // Margins and shimmer height switch at once. Only the list height is animated.
        binding.vPoiSelected.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = 0
        }
        binding.fltShimmer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = 0
            height = poiItemHeightPx
        }

        // Cancelling first stops a running animation from fighting this one over the list height.
        heightAnimator?.cancel()

        // Starts at the list's current measured height, so a switch halfway through an animation
        // continues from where it is.
        heightAnimator = ValueAnimator.ofInt(binding.rcvPoi.height, poiItemHeightPx).apply {
            duration = 300L
            interpolator = LinearInterpolator()
            addUpdateListener { animator ->
                binding.rcvPoi.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // The cast is valid because ofInt only produces Int values. Each frame writes
                    // the height into the layout params.
                    height = animator.animatedValue as Int
                }
            }
            start()
        }
    }

    /**
     * Animates layout when MULTIPLE POIs exist.
     */
    private fun animateToMultiListLayout() {
        // Multi-POI layout: both the selected view and the shimmer move down by 24dp, and the
        // shimmer shrinks by the same amount.
        binding.vPoiSelected.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = vPoiSelectedTopMarginPx
        }
        binding.fltShimmer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = vPoiSelectedTopMarginPx
            height = poiRecyclerViewHeightPx - vPoiSelectedTopMarginPx
        }
        heightAnimator?.cancel()
        // Same 300ms linear animation as the single layout, towards 154dp.
        heightAnimator = ValueAnimator.ofInt(binding.rcvPoi.height, poiRecyclerViewHeightPx).apply {
            duration = 300L
            interpolator = LinearInterpolator()
            addUpdateListener { animator ->
                binding.rcvPoi.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    height = animator.animatedValue as Int
                }
            }
            start()
        }
    }

    /**
     * Returns the camera to the device's location (not to the pickup) at zoom 16 with north up.
     * The resulting camera idle is not flagged as programmatic, so it clears the POIs and geocodes
     * the new centre.
     */
    private fun recenterOnPickUp() {
        // Ignore if camera is currently moving
        if (isCameraMoving) return
        // Ignore if the current location is unknown
        if (currentLocation.latitude == 0.0 && currentLocation.longitude == 0.0) return
        // Animate camera back to user's current location
        val map = googleMap ?: return
        val cameraPosition =
            CameraPosition.Builder().target(LatLng(currentLocation.latitude, currentLocation.longitude))
                .zoom(16f).bearing(0f) // Reset rotation to north
                .build()
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    private fun drawPoiPolygon(state: ConfirmPickUpUiState) {
        // Drawn only when the state has a polygon item and the point is inside it. A 2dp
        // primary-blue outline is filled with the polygon fill colour.
        val poi = state.poiPolygonItem ?: return
        if (!state.isInPolygon) return
        val map = googleMap ?: return
        val options = PolygonOptions().fillColor(ContextCompat.getColor(this, R.color.select_on_map_polygon_fill))
            .strokeWidth(this.dpToPx(2f))
            .strokeColor(ContextCompat.getColor(this, R.color.be_sty_color_primary_blue500))
        poi.coordinates.forEach {
            options.add(LatLng(it.latitude, it.longitude))
        }
        // Only this last polygon is referenced, and only it is removed by clearPoiMarkers.
        poiPolygon = map.addPolygon(options)
    }

    /**
     * Called when camera starts moving.
     */
    private fun onCameraMoveStarted(reason: Int) {
        // Every camera move shows the pin, cancels any pending view-model fetch so a result for
        // the old centre cannot land, and clears the walking line, whose screen coordinates no
        // longer match.
        binding.markerPin.animateToShown()
        isUserGesture = (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
        isCameraMoving = true
        clearViewModelState()
        stopRouteView()
        if (isUserGesture) {
            trackMapDrag()
        }
    }

    /**
     * Called when camera stops moving.
     */
    private fun onCameraIdle() {
        // The pin hides again. The drop event is logged only for moves that began as a user
        // gesture.
        binding.markerPin.animateToHidden()
        if (isUserGesture) {
            trackMapDrop()
        }
        isCameraMoving = false
        // Only moves this screen did not start clear the POIs and geocode the new centre.
        // reportCameraTarget reads isUserGesture before it is cleared.
        if (!isProgrammaticCamera) {
            clearPoiMarkers()
            reportCameraTarget()
        }
        isUserGesture = false
        // Reset on every idle, so the programmatic flag covers exactly one camera move.
        isProgrammaticCamera = false
    }

    /**
     * Reset camera-related flags.
     */
    private fun resetCameraState() {
        // A cancelled move hides the pin at once and clears all three flags without fetching. The
        // next move starts from a clean state.
        binding.markerPin.hideImmediately()
        isUserGesture = false
        isCameraMoving = false
        isProgrammaticCamera = false
    }

    /**
     * Wraps cancelFetch so an in-flight geocode for the previous centre cannot render after the
     * camera moves.
     */
    private fun clearViewModelState() {
        viewModel.cancelFetch()
    }

    /**
     * Clears the line overlay drawn by drawRouteToPoi.
     */
    private fun stopRouteView() {
        binding.vMapOverlay.hide()
    }

    /**
     * Handles confirm button error state.
     */
    private fun showConfirmError(error: Throwable) {
        // Any error from the view model disables confirming. The error itself is not displayed.
        binding.btnConfirm.setState(ConfirmButton.ButtonState.DISABLE)
    }

    /**
     * Clears all POI markers from map and resets POI-related UI/state.
     *
     * This is called when the camera stops after a move that was not
     * started by this screen itself.
     *
     * Responsibilities:
     * - Reset POI state in ViewModel
     * - Reset marker pin to default (non-guideline mode)
     * - Remove polygon from map (if exists)
     * - Remove all POI markers from map
     * - Clear POI markers list
     * - Clear RecyclerView POI items
     * - Hide "selected POI" section
     * - Reset POI label UI
     */
    private fun clearPoiMarkers() {
        // Clear POI items from ViewModel state
        setPoiItems(emptyList())

        // Reset center pin (marker) to default resource and behavior
        binding.markerPin.apply {
            // Puts the default pin back and replaces the guide-opening click set by
            // renderSelectedPoiMarker.
            setMarkerResource(R.drawable.be_ics_illicon_colored_trans_pickupmap)
            setOnClickListener {
                onPoiSheetClick(it)
            }
        }

        // Remove polygon overlay from map
        poiPolygon?.remove()

        // Remove all POI markers from map
        poiMarkers.forEach { marker ->
            marker?.remove()
        }

        // Clear local POI markers list
        poiMarkers.clear()

        // Clear RecyclerView adapter data
        poiAdapter.clear()

        // Hide selected POI container
        binding.vPoiSelected.isVisible = false

        // Reset POI label texts and visibility
        resetPoiLabel()
    }

    /**
     * Set POI items.
     */
    private fun setPoiItems(poiItems: List<ConfirmPickUpUiState.PoiItem>) {
        // Writes the list into the view model, which is what the selection and route methods read
        // back.
        viewModel.setPoiItems(poiItems)
    }

    /**
     * Swaps the selected POI marker and moves the map camera to the selected POI.
     */
    private fun updateSelectedPoiMarker(
        selectedIndex: Int,
        poiItems: List<ConfirmPickUpUiState.PoiItem>
    ) {
        // If the list of POIs is empty, function exits early.
        if (poiItems.isEmpty()) return
        // Check if the selectedIndex is within the valid range
        if (selectedIndex < 0 || selectedIndex > poiItems.lastIndex) return
        // Try to find the index of the previously selected marker, which should have zIndex == 1f.
        val currentSelectedIndex = poiMarkers.indexOfFirst { it?.zIndex == 1f }
        // If the previous selected marker's index is valid and different from the new selectedIndex,
        // update the marker state.
        if (currentSelectedIndex != -1 && currentSelectedIndex != selectedIndex) {
            // The swap only happens when a currently selected marker (zIndex 1) exists and differs
            // from the new index. Reselecting the same POI moves neither markers nor camera.
            val map = googleMap ?: return
            // Set a flag to indicate that the map is being updated programmatically
            isProgrammaticCamera = true
            // Get the previous POI item
            val prev = poiItems[currentSelectedIndex]
            // Get the new selected POI item
            val selected = poiItems[selectedIndex]
            // Remove the previous POI marker from the map and the poiMarkers list.
            poiMarkers[currentSelectedIndex]?.remove()
            // Each marker is removed from the map and the list, and its replacement is inserted at
            // the same index. The list stays aligned with the POIs. Example: markers [sel, a, b]
            // with index 2 chosen become [a′, ·, sel′].
            poiMarkers.removeAt(currentSelectedIndex)
            // Add a new marker for the previous POI with zIndex == 0f and update the icon.
            poiMarkers.add(
                currentSelectedIndex, map.addMarker(
                    MarkerOptions()
                        .position(LatLng(prev.latitude, prev.longitude))
                        .anchor(0.5f, 0.5f)
                        .zIndex(0f)
                        .icon(
                            BitmapDescriptorFactory.fromBitmap(
                                markerIcon(
                                    R.drawable.ic_select_on_map_un_select_poi
                                )
                            )
                        )
                )
            )
            // Remove the old marker for the newly selected POI and update it to have zIndex == 1f.
            poiMarkers[selectedIndex]?.remove()
            // The newly selected POI's marker is rebuilt with the selected icon and zIndex 1, so
            // the next swap finds it.
            poiMarkers.removeAt(selectedIndex)
            poiMarkers.add(
                selectedIndex, map.addMarker(
                    MarkerOptions()
                        .position(LatLng(selected.latitude, selected.longitude))
                        .anchor(0.5f, 0.5f)
                        .zIndex(1f)
                        .icon(
                            BitmapDescriptorFactory.fromBitmap(
                                markerIcon(
                                    R.drawable.ic_select_on_map_select_poi
                                )
                            )
                        )
                )
            )
            // Centres on the selected POI without changing zoom. isProgrammaticCamera was set
            // above, so the idle after this animation keeps the POIs.
            map.animateCamera(CameraUpdateFactory.newLatLng(LatLng(selected.latitude, selected.longitude)),
                object : GoogleMap.CancelableCallback {
                    // The walking line is drawn only once the camera has settled, because it is
                    // computed in screen coordinates.
                    override fun onFinish() {
                        // This method will be called after the animation is finished.
                        // Draw the route on the map:
                        drawRouteToPoi(viewModel.selectedIndex, viewModel.poiItems)
                    }

                    // A cancelled animation draws no line. The cancel listener has already reset
                    // the camera flags.
                    override fun onCancel() {
                        // This method will be called if the animation is canceled
                    }
                })
            // Logged only when the selection actually changed, with the new POI and its index.
            trackPoiSelection(selected, selectedIndex)
        }
    }

    /**
     * Opens location guide screen.
     */
    private fun onLocationBarClick(view: View) {
        // Requires a selected POI. Request code 20001 is the one handleActivityResult waits for.
        val poi = viewModel.getSelectedPoi() ?: return
        TransJourneyTracker.remember("ride_confirm_pickup", TransEntryPoint.TRANSPORT_GUIDE)
        navigator.toLocationGuide(
            activity = this,
            useCase = LocationGuideUseCase.PICK_UP.value,
            lat = poi.latitude,
            lng = poi.longitude,
            autoSelect = false,
            requestCode = 20001
        )
        AirportGuideTracking.instance.trackParentViewDetailSelect(poi.placeIdForTracking)
    }

    private fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes are ignored.
        if (requestCode == 20001) {
            handleSelectPlaceResult(resultCode, data)
        }
    }

    /**
     * Updates selected POI if user chose another POI from guide map.
     */
    private fun handleSelectPlaceResult(
        resultCode: Int,
        data: Intent?,
    ) {
        // Only an OK result with a non-empty place_id is used. An id that matches no current POI
        // is ignored.
        if (resultCode != Activity.RESULT_OK) return
        val id = data?.getStringExtra("place_id").orEmpty()
        if (id.isEmpty()) return
        // Goes through the same selectPoi, marker-swap and scroll steps as a list tap or marker
        // tap.
        val index = viewModel.poiItems.indexOfFirst { it.placeId == id }
        if (index != -1) {
            viewModel.selectPoi(index)
            updateSelectedPoiMarker(viewModel.selectedIndex, viewModel.poiItems)
            binding.rcvPoi.smoothScrollToPosition(viewModel.selectedIndex)
        }
    }

    /**
     * Tracks POI position changes once a guideline has been shown.
     */
    private fun trackPoiPosition(fromPosition: Int) {
        // Skips repeats of the last tracked position and needs a selected POI. lastTrackedPosition
        // only advances after a guideline has been shown, so earlier positions are not remembered.
        if (fromPosition == lastTrackedPosition) return
        val selectedPoi = viewModel.getSelectedPoi() ?: return
        if (isPoiSelected) {
            lastTrackedPosition = fromPosition
            AirportGuideTracking.instance.trackChooseOnMapSelect(selectedPoi.placeIdForTracking)
        }
    }

    private fun trackPoiSelection(poiItem: ConfirmPickUpUiState.PoiItem, position: Int) {
        // Sent only when getTracker(0) returns a tracker. The source is encoded as
        // source(lat,lng).
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "ride_confirm_pickup",
                "component_id" to "list_sublocation",
                "display_name" to poiItem.getLocalizedDisplayText(this),
                "item_id" to poiItem.placeId,
                "index" to position,
                "source" to "${poiItem.source}(${poiItem.latitude},${poiItem.longitude})"
            )
        )
    }

    private fun trackBackClick() {
        // All of these analytics helpers do nothing when getTracker(0) returns null.
        BeAppTracking.getTracker(0)?.track(
            "select", mapOf(
                "screen_name" to "ride_confirm_pickup", "component_id" to "button_back"
            )
        )
    }

    private fun trackConfirmClick() {
        val current = viewModel.pickUpLatLng
        val original = viewModel.copyRideRequest().getPickUpLatLng()
        // True if either coordinate differs. A null on only one side also counts as edited.
        val isEdited = (current?.latitude != original?.latitude || current?.longitude != original?.longitude)
        BeAppTracking.getTracker(0)?.track(
            "ride_confirm_pickup",
            mapOf(
                "screen_name" to "ride_confirm_pickup",
                "component_id" to "button_confirm",
                "display_name" to binding.btnConfirm.label,
                "source" to sourceTracking,
                "is_edited" to isEdited
            )
        )
    }

    private fun trackEditLocationClick() {
        val rideRequest = viewModel.copyRideRequest()
        // A missing pickup is reported as (0.0,0.0), with an empty source prefix.
        val latitude = rideRequest.getPickUpLatLng()?.latitude ?: 0.0
        val longitude = rideRequest.getPickUpLatLng()?.longitude ?: 0.0
        BeAppTracking.getTracker(0)?.track(
            "select", mapOf(
                "screen_name" to "ride_confirm_pickup",
                "component_id" to "button_edit_location",
                "source" to "${rideRequest.getPickUpSearchResult()?.source ?: ""}($latitude,${longitude})"
            )
        )
    }

    private fun trackAddNoteClick() {
        BeAppTracking.getTracker(0)?.track(
            "select", mapOf(
                "screen_name" to "ride_confirm_pickup", "component_id" to "button_add_note"
            )
        )
    }

    private fun sendScreenView() {
        BeAppTracking.getTracker(0)?.track(
            "screen_view", mapOf(
                "screen_name" to "ride_confirm_pickup"
            )
        )
    }

    private fun trackMapDrag() {
        // Zoom and bearing are read when the drag starts, with 0 used before the map exists.
        BeAppTracking.getTracker(0)?.track(
            "map_interaction", mapOf(
                "screen_name" to "ride_confirm_pickup",
                "component_id" to "map",
                "action_name" to "drag",
                "zoom" to (googleMap?.cameraPosition?.zoom ?: 0f),
                "rotate" to (googleMap?.cameraPosition?.bearing ?: 0f),
            )
        )
    }

    private fun trackMapDrop() {
        // Same fields as the drag event, read when the camera comes to rest.
        BeAppTracking.getTracker(0)?.track(
            "map_interaction", mapOf(
                "screen_name" to "ride_confirm_pickup",
                "component_id" to "map",
                "action_name" to "drop",
                "zoom" to (googleMap?.cameraPosition?.zoom ?: 0f),
                "rotate" to (googleMap?.cameraPosition?.bearing ?: 0f),
            )
        )
    }

    /**
     * Draws a line from the current location to the POI if walking is required.
     */
    private fun drawRouteToPoi(
        poiSelectedIndex: Int,
        poiItems: List<ConfirmPickUpUiState.PoiItem>,
    ) {
        // No line is drawn when the location is the (0, 0) fallback, when the index is outside the
        // list, or when the POI needs no walk.
        if (currentLocation.latitude == 0.0 && currentLocation.longitude == 0.0) return
        if (poiSelectedIndex !in poiItems.indices) return
        val poi = poiItems[poiSelectedIndex]
        if (!poi.needToWalk) {
            // If no need to walk, no drawing
            return
        }
        val googleMap = googleMap ?: return
        // Both points are projected to screen pixels for the current camera, so the line is only
        // valid until the camera moves again.
        val proj = googleMap.projection ?: return
        val fromLatLng = LatLng(currentLocation.latitude, currentLocation.longitude)
        val from = proj.toScreenLocation(fromLatLng)
        val toLatLng = LatLng(poi.latitude, poi.longitude)
        val to = proj.toScreenLocation(toLatLng)
        binding.vMapOverlay.showRoute(from.x.toFloat(), from.y.toFloat(), to.x.toFloat(), to.y.toFloat())
    }

    private fun showLoading(loading: Boolean) {
        // Loading puts the button in its loading state and shows the shimmer. When loading ends
        // only the shimmer is hidden, and the button state comes from renderConfirmButton or
        // showConfirmError.
        if (loading) {
            binding.btnConfirm.setState(ConfirmButton.ButtonState.LOADING)
            binding.fltShimmer.visibility = View.VISIBLE
            binding.fltShimmer.startShimmer()
        } else {
            binding.fltShimmer.visibility = View.GONE
            binding.fltShimmer.stopShimmer()
        }
    }

    /**
     * Animates camera to position the first POI on the map.
     * Initially, the first POI will be at position 0 in the list.
     *
     * @param poiItems List of POI items to animate to.
     */
    private fun animateToFirstPoi(poiItems: List<ConfirmPickUpUiState.PoiItem>) {
        if (poiItems.isEmpty()) return
        val map = googleMap ?: return
        // The flag is set before the animation so the idle it causes does not clear the POIs and
        // start another geocode.
        isProgrammaticCamera = true
        // Always targets index 0, matching addPoiMarkers, which marks POI 0 as selected.
        val poi = poiItems[0]
        map.animateCamera(CameraUpdateFactory.newLatLng(LatLng(poi.latitude, poi.longitude)),
            object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                    // This method will be called after the animation is finished.
                    // Draw the route on the map:
                    drawRouteToPoi(viewModel.selectedIndex, viewModel.poiItems)
                }

                override fun onCancel() {
                    // This method will be called if the animation is canceled
                }
            })
    }

    /**
     * Requests geocoding for the camera target center.
     */
    private fun reportCameraTarget() {
        val map = googleMap ?: return
        val center = map.cameraPosition?.target ?: return
        // Geocodes whatever target the camera stopped on. The result comes back through the
        // uiState observer.
        viewModel.fetchGeoCode(center.latitude, center.longitude, isUserGesture)
    }

    /**
     * Resets POI label texts.
     */
    private fun resetPoiLabel() {
        // The default title and subtitle are shown, and the address icon is hidden until a polygon
        // state is rendered.
        binding.ivAddress.isVisible = false
        binding.tvAddressTitle.setText(getString(R.string.confirm_pickup_label_title))
        binding.tvAddressDescription.setText(getString(R.string.confirm_pickup_label_sub_title))
    }

    /**
     * Renders POI label text when inside polygon.
     */
    private fun renderPoiLabel(state: ConfirmPickUpUiState) {
        // Inside a polygon the label shows the polygon item's main and secondary text, using empty
        // strings when it is null. Outside, it shows the same default texts as resetPoiLabel.
        if (state.isInPolygon) {
            binding.ivAddress.isVisible = true
            val poi = state.poiPolygonItem

            binding.tvAddressTitle.text = poi?.structuredMainText ?: ""
            binding.tvAddressDescription.text = poi?.structuredSecondaryText ?: ""
        } else {
            binding.ivAddress.isVisible = false
            binding.tvAddressTitle.setText(getString(R.string.confirm_pickup_label_title))
            binding.tvAddressDescription.setText(getString(R.string.confirm_pickup_label_sub_title))
        }
    }

    /**
     * Updates confirm button state.
     */
    private fun renderConfirmButton(state: ConfirmPickUpUiState) {
        // Confirm is enabled exactly when the state has at least one POI. This overrides a loading
        // or error state left from earlier.
        if (state.poiItems.isEmpty()) {
            binding.btnConfirm.setState(ConfirmButton.ButtonState.DISABLE)
        } else {
            binding.btnConfirm.setState(ConfirmButton.ButtonState.ENABLE)
        }
    }
}
