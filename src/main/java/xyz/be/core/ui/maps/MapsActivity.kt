/*
 * Hosts a Google Map and keeps a pickup marker, drop-off markers with optional info labels,
 * vehicle markers, a pulsing overlay and an animated route on it. Subclasses call setContentView,
 * which asks for location permission and then calls onMapLayoutReady; once onMapReady stores the
 * map, the public methods act on it and return null while it is still unset. Info labels and their
 * arrow markers are registered by tag in a DynamicMarkerInfo, which is re-anchored on every camera
 * move, and clicks on registered markers are forwarded to onInfoWindowClicked. Pausing or the
 * screen turning off calls stopMapUpdates, which clears the route and pulse; resuming or the
 * screen turning on calls the subclass's startMapUpdates.
 */
package xyz.be.core.ui.maps

import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import xyz.be.common.launchInLifecycle
import xyz.be.core.ui.maps.effect.DynamicMarkerInfo
import xyz.be.core.ui.maps.effect.MarkerInfo
import xyz.be.core.ui.maps.effect.PulseAnimation
import xyz.be.core.ui.maps.effect.addPulseOverlay
import xyz.be.core.ui.maps.permissions.PermissionUtils
import xyz.be.core.ui.maps.ui.model.DropOffOnMap
import xyz.be.core.util.Utils
import xyz.be.core.util.floatOrZero
import xyz.be.core.util.setImageFromGlide
import xyz.be.customer.R
import xyz.be.model.polyline.PolylineMerge
import xyz.be.model.polyline.PolylinePlus
import xyz.be.model.polyline.PolylinePoint

/**
 * The activity is its own map listener: setupMap registers it for long clicks, clicks and camera
 * moves, and onMapReady registers it for camera idle.
 */
