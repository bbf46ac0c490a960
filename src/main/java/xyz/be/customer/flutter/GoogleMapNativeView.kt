/*
 * Hosts a native map view inside Flutter and drives it from method-channel calls that update a
 * driver's position, draw the route, add markers and steer the camera. A driver update resolves
 * stops and destination, asks the repository for directions when no route is drawn or the
 * destination moved, then snaps the driver to the nearest route point and animates or jumps the
 * marker along the drawn polyline. Route redraws and marker moves run as coroutines that each hold
 * updateMutex, and the lock is released only at the end of the animation chain. The host must
 * forward lifecycle calls (onStart, onResume, onPause, onStop, onLowMemory, destroy) to the
 * MapView.
 */
package xyz.be.customer.flutter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.Base64
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import xyz.be.common.AppDispatchers
import xyz.be.common.withIo
import xyz.be.customer.R
import xyz.be.customer.newHome.utils.AppData
import xyz.be.data.remote.dto.DirectionResponse
import xyz.be.new_core_ui.common.dpToPx
import xyz.be.new_core_ui.common.dpToPxRounded
import xyz.be.repository.BeGeneralRepository
import xyz.be.transport.presentation.ultis.map_utils.CustomUtil
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil
import xyz.be.utils.Once
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

/**
 * Serves as a Flutter PlatformView, map-ready callback and method-call handler at once; the Koin
 * component supplies the repository lazily, and every coroutine it launches runs in the caller's
 * lifecycleScope.
 */
class GoogleMapNativeView(
    context: Context,
    creationParams: Map<String, Any?>?,
    messenger: BinaryMessenger,
    private val lifecycleScope: CoroutineScope
) : PlatformView,
    OnMapReadyCallback,
    MethodChannel.MethodCallHandler,
    KoinComponent {

    /**
     * Null until onMapReady runs and again after destroy; route drawing and camera moves return
     * early while it is null.
     */
    private var googleMap: GoogleMap? = null
    private var routePolyline: Polyline? = null

    /**
     * Created only in onMapReady, and only when creationParams carry both default coordinates;
     * until then, driver updates unlock and return without moving anything.
     */
    private var driverMarker: Marker? = null
    /**
     * Both start at (0, 0) and are overwritten by updateDriverLocation; the destination is
     * compared exactly against incoming values to decide whether the route must be fetched again.
     */
    private var driverLocation: BeLocation = BeLocation(0.0, 0.0)
    private var destinationLocation: BeLocation = BeLocation(0.0, 0.0)

    /**
     * Holds every location before the last one from the most recent call that sent two or more; a
     * call with a single location leaves the previous stops in place.
     */
    private var pickupStops: List<BeLocation> = emptyList()

    private var mapView: MapView
    private var context = context
    private var creationParams = creationParams

    /**
     * Index of the segment being animated in animateArrivingPath; it is reset to 0 in
     * onDriverLocationChanged before each new chain and advanced by each segment's end callback.
     */
    private var pathIndex = 0
    /**
     * Keeps the most recently started segment animator so destroy can cancel it.
     */
    private var markerAnimator: ValueAnimator? = null

    // Channel to communicate with Flutter side
    private val methodChannel
            : MethodChannel = MethodChannel(
        messenger,
        "xyz.be.flutter.io/channel/native-map"
    )

    // Lazy load repository
    private val repositoryLazy: Lazy<BeGeneralRepository> = inject()
    /**
     * The Koin lookup happens on first access, which is the first fetchTripDirection call.
     */
    private val repository
        get() = repositoryLazy.value

    // Mode for map view
    private var viewMode: ViewMode = ViewMode.FULL_ROUTE

    // Tuning constants
    private val interpolationStep = 5.0
    /**
     * A driver at least this far from the nearest polyline point, as measured by
     * SphericalUtil.computeDistanceBetween, is treated as off route and triggers a fresh route fetch.
     */
    private val offRouteThreshold = 30.0
    /**
     * Compared with the length of the whole drawn polyline to pick the animation duration; with
     * both durations at 2500 ms the choice currently gives the same result.
     */
    private val nearDistanceThreshold = 100.0
    private val farDurationMs: Long = 2500L
    private val nearDurationMs: Long = 2500L
    /**
     * Replaced by a non-null Once in onStop; a non-null take() in onDriverLocationChanged or
     * animateDriverMarker makes the marker jump instead of animate.
     */
    private var stopOnce: Once<Unit?> = Once(null)

    // Serializes polyline and marker updates
    private val updateMutex = Mutex()

    // Overriding
    override fun getView(): View {
        return mapView
    }

    /**
     * Native resources are released in destroy, which the host must call explicitly.
     */
    override fun dispose() {
        // Detach the channel handler so the view is no longer referenced
        methodChannel.setMethodCallHandler(null)
    }

    init {
        // Init map view
        mapView = MapView(context)
        // MapView needs onCreate before getMapAsync; onMapReady then delivers the GoogleMap
        // instance asynchronously.
        mapView.onCreate(null)
        mapView.getMapAsync(this)

        // Set method channel event handler
        methodChannel.setMethodCallHandler(this)
    }

    /************************
    Main function flow
     */
    private fun initArrivingPolyline(
        driverLoc: BeLocation,
        stopLocations: List<BeLocation>,
        destination: BeLocation
    ) {
        // The lock is held for the whole fetch and redraw, so a concurrent driver update waits
        // instead of reading a polyline that is being replaced.
        this.launchInScope {
            // Lock update mutex before this function is complete
            updateMutex.lock()

            // Main function flow
            initArrivingPolylineWithDriverMarker(
                driverLoc = driverLoc,
                stopLocations = stopLocations,
                destination = destination
            )

            // Release lock when done
            unlockUpdates()
        }
    }

    /**
     * Fetches directions from the driver through the stops to the destination, replaces the drawn
     * route with an interpolated polyline, and points the marker along its first segment. It
     * leaves the current route untouched on timeout or an empty answer.
     */
    private suspend fun initArrivingPolylineWithDriverMarker(
        driverLoc: BeLocation,
        stopLocations: List<BeLocation>,
        destination: BeLocation,
    ) {
        val map = googleMap ?: return

        // The repository call is blocking, so it runs on the IO dispatcher; after 2000 ms
        // withTimeoutOrNull gives null and the old route stays on screen.
        val directionResult: TripDirectionResult? = withTimeoutOrNull(2_000) {
            runInterruptible(AppDispatchers.ioDispatcher) {
                fetchTripDirection(
                    originLocation = driverLoc,
                    stopPoint = stopLocations,
                    destinationLocation = destination
                )
            }
        }

        if (directionResult == null || directionResult.paths.isEmpty()) {
            return
        }

        // Removed only after a usable answer arrived, so a failed fetch never leaves the map
        // without a route.
        routePolyline?.remove()
        routePolyline = null

        // Get path & Interpolate path
        val pathLoc = directionResult.paths.run {
            // The separated paths are joined in order into one drawn route.
            flatMap { it.locations }
        }

        val pathLatLngs = pathLoc.map { loc -> LatLng(loc.latitude, loc.longitude) }
        // The decoded points are densified by CustomUtil.interpolate with interpolationStep before
        // drawing; later nearest-point snapping and per-segment animation work on these densified
        // points.
        val pathPoints = withIo {
            CustomUtil.interpolate(
                pathLatLngs,
                interpolationStep,
            )
        }

        // Setup polyline style
        val polylineOptions = PolylineOptions().apply {
            addAll(pathPoints)
            width(context.dpToPx(6F))
            color(ContextCompat.getColor(context, R.color.be_sty_color_extended_blue500))
        }

        // Add polyline to map
        routePolyline = map.addPolyline(polylineOptions)

        // Update custom driver marker's rotation & position
        driverMarker?.let { marker ->
            val rotation = SphericalUtil.computeHeading(pathPoints[0], pathPoints[1])

            // The marker sits on the route's first point facing the second, so its heading matches
            // the direction of travel before any animation starts.
            marker.apply {
                position = pathPoints[0]
                setRotation(rotation.toFloat())
            }
        }

        // Passing no polyline frames only the driver and the destination, not the full route
        // shape.
        fitCameraToRoute(
            driverLocation = driverLoc,
            destinationLocation = destination,
            routePolyline = null
        )
    }

    /************************
     Utils functions
     */

    private fun addDriverMarker() {
        // Centred anchor keeps the icon rotating around the driver's position; zIndex 0 keeps it
        // below the stop markers added at zIndex 1.
        val markerOptions = MarkerOptions().apply {
            position(LatLng(driverLocation.latitude, driverLocation.longitude))
            anchor(0.5F, 0.5F)
            zIndex(0F)
            // A 1×1 ARGB_8888 bitmap starts fully transparent, so the marker stays invisible until
            // setNavigationIcon supplies a real icon.
            val emptyBitMap = createEmptyBitmap()
            icon(BitmapDescriptorFactory.fromBitmap(emptyBitMap))
        }

        driverMarker = googleMap?.addMarker(markerOptions)
    }

    /**
     * Every job runs on the main dispatcher with exceptionHandler, so a thrown exception ends that
     * job silently rather than reaching the lifecycle scope.
     */
    private fun launchInScope(
        block: suspend CoroutineScope.() -> Unit,
    ) {
        lifecycleScope.launch(
            context = Dispatchers.Main + exceptionHandler,
            block = block,
        )
    }

    /**
     * Built lazily because it is declared after the init block that may already route calls to
     * launchInScope.
     */
    private val exceptionHandler: CoroutineExceptionHandler by lazy {
        CoroutineExceptionHandler { _, throwable ->
            // Release the lock so later updates are not blocked
            unlockUpdates()
        }
    }

    /**
     * Moves the marker toward the new driver position along the drawn route: off route triggers a
     * refetch, the once-flag triggers a jump, otherwise points from the route start up to the
     * nearest point are animated one segment at a time.
     */
    private fun onDriverLocationChanged(
        driverLoc: BeLocation,
        stopLocations: List<BeLocation>,
        destination: BeLocation,
    ) {
        // Do rotation & translation in the lifecycle scope
        this.launchInScope {
            // Lock execution
            updateMutex.lock()

            // Without a marker there is nothing to move; the lock must still be released or every
            // later update would wait forever.
            val marker = driverMarker ?: run {
                // Release lock when done
                unlockUpdates()
                return@launchInScope
            }

            val drvPosition = LatLng(driverLoc.latitude, driverLoc.longitude)
            // With no route drawn the nearest-point search runs on an empty list.
            val pathList = routePolyline?.points ?: mutableListOf()
            val nearestPoint = CustomUtil.findNearest(
                drvPosition,
                pathList
            )

            // Off route case (check by distance between driver and nearest point - higher than the threshold)
            val distance = SphericalUtil.computeDistanceBetween(drvPosition, nearestPoint)
            // Rebuilds the route from the new position while still holding the lock, so the next
            // update sees the new polyline.
            if (distance >= offRouteThreshold) {
                initArrivingPolylineWithDriverMarker(
                    driverLoc = driverLoc,
                    stopLocations = stopLocations,
                    destination = destination
                )

                // Release lock when done
                unlockUpdates()
                return@launchInScope
            }

            // Once set by onStop: jump along the route without animating
            if (stopOnce.take() != null) {
                // Cuts the polyline at the driver's nearest point; e.g. with 10 points and the
                // nearest at index 6, points 6–9 remain and the marker jumps to point 6 facing
                // point 7.
                val nearestIndex = pathList.indexOf(nearestPoint)
                val adjustedPath = pathList.subList(nearestIndex, pathList.size)

                // Fewer than two points cannot give a heading, so the marker is placed at the raw
                // driver position facing north and the route is removed.
                if (adjustedPath.size >= 2) {
                    // Remaining path for live update

                    marker.apply {
                        val rotation = SphericalUtil.computeHeading(
                            adjustedPath[0],
                            adjustedPath[1]
                        )

                        setRotation(rotation.toFloat())
                        position = adjustedPath[0]
                    }

                    routePolyline?.points = adjustedPath
                } else {
                    // No path left
                    marker.apply {
                        setRotation(0F)
                        position = drvPosition
                    }

                    routePolyline?.remove()
                    routePolyline = null
                }

                // Refresh camera
                fitCameraToRoute(
                    driverLocation = driverLoc,
                    destinationLocation = destination,
                    routePolyline = null
                )

                // Release lock when done
                unlockUpdates()

                return@launchInScope
            }

            // Animate driver along path
            val travelledPath = pathList
                .subList(0, pathList.indexOf(nearestPoint) + 1)

            // The nearest point is the route's first point, so nothing has been travelled; the
            // marker is reset to the start facing the second point.
            if (travelledPath.size < 2) {
                marker.apply {
                    val rotation = SphericalUtil.computeHeading(
                        pathList[0],
                        pathList[1]
                    )

                    position = pathList[0]
                    setRotation(rotation.toFloat())
                }

                // Release lock when done
                unlockUpdates()

                return@launchInScope
            }

            // Length of the whole drawn polyline, not only the travelled part, chooses between the
            // near and far durations.
            val distanceForRoute = withIo {
                SphericalUtil.computeLength(pathList)
            }

            // Calculate duration depending on distance
            val duration = if (distanceForRoute < nearDistanceThreshold) {
                nearDurationMs.toFloat()
            } else {
                farDurationMs.toFloat()
            }

            // Split the duration evenly across the path segments
            val newDuration = duration / (travelledPath.size - 1).toFloat()

            // The total time is shared by the travelled segments; e.g. a nearest point at index 3
            // gives 4 points, 3 segments of about 833 ms each. The lock stays held until
            // animateArrivingPath reaches the last segment.
            pathIndex = 0

            // The entry for driver marker animation
            animateArrivingPath(
                marker = marker,
                points = travelledPath,
                duration = newDuration.toLong()
            )
        }
    }

    /**
     * Mutex.unlock throws when the mutex is not locked, so every release path goes through this
     * check.
     */
    private fun unlockUpdates() {
        if (updateMutex.isLocked) {
            updateMutex.unlock()
        }
    }

    // Utils function
    private fun parseDirectionResponse(response: DirectionResponse): TripDirectionResult {
        // Only the first route is used, and each of its separated polyline sections becomes one
        // path.
        val routes = response.direction?.routes?.firstOrNull()?.separatedPolyline

        // A section without encoded points decodes as an empty string; the two-point check in
        // fetchTripDirection then rejects the whole result.
        val encodedPaths = routes?.map { it.points ?: "" } ?: listOf()

        val paths = encodedPaths.map { polyline ->
            val path = PolyUtil.decode(polyline)
                .map { latLng -> BeLocation(latLng.latitude, latLng.longitude) }
            TripDirectionResult.Path(path)
        }

        return TripDirectionResult(paths)
    }

    /**
     * Frames the camera on whichever of driver, polyline points and destination are passed;
     * callers choose the set to switch between whole-route and driver-only views.
     */
    private fun fitCameraToRoute(
        driverLocation: BeLocation? = null,
        destinationLocation: BeLocation? = null,
        routePolyline: Polyline? = null,
    ) {
        val map = googleMap ?: return
        val boundBuilder = LatLngBounds.Builder()

        driverLocation?.let { driverLoc ->
            boundBuilder.include(LatLng(driverLoc.latitude, driverLoc.longitude))
        }

        routePolyline?.points?.forEach { point ->
            boundBuilder.include(point)
        }

        destinationLocation?.let { destinationLoc ->
            boundBuilder.include(LatLng(destinationLoc.latitude, destinationLoc.longitude))
        }

        // Keeps the included points 60 dp away from the map edges.
        val padding = context.dpToPxRounded(60)

        // LatLngBounds.Builder.build throws when nothing was included, and newLatLngBounds with
        // padding throws before the map has been laid out; both cases just leave the camera where
        // it is.
        try {
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                boundBuilder.build(),
                padding
            )

            map.animateCamera(cameraUpdate)
        } catch (ex: Exception) {
            // Do nothing
        }
    }

    /**
     * Removes the first polyline point after each animated segment so the drawn route starts where
     * the marker now stands; e.g. 3 points become 2, while 2 points become 1 and the polyline is
     * removed.
     */
    private fun trimRoutePolyline() {
        val polyline = routePolyline ?: return
        val points = polyline.points.toMutableList()
        // Skip to next point
        points.removeAt(0)

        if (points.size >= 2) {
            polyline.points = points
        } else {
            polyline.remove()
            routePolyline = null
        }
    }

    // Animation functions
    private fun animateDriverMarker(
        marker: Marker,
        start: LatLng,
        end: LatLng,
        duration: Long,
        onEnd: () -> Unit,
        onCancel: () -> Unit,
    ) {
        // Update rotation first
        val rotation = SphericalUtil.computeHeading(start, end)
        // The heading is set before the move so the icon faces the segment for its whole
        // animation.
        marker.rotation = rotation.toFloat()

        // Move without animation when the once-flag is set
        if (stopOnce.take() != null) {
            // Places the marker at the segment end without starting an animator, then invokes
            // onEnd so the chain continues.
            marker.position = end
            onEnd.invoke()
            return
        }

        // A linear 0→1 fraction interpolated on the sphere between start and end gives constant
        // speed along the segment.
        ValueAnimator.ofFloat(0F, 1F).apply {
            this.duration = duration
            interpolator = LinearInterpolator()

            addUpdateListener {
                val fraction = it.animatedFraction.toDouble()
                val intermediate = SphericalUtil.interpolate(start, end, fraction)
                marker.position = intermediate
            }

            addListener(object : AnimatorListenerAdapter() {
                // Android also fires the end event after a cancel, so a cancelled segment still
                // advances the chain through onEnd.
                override fun onAnimationCancel(animation: Animator) {
                    // Cancel animation

                    onCancel.invoke()
                }

                // Android fires this after the last frame, which is where the next segment is
                // started.
                override fun onAnimationEnd(animation: Animator) {
                    // Next step for animation (for periodic driver location change)

                    onEnd.invoke()
                }
            })

            start()
            // Kept only so destroy can cancel the running segment.
            markerAnimator = this
        }
    }

    /**
     * Runs the marker through consecutive segments by recursion: each segment's end callback
     * advances pathIndex, trims the polyline, reframes the camera and starts the next. On reaching
     * the last point it releases the lock taken in onDriverLocationChanged.
     */
    private fun animateArrivingPath(
        marker: Marker,
        points: List<LatLng>,
        duration: Long,
    ) {
        // For points of size n, segments run while pathIndex is at most n − 2; e.g. 4 points
        // animate segments 0→1, 1→2 and 2→3.
        if (pathIndex < points.size - 1) {
            // The camera uses the shared driverLocation and destinationLocation fields, which may
            // already hold a newer update than the one being animated.
            val onEnd = {
                ++pathIndex

                // Correct polyline cut when driver marker has moved
                trimRoutePolyline()

                // Refresh camera
                fitCameraToRoute(
                    driverLocation = driverLocation,
                    destinationLocation = destinationLocation,
                    routePolyline = null
                )

                // The animateDriverMarker will catch end & cancel event listener
                animateArrivingPath(
                    marker = marker,
                    points = points,
                    duration = duration,
                )
            }

            animateDriverMarker(
                marker = marker,
                start = points[pathIndex],
                end = points[pathIndex + 1],
                duration = duration,
                onEnd = onEnd,
                onCancel = {}
            )
        } else {
            // The only place the lock from an animated update is released.
            unlockUpdates()
        }
    }

    /**
     * ARGB_8888 pixels are zero-filled, so the bitmap is transparent.
     */
    private fun createEmptyBitmap(): Bitmap {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    // API functions
    private fun fetchTripDirection(
        originLocation: BeLocation,
        stopPoint: List<BeLocation>,
        destinationLocation: BeLocation,
        vehicleType: Int = 9,
    ): TripDirectionResult {
        // The region's operator id is sent as a string, with "0" when no region is known.
        val operatorId = AppData.findSelectedRegion()?.operatorId?.toString() ?: "0"

        // Argument order is destination first, then origin, then the operator id, the two mode
        // strings, the stops and the vehicle type.
        val fareQuoteResult = repository.getFareQuote(
            destinationLocation,
            originLocation,
            operatorId,
            "arriving",
            "draw",
            stopPoint,
            vehicleType
        )

        if (fareQuoteResult is Result.Success) {
            val directionResult = parseDirectionResponse(fareQuoteResult.data as DirectionResponse)

            // Only accept results where every path has at least two points
            if (directionResult.paths.isNotEmpty() && directionResult.paths.all { it.locations.size >= 2 }) {
                // A single path with fewer than two points fails this check, so callers never get
                // a path whose heading cannot be computed.
                return directionResult
            }
        }

        // Failure and rejection both end as an empty list, which the caller treats as no change.
        return TripDirectionResult(paths = emptyList())
    }

    // Lifecycle functions
    fun destroy() {
        // Dispose the native resources
        driverMarker = null
        routePolyline = null
        pickupStops = emptyList()
        // Cancels the running segment; the end listener then invokes the segment callback one
        // more time.
        markerAnimator?.cancel()

        // After this the map view must not be used; nulling googleMap makes drawing and camera
        // code return early.
        mapView.onDestroy()
        googleMap = null
    }

    fun onLowMemory() {
        mapView.onLowMemory()
    }

    fun onPause() {
        mapView.onPause()
    }

    fun onResume() {
        mapView.onResume()
    }

    fun onStart() {
        mapView.onStart()
    }

    fun onStop() {
        mapView.onStop()

        // Swapped for a non-null value so the first marker update after returning jumps to the
        // driver instead of animating through segments.
        stopOnce = Once(Unit)
    }

    // Overriding
    override fun onMapReady(map: GoogleMap) {
        // Stored first so calls arriving through the channel can draw as soon as the styling below
        // is applied.
        googleMap = map

        map.apply {
            mapType = GoogleMap.MAP_TYPE_NORMAL
            setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    context,
                    R.raw.map_style_json
                )
            )

            uiSettings.isMyLocationButtonEnabled = false
            uiSettings.isCompassEnabled = false
            // Caps zoom at 18 so bounds around close points do not zoom in further than that.
            setMaxZoomPreference(18F)
            isBuildingsEnabled = false
        }

        // The default camera and the driver marker both depend on the two default coordinates; a
        // missing or non-Double value skips both.
        val defaultPosition = creationParams ?: return

        val lat: Double = defaultPosition[
            "default_position_latitude"
        ] as? Double ?: return
        val lng: Double = defaultPosition[
            "default_position_longitude"
        ] as? Double ?: return

        val latLng = LatLng(lat, lng)
        // Moves instantly to zoom 14.5 with no animation, so the first frame already shows the
        // default area.
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 14.5F)
        googleMap?.moveCamera(cameraUpdate)

        // Add driver marker
        addDriverMarker()
    }

    override fun onMethodCall(
        methodCall: MethodCall,
        result: MethodChannel.Result
    ) {
        // Unknown method names fall through without a reply.
        when (methodCall.method) {
            "updateDriverLocation" -> {
                // Update driver location
                val arguments = methodCall.arguments as? Map<*, *> ?: return

                // Any missing or non-Double driver coordinate returns before any state changes.
                val driverData: Map<*, *> = arguments["driver_location"] as? Map<*, *> ?: return

                val lat: Double = driverData["lat"] as? Double ?: return
                val lng: Double = driverData["lng"] as? Double ?: return
                driverLocation = BeLocation(lat, lng)

                // Get stop & destination locations
                val destinationLocations = arguments["destination_locations"] as? List<*>
                // Entries that are not maps or lack a Double lat or lng are dropped, so a bad
                // entry only shortens the list.
                val locations = destinationLocations?.mapNotNull { location ->
                    val locationData = location as? Map<*, *>
                    val lat: Double? = locationData?.get("lat") as? Double
                    val lng: Double? = locationData?.get("lng") as? Double
                    if (lat == null || lng == null) return@mapNotNull null
                    BeLocation(lat, lng)
                } ?: listOf()

                // Update destination & pickup locations
                var isDestinationChanged = true

                // The last valid location is the destination; an empty list counts as unchanged so
                // it cannot trigger a route fetch alone.
                if (locations.isNotEmpty()) {
                    val destination = locations.last()

                    // Exact Double comparison: any difference, however small, counts as a new
                    // destination and refetches the route.
                    isDestinationChanged = !(
                        destinationLocation.latitude == destination.latitude &&
                        destinationLocation.longitude == destination.longitude
                    )

                    if (isDestinationChanged) {
                        destinationLocation = destination
                    }
                } else {
                    isDestinationChanged = false
                }

                // Everything before the destination becomes the stop list; e.g. three locations
                // give two stops.
                if (locations.size >= 2) {
                    pickupStops = locations.subList(0, locations.size - 1)
                }

                // Update polyline
                val isPolylineChanged = routePolyline == null

                // The route is fetched when none is drawn or the destination moved; the marker
                // update below then waits on the same mutex, so it runs against a settled
                // polyline.
                if (isPolylineChanged || isDestinationChanged) {
                    initArrivingPolyline(
                        driverLoc = driverLocation,
                        stopLocations = pickupStops,
                        destination = destinationLocation
                    )
                }

                // Update driver marker
                onDriverLocationChanged(
                    driverLoc = driverLocation,
                    stopLocations = pickupStops,
                    destination = destinationLocation
                )

                // Notify Flutter for camera view mode
                methodChannel.invokeMethod("onViewModeChanged", mapOf("mode" to viewMode.value))
            }

            "addMarkers" -> {
                // Each marker is drawn from a Base64 icon and the camera is then framed on all of
                // them.
                val arguments = methodCall.arguments as? Map<*, *> ?: return
                val markers: List<*> = arguments["markers"] as? List<*> ?: return

                // Markers data
                val builder = LatLngBounds.Builder()
                // A non-map entry is skipped with return@forEach, but a missing lat, lng or
                // icon_data uses a plain return that leaves onMethodCall, so later markers and the
                // camera move are skipped.
                markers.forEach { markerData ->
                    val data = markerData as? Map<*, *> ?: return@forEach

                    val lat: Double = data["lat"] as? Double ?: return
                    val lng: Double = data["lng"] as? Double ?: return

                    // Bottom-centre anchor puts the icon's tip on the coordinate, and zIndex 1
                    // draws it above the driver marker.
                    val base64Icon: String = data["icon_data"] as? String ?: return

                    val latLng = LatLng(lat, lng)
                    builder.include(latLng)

                    val options = MarkerOptions().apply {
                        position(latLng)
                        anchor(0.5F, 1F)
                        zIndex(1F)

                        // An undecodable icon leaves the marker with the default icon instead of
                        // dropping it.
                        val bmp = decodeBase64Bitmap(base64Icon)
                        if (bmp != null) {
                            icon(BitmapDescriptorFactory.fromBitmap(bmp))
                        }
                    }

                    googleMap?.addMarker(options)
                }

                val padding = context.dpToPxRounded(60)

                // An empty markers list makes build throw; the catch leaves the camera unchanged.
                try {
                    val cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                        builder.build(),
                        padding
                    )

                    googleMap?.animateCamera(cameraUpdate)
                } catch (ex: Exception) {
                    // Do nothing
                }
            }

            "setViewMode" -> {
                // FULL_ROUTE frames driver, drawn route and destination; FOCUS_DRIVER frames only
                // the driver; any other mode does nothing.
                val arguments = methodCall.arguments as? Map<*, *> ?: return
                val mode: String = arguments["mode"] as? String ?: return
                val enumType = ViewMode.fromValue(mode)

                when (enumType) {
                    ViewMode.FULL_ROUTE -> fitCameraToRoute(
                        driverLocation = driverLocation,
                        destinationLocation = destinationLocation,
                        routePolyline = routePolyline
                    )

                    ViewMode.FOCUS_DRIVER -> fitCameraToRoute(
                        driverLocation = driverLocation,
                        destinationLocation = null,
                        routePolyline = null
                    )

                    else -> {

                    }
                }
            }

            "setNavigationIcon" -> {
                // Replaces the driver marker's transparent placeholder with the decoded icon; with
                // no marker yet the icon is lost.
                val arguments = methodCall.arguments as? Map<*, *> ?: return
                val base64Icon: String = arguments["icon_data"] as? String ?: return
                val bmp = decodeBase64Bitmap(base64Icon)
                if (bmp != null) {
                    driverMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(bmp))
                }
            }

            "setCameraPadding" -> {
                val arguments = methodCall.arguments as? Map<*, *> ?: return
                val camPadding: Map<*, *> = arguments["camera_padding"] as? Map<*, *> ?: return
                // A missing or non-Double side counts as 0, and values are truncated to whole dp
                // before conversion; e.g. 12.7 dp becomes 12 dp.
                val left: Double? = camPadding["left"] as? Double
                val top: Double? = camPadding["top"] as? Double
                val right: Double? = camPadding["right"] as? Double
                val bottom: Double? = camPadding["bottom"] as? Double

                // Padding to pixel
                val l = context.dpToPxRounded((left ?: 0.0).toInt())
                val t = context.dpToPxRounded((top ?: 0.0).toInt())
                val r = context.dpToPxRounded((right ?: 0.0).toInt())
                val b = context.dpToPxRounded((bottom ?: 0.0).toInt())

                googleMap?.setPadding(l, t, r, b)
            }

            "setDefaultViewMode" -> {
                // Only stores the mode; it is reported back to Flutter after each driver update
                // and does not move the camera here.
                val arguments = methodCall.arguments as? Map<*, *> ?: return
                val mode: String = arguments["mode"] as? String ?: return
                viewMode = ViewMode.fromValue(mode)
            }
        }
    }

    // Helpers
    fun decodeBase64Bitmap(base64String: String): Bitmap? {
        // Returns null for text that is not valid Base64, where Base64.decode throws, and for
        // bytes BitmapFactory cannot decode.
        return try {
            val imageBytes = Base64.decode(base64String, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

            // Copy the decoded image into a new ARGB_8888 bitmap
            if (bitmap != null) {
                // Redraws the decoded image into a fresh mutable ARGB_8888 bitmap of the same
                // size, so markers always receive that pixel format whatever the source encoding.
                Bitmap.createBitmap(
                    bitmap.width,
                    bitmap.height,
                    Bitmap.Config.ARGB_8888
                ).also { safeCopy ->
                    val canvas = Canvas(safeCopy)
                    canvas.drawBitmap(bitmap, 0f, 0f, null)
                }
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }
}