abstract class MapsActivity : AppCompatActivity(), OnMapReadyCallback,
    GoogleMap.OnMapLongClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnCameraIdleListener,
    GoogleMap.OnCameraMoveListener {

    /**
     * Stays null until onMapReady runs; every map operation below goes through a null-safe call on
     * it.
     */
    var googleMap: GoogleMap? = null
        private set

    /**
     * Built in onCreate with a lambda that reads googleMap on each use, so it picks up the map
     * once onMapReady has stored it.
     */
    private lateinit var mapInfo: DynamicMarkerInfo
    private var pulseOverlay: GroundOverlay? = null
    /**
     * A single pickup marker that is created once and then only moved.
     */
    private var pickMarker: Marker? = null
    /**
     * The tracked vehicle, which updateVehicleMapMarker moves; extra vehicles go into
     * vehicleMarkers instead.
     */
    var vehicleMarker: Marker? = null
        private set
    /**
     * The single marker driven by updateDropOffMarker, kept apart from the dropOffMarkers list.
     */
    private var dropOffMarker: Marker? = null
    /**
     * applyMapStyle does nothing while this is null.
     */
    private var mapStyleResId: Int? = null

    private var visibleHeight: Int = 0
    private var mapHeight: Int = 0

    private lateinit var screenStateReceiver: ScreenStateReceiver

    /**
     * Holds the repeating loop launched by startRouteAnimate so that clearRoute can cancel it.
     */
    private var routeJob: Job? = null
    lateinit var polylineMerge: PolylineMerge

    /**
     * Called on each pulse frame with a radius and an alpha; the overlay is sized to the diameter,
     * so a radius of 50 gives dimensions of 100. The call has no effect once the overlay has been
     * cleared.
     */
    private val pulseAnimation = PulseAnimation { pulseRadius, pulseAlpha ->
        pulseOverlay?.apply {
            setDimensions(pulseRadius * 2)
            transparency = pulseAlpha
        }
    }

    private val pickTag = "pick"
    private val dropTag = "drop"

    // Feature flag to disable animated, polyline route on the map
    private val disableRouteAnimation: Boolean by lazy {
        FirebaseRemoteConfig.getInstance().getBoolean("disable_route_animation")
    }
    private val transitionBundle = Bundle()  // Store transition bundle with "transition_bundle" key
    private var enableSatelliteView: Boolean = true
    private var enableLocationPermissionRequest: Boolean = true

    /**
     * Recreated in full on each non-empty updateDropOffMarkers call.
     */
    private var dropOffMarkers: ArrayList<Marker> = arrayListOf()
    /**
     * Extra vehicles added by addVehicleMapMarker; each updateVehicleMapMarker call removes them
     * all from the map first.
     */
    private val vehicleMarkers: ArrayList<Marker> = arrayListOf()

    /**
     * Hooking here runs the permission request and onMapLayoutReady right after any layout is set,
     * so subclasses do not call initLayout themselves.
     */
    override fun setContentView(layoutResId: Int) {
        super.setContentView(layoutResId)
        initLayout()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Light status bar mode gives dark icons, which stay readable on the white bar set next.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.WHITE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mapInfo and polylineMerge are created before the receiver is registered, because screen
        // events can call stopMapUpdates, which uses polylineMerge.
        mapInfo = DynamicMarkerInfo { googleMap }
        polylineMerge = PolylineMerge()

        // Initialize and register the ScreenStateReceiver
        screenStateReceiver = ScreenStateReceiver(
            onScreenOff = { stopMapUpdates() },
            onScreenOn = { startMapUpdates() }
        )
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SCREEN_ON)
        }
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(screenStateReceiver, intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The overlay is removed and the animator cancelled before the animation is released, so
        // no frame callback reaches a removed overlay.
        clearPulseAnimation()
        pulseAnimation.release()
        pickMarker = null
        // Clearing the lists and dropping the references only forgets the markers; remove() is not
        // called on them here.
        dropOffMarkers.clear()
        vehicleMarker = null
        vehicleMarkers.clear()
        // Unregister the ScreenStateReceiver
        unregisterReceiver(screenStateReceiver)
    }

    override fun onPause() {
        super.onPause()
        // Same stop path as the screen-off event.
        stopMapUpdates()
    }

    override fun onResume() {
        super.onResume()
        startMapUpdates()
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Each value is restored only if its key exists, so the defaults above remain when the
        // saved state lacks it.
        if (savedInstanceState.containsKey("transition_bundle")) {
            transitionBundle.putBundle("transition_bundle", savedInstanceState.getBundle("transition_bundle"))
        }
        if (savedInstanceState.containsKey("enable_satellite_view")) {
            enableSatelliteView = savedInstanceState.getBoolean("enable_satellite_view")
        }
        if (savedInstanceState.containsKey("enable_location_permission_request")) {
            enableLocationPermissionRequest = savedInstanceState.getBoolean("enable_location_permission_request")
        }
    }

    public override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // The transition bundle is written only if present; the two flags are always written, and
        // super is called last.
        if (transitionBundle.containsKey("transition_bundle")) {
            savedInstanceState.putBundle("transition_bundle", transitionBundle.getBundle("transition_bundle"))
        }
        savedInstanceState.putBoolean("enable_satellite_view", enableSatelliteView)
        savedInstanceState.putBoolean("enable_location_permission_request", enableLocationPermissionRequest)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // Style is applied before setupMap, and the marker-click and camera-idle listeners are
        // attached last.
        googleMap?.apply {
            applyMapStyle(this)
            setupMap(this)
            setOnMarkerClickListener { onMapMarkerClicked(it) }
            setOnCameraIdleListener(this@MapsActivity)
        }
    }

    /**
     * Show a pulsating overlay on the map at the specified position.
     */
    fun showPulseAnimation(it: LatLng) {
        // The old overlay is cleared first, so at most one pulse overlay is on the map.
        clearPulseAnimation()
        pulseOverlay = googleMap?.addPulseOverlay(
            this,
            it,
            ContextCompat.getColor(this, R.color.be_sty_color_primary_yellow300)
        )
        // The pulse starts at half the overlay's width; if no overlay was added because the map is
        // not ready, the width is null and goes through floatOrZero.
        pulseAnimation.startPulse(radius = pulseOverlay?.width.floatOrZero() / 2)
    }

    /**
     * Clear the pulse animation on the map.
     */
    fun clearPulseAnimation() {
        pulseOverlay?.remove()
        pulseOverlay = null
        // Cancelling the animator stops further frame callbacks after the overlay is gone.
        pulseAnimation.cancelAnimator()
    }

    /**
     * Abstract method to be implemented in subclasses for initializing the map layout.
     */
    abstract fun onMapLayoutReady()

    override fun onCameraMove() {
        // Keeps the registered info labels and arrows aligned with their points while the camera
        // moves.
        mapInfo.updateAnchors()
    }

    /**
     * Default no-op; subclasses may override.
     */
    override fun onCameraIdle() {

    }

    override fun onMapLongClick(latLng: LatLng) {

    }

    override fun onMapClick(latLng: LatLng) {

    }

    abstract fun onInfoWindowClicked()

    /**
     * Convenience method to initialize the map and request location permissions.
     */
    fun initLayout() {
        // The permission request comes before the subclass layout hook.
        requestLocationPermission()
        onMapLayoutReady()
    }

    /**
     * Request necessary location permissions if they are not already granted.
     */
    private fun requestLocationPermission() {
        // Controlled by a flag that survives recreation through the saved state.
        if (enableLocationPermissionRequest) {
            // Check if fine location permission is not granted
            if (PermissionUtils.isLocationPermissionDenied(applicationContext))
                PermissionUtils.requestLocationPermission(this)
        }
    }

    /**
     * Apply a custom map style using a JSON resource.
     */
    private fun applyMapStyle(googleMap: GoogleMap) {
        try {
            mapStyleResId?.let {
                val mapStyleOptions = MapStyleOptions.loadRawResourceStyle(this, it)
                    ?: return
                googleMap.setMapStyle(mapStyleOptions)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Stop all map updates and clear overlay and polylines
     */
    open fun stopMapUpdates() {
        // Shared by onPause and the screen-off event.
        clearRoute()
        clearPulseAnimation()
    }

    abstract fun startMapUpdates()

    /**
     * The argument is inverted: passing true turns all gestures off and false turns them on, so
     * the call in setupMap leaves gestures off.
     */
    fun setGesturesEnabled(isDisabled: Boolean) {
        googleMap?.uiSettings?.setAllGesturesEnabled(!isDisabled)
    }

    private fun setupMap(googleMap: GoogleMap) {
        try {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_json))
            googleMap.isBuildingsEnabled = false
        } catch (e: Exception) {
            // A failure while setting the map type or the buildings flag is logged to Analytics as
            // a "MapType" event carrying the exception message; listener setup still continues.
            val bundle = bundleOf("Error" to e.message)
            FirebaseAnalytics.getInstance(this).logEvent("MapType", bundle)
        }
        googleMap.setOnMapLongClickListener(this)
        googleMap.setOnMapClickListener(this)
        googleMap.setOnCameraMoveListener(this)

        setGesturesEnabled(true)

        googleMap.uiSettings.apply {
            isCompassEnabled = false
            isMyLocationButtonEnabled = true
            isMapToolbarEnabled = false
        }
    }

    // ----------------- Public API Methods -----------------

    fun setMapHeight(mapHeight: Int) {
        this.mapHeight = mapHeight
    }

    /**
     * Top padding comes from dp_120, side padding z is half of dp_52, and the bottom padding is
     * bottomPadding + z. For example, if dp_52 resolves to 52 px then z is 26, so bottomPadding
     * 300 gives 326 and mapHeight 1000 gives visibleHeight 674. setMapHeight must be called first,
     * because mapHeight starts at 0.
     */
    fun setBottomPadding(bottomPadding: Int): Unit? = googleMap?.run {
        val p = resources.getDimension(R.dimen.dp_120).toInt()
        val z = resources.getDimension(R.dimen.dp_52).toInt() / 2
        val px = bottomPadding + z
        setPadding(z, p, z, px)
        visibleHeight = mapHeight - px
    }

    /**
     * The name label is keyed by the fixed tag "pick 1" and is added only if that tag is not yet
     * registered or its label stands at another position, which it then replaces; passing
     * enableInfoWindow false removes it. Names longer than 22 characters are cut to 22 characters
     * followed by "...".
     */
    fun setPickupMapMarker(
        latLng: LatLng,
        bitmap: Bitmap,
        name: String,
        enableInfoWindow: Boolean
    ): Unit? = googleMap?.run {
        // Positions that isNullOrZero rejects change nothing.
        if (!latLng.isNullOrZero()) {
            val markerTag = "${pickTag} 1"
            when {
                enableInfoWindow && mapInfo.getMarker(markerTag)?.marker?.position != latLng -> {
                    val infoBitmap = inflateToBitmap(R.layout.marker_info_layout) { v ->
                        val nameText = if (name.length > 22) {
                            "${name.take(22)}..."
                        } else name
                        v.requireViewById<TextView>(R.id.tvName).text = nameText
                    }
                    infoBitmap?.let { bmp ->
                        val infoAnchor: Pair<Float, Float> = Pair(0.5f, 3.0f)

                        val infoMarker: Marker? =
                            addLabeledMarker("pick-$name", latLng, bmp, infoAnchor, 4.0f)
                        val markerAnchor: Pair<Float, Float> = Pair(0.5f, 3.3f)
                        val line: Marker? = createArrowMarker(latLng, markerAnchor)

                        if (infoMarker != null && line != null) {
                            // Registration in mapInfo is posted to the main dispatcher, so it
                            // happens after this call returns.
                            lifecycleScope.launch(Dispatchers.Main) {
                                mapInfo.addMarker(
                                    markerTag,
                                    MarkerInfo(
                                        infoMarker,
                                        line,
                                        bmp.width.toFloat(),
                                        bmp.height.toFloat(),
                                        infoAnchor,
                                        name.hashCode()
                                    )
                                )
                            }
                        }
                    }
                }
                !enableInfoWindow -> mapInfo.removeMarker(markerTag)
            }

            // An existing marker is only moved, and only when its position differs; the bitmap and
            // name take effect only when the marker is first created.
            pickMarker?.apply {
                if (this.position != latLng) {
                    this.position = latLng
                }
            } ?: run {
                pickMarker = addLabeledMarker("pick-$name", latLng, bitmap, zIndex = 4f)
            }
        }
    }

    /** Takes the pickup pin off the map. */
    fun clearPickupMarker() {
        pickMarker?.remove()
        pickMarker = null
    }

    fun updateDropOffMarker(location: LatLng?): Unit? = googleMap?.run {
        // A null location removes the marker.
        if (location == null) {
            dropOffMarker?.remove()
            dropOffMarker = null
        } else {
            val marker = dropOffMarker
            if (marker != null) {
                if (marker.position != location) {
                    marker.position = location
                }
            } else {
                // The marker is created from an inflated layout on first use and gets an empty
                // tag.
                inflateToBitmap(R.layout.drop_off_perfect_ride_marker_layout)
                    ?.let { dropOffMarker = addLabeledMarker("", location, it) }
            }
        }
    }

    fun updateDropOffMarkers(arrayList: List<DropOffOnMap>): Unit? = googleMap?.run {
        // An empty list leaves the current drop-off markers on the map as they are.
        if (arrayList.isEmpty()) return@run
        // The dot markers are rebuilt on every call, while labels stay in mapInfo and are added
        // again only when they are new or their data has changed; the labels of drop-offs that the
        // list no longer holds are removed.
        dropOffMarkers.forEach { marker -> marker.remove() }.also { dropOffMarkers.clear() }
        mapInfo.markerIds().filter { id ->
            id.startsWith("${dropTag}_") && arrayList.none { id == "${dropTag}_${it.deliveryId}" }
        }.forEach { mapInfo.removeMarker(it) }
        arrayList.forEach { dropOff ->
            val dropOffPosition = LatLng(dropOff.latitude ?: 0.0, dropOff.longitude ?: 0.0)
            val markerTag = "${dropTag}_${dropOff.deliveryId}"
            // showInfo 0 means the drop-off has no info label
            when {
                dropOff.showInfo != 0 -> when {
                    !mapInfo.containsMarker(markerTag) -> {
                        addDropInfo(
                            googleMap = this,
                            data = dropOff,
                            markPoint = dropOffPosition,
                            showInfo = dropOff.showInfo
                        )
                    }
                    else -> mapInfo.getMarker(markerTag).let {
                        // The label is added again when the stored hash, taken from
                        // data.hashCode() when the label was added, differs from the hash of the
                        // current data.
                        if (it == null || it.hashCode != dropOff.hashCode()) {
                            addDropInfo(
                                googleMap = this,
                                data = dropOff,
                                markPoint = dropOffPosition,
                                showInfo = dropOff.showInfo
                            )
                        }
                    }
                }
                dropOff.showInfo == 0 -> mapInfo.removeMarker(
                    markerTag
                )
            }


            // Priority becomes the title and status becomes the dot colour, with 0 when status is
            // null; the info window is enabled only when the list holds exactly one drop-off.
            addDropOffMarker(
                markPoint = dropOffPosition,
                tittle = dropOff.priority.toString(),
                dotColor = dropOff.status ?: 0,
                enableInfoWindow = arrayList.size == 1
            )
        }
    }

    fun updateVehicleMapMarker(
        latLng: LatLng,
        durationInMillis: Long,
        bitmap: Bitmap,
        bikerImageUri: String?
    ): Unit? = googleMap?.run {
        // Extra vehicle markers are cleared on every call, even when the position is then
        // rejected.
        vehicleMarkers.forEach { marker -> marker.remove() }.also { vehicleMarkers.clear() }

        if (latLng.isNullOrZero()) return@run

        val curPos = vehicleMarker?.position

        // If the new point is near the tracked marker, that marker stays where it is and only its
        // image is reloaded.
        if (curPos != null && vehicleMarker != null && isVehicleNear(latLng)) {
            val marker = vehicleMarker ?: addRotatedMarker(
                curPos,
                0.0f,
                bitmap
            )
            lifecycleScope.launch {
                setImageFromGlide(
                    bikerImageUri,
                    marker
                )
            }
            vehicleMarker = marker
        } else {
            val current = vehicleMarker
            // Otherwise the tracked marker is animated to the new point; a new rotated marker is
            // added only when there is no tracked marker or animateMarkerMove returns null.
            if (current == null || animateMarkerMove(
                    current,
                    current.position,
                    latLng,
                    durationInMillis
                ) == null
            ) {
                vehicleMarker = addRotatedMarker(
                    latLng,
                    0.0f,
                    bitmap
                )
                lifecycleScope.launch { setImageFromGlide(bikerImageUri, vehicleMarker) }
            }
        }
    }

    /**
     * Returns null when the map is not ready and Unit after an exception; the marker goes into
     * vehicleMarkers, not vehicleMarker.
     */
    fun addVehicleMapMarker(
        latLng: LatLng,
        rotation: Float,
        bitmap: Bitmap,
        bikerImageUri: String?
    ): Unit? = try {
        googleMap?.run {
            if (!latLng.isNullOrZero()) {
                val marker = addRotatedMarker(latLng, rotation, bitmap)
                    ?.also { vehicleMarkers.add(it) }
                lifecycleScope.launch { setImageFromGlide(bikerImageUri, marker) }
            }
        }
    } catch (e: Exception) {
        Unit
    }

    /**
     * Whether the new driver location is close to where the vehicle marker already is.
     */
    fun isVehicleNear(newDriver: LatLng): Boolean {
        // False when there is no tracked vehicle marker.
        return vehicleMarker?.position?.let { current ->
            current.isWithinMeters(newDriver)
        } ?: false
    }

    /**
     * Removes only the extra vehicles; the tracked vehicleMarker is left in place.
     */
    fun clearVehicleMarkers() {
        vehicleMarkers.forEach { it.remove() }

        vehicleMarkers.clear()
    }

    /**
     * Clear all routes and animations on the map.
     */
    private fun clearRoute() {
        // The loop is cancelled before the polylines are removed, so it cannot restart an
        // animation on a route that is being cleared.
        routeJob?.cancel()
        polylineMerge.remove()
    }

    /**
     * Check if route animation is disabled via Firebase Remote Config feature flag.
     */
    private fun isRouteAnimationDisabled(): Boolean = disableRouteAnimation

    /**
     * Builds an polyline from the provided PolylinePoint.
     */
    @Throws(Exception::class)
    private fun buildPolylinePlus(
        polylinePoint: PolylinePoint,
        isAutoOppositeAnimation: Boolean,
        dashMode: Boolean,
        colorOrigin: Int,
        colorAnimate: Int
    ): PolylinePlus? = googleMap?.let {
        // Lines are 4 dp wide and geodesic; the result is null when the map is not ready.
        PolylinePlus.PolylinePlusBuilder(it)
            .setWidth(Utils.dpToPx(this, 4).toFloat())
            .setPolylinePoint(polylinePoint)
            .setColorOrigin(colorOrigin)
            .setColorAnimate(colorAnimate)
            .setGeodesic(true)
            .setDashMode(dashMode)
            .setAutoOppositeAnimation(isAutoOppositeAnimation)
            .build()
    }

    /**
     * Starts a continuous route animation.
     */
    private fun startRouteAnimate() {
        // Does not start a loop when there are no polylines.
        if (polylineMerge.size() == 0) return
        routeJob = launchInLifecycle {
            // Restarts the first animation every 6 seconds until the job is cancelled or the merge
            // is empty; over 18 seconds it starts at 0, 6 and 12 s.
            while (isActive) {
                polylineMerge.startAnimationWithIndex(0)
                delay(6000L)
                if (polylineMerge.size() == 0) break
            }
        }
    }

    /**
     * Draw a path on the map using the provided polyline points.
     */
    fun drawPath(
        polylinePoints: List<PolylinePoint>,
        dashMode: Boolean = false
    ): Job = launchInLifecycle {
        // With the flag on, nothing is drawn and any existing route is left as it is.
        if (isRouteAnimationDisabled()) return@launchInLifecycle
        // Clears the previous route and its loop before the new polylines are added.
        clearRoute()
        try {
            val orig = ContextCompat.getColor(
                this@MapsActivity,
                R.color.google_path_polyline_color
            )
            val anim = ContextCompat.getColor(
                this@MapsActivity,
                R.color.google_path_polyline_color_animate
            )
            polylinePoints.forEach {
                polylineMerge.add(
                    buildPolylinePlus(
                        polylinePoint = it,
                        isAutoOppositeAnimation = false,
                        dashMode = dashMode,
                        colorOrigin = orig,
                        colorAnimate = anim
                    )
                )
            }
            // Starts a separate job held in routeJob; the job returned by drawPath ends right
            // after this call.
            startRouteAnimate()
        } catch (e: Exception) {
        }
    }

    private fun onMapMarkerClicked(
        marker: Marker
    ): Boolean {
        val activeMarkerId = mapInfo.findMarkerId(marker)

        // Only markers registered in mapInfo reach onInfoWindowClicked; returning true in every
        // case consumes the click, so the map does not run its default marker-click behaviour.
        if (activeMarkerId.isNullOrEmpty()) return true
        onInfoWindowClicked()

        return true
    }

    /**
     * Move the camera to fit the provided points within the map bounds.
     */
    fun moveCameraToBounds(locations: List<LatLng>, isZoom: Boolean): Unit? = try {
        googleMap?.run {
            // Uses 100 px of padding; any exception, such as the map not yet being laid out for a
            // bounds update, is swallowed and Unit is returned.
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(computeBounds(locations), 100)
            when (isZoom) {
                true -> animateCamera(cameraUpdate)
                false -> moveCamera(cameraUpdate)
            }
        }
    } catch (e: Exception) {
        Unit
    }

    fun moveCameraToCenter(center: LatLng, locations: List<LatLng>, isZoom: Boolean): Unit? = try {
        googleMap?.run {
            // The zoom comes from computeZoomLevel for the centre and the points; a failure prints
            // the stack trace and returns Unit.
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                center,
                center.computeZoomLevel(locations)
            )
            when (isZoom) {
                true -> animateCamera(cameraUpdate)
                false -> moveCamera(cameraUpdate)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    private fun addDropOffMarker(
        markPoint: LatLng,
        tittle: String,
        dotColor: Int,
        enableInfoWindow: Boolean,
    ) {
        googleMap?.let {
            // Positions that isNullOrZero rejects get no dot marker.
            if (markPoint.isNullOrZero()) return
            val marker = it.addDropOffStatusMarker(
                context = this,
                latLng = markPoint,
                display = tittle,
                status = dotColor,
                isDropOff = enableInfoWindow,
            )
            // Only created markers are kept, so the next update can remove them.
            marker?.let {
                dropOffMarkers.add(marker)
            }
        }
    }

    /**
     * Adds the info label of a drop-off; showInfo 2 shows the editable label, 1 shows the name.
     */
    private fun addDropInfo(
        googleMap: GoogleMap,
        data: DropOffOnMap,
        markPoint: LatLng,
        showInfo: Int
    ) {
        // showInfo 2 selects the editable layout; any other value uses the name layout, and the
        // name text is set only when showInfo is 1.
        val bitmap = inflateToBitmap(
            layoutId = when (showInfo) {
                2 -> R.layout.marker_info_edit_layout
                else -> R.layout.marker_info_layout
            }
        ) {
            if (showInfo == 1) {
                val nameText = if (data.name.length > 22) "${data.name.take(22)}..." else data.name
                it.requireViewById<TextView>(R.id.tvName).text = nameText
            }
        }

        bitmap?.let { bmp ->
            val infoAnchor = Pair(0.5f, if (showInfo == 2) 3.0f else 3.2f)

            val infoMarker = googleMap.addLabeledMarker(
                title = when (showInfo) {
                    // Every editable label shares the tag "change_drop_off"; name labels are
                    // tagged with the drop-off name.
                    2 -> "change_drop_off"
                    else -> "drop-${data.name}"
                },
                latLng = markPoint,
                bitmap = bmp,
                anchor = infoAnchor,
                zIndex = 4f
            )
            infoMarker?.let {
                lifecycleScope.launch {
                    // The editable label gets no arrow; the arrow is created inside the coroutine,
                    // just before registration.
                    val lineMarker = when (showInfo) {
                        2 -> null
                        else -> googleMap.createArrowMarker(markPoint, Pair(0.5f, 3.5f))
                    }
                    // Uses the same tag that updateDropOffMarkers checks with containsMarker and
                    // getMarker.
                    mapInfo.addMarker(
                        id = "${dropTag}_${data.deliveryId}",
                        marker = MarkerInfo(
                            marker = it,
                            markerArrow = lineMarker,
                            w = bmp.width.toFloat(),
                            h = bmp.height.toFloat(),
                            defaultAnchor = infoAnchor,
                            hashCode = data.hashCode()
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns null if the arrow layout cannot be inflated; z-index 3 keeps the arrow below the
     * labels at z-index 4.
     */
    private fun GoogleMap.createArrowMarker(position: LatLng, anchorArrow: Pair<Float, Float>): Marker? {
        val lineBitmap = inflateToBitmap(R.layout.marker_info_arrow_layout)

        return when (lineBitmap) {
            null -> null

            else -> addLabeledMarker(
                title = "",
                latLng = position,
                bitmap = lineBitmap,
                anchor = anchorArrow,
                zIndex = 3f
            )
        }
    }
}
