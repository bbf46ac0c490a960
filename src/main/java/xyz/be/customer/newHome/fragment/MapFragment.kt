/*
 * Map fragment that wraps the view of SupportMapFragment in a TouchableWrapper, styles the
 * GoogleMap once it is ready, and exposes helpers for markers, one radius circle and camera moves.
 * onMapReady stores the map, and most helpers do nothing or return a default until it has run.
 * Animated camera moves are serialized: while isAnimating is set, new animated requests are queued
 * in pendingActions, and each finished or cancelled animation, each instant move and the
 * map-loaded callback posts the next queued move 500 ms later. Clicks on the map and on markers
 * and camera notifications are forwarded to the MapListener set by the host, and first-load notice
 * goes to the OnLoadMapListener.
 */
package xyz.be.customer.newHome.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import xyz.be.customer.R
import xyz.be.customer.newHome.interfaces.MapListener
import xyz.be.customer.newHome.interfaces.OnLoadMapListener
import xyz.be.customer.newHome.utils.MapStateListener
import xyz.be.customer.newHome.utils.MyLocation
import xyz.be.customer.newHome.views.TouchableWrapper
import xyz.be.customer.utils.CustomMapMarkerCreator
import xyz.be.customer.utils.Utils

class MapFragment : SupportMapFragment(), OnMapReadyCallback {
    private var mapView: View? = null
    private var touchableWrapper: TouchableWrapper? = null
    private var isAnimating = false
    private var isMapLoaded = false
    private var isFirstMapLoad = true
    private var mapListener: MapListener? = null
    private var onLoadMapListener: OnLoadMapListener? = null

    private var googleMap: GoogleMap? = null

    private lateinit var mapStateListener: MapStateListener
    private var radiusCircle: Circle? = null

    // Camera moves requested while an animation is running, executed one by one afterwards
    private val pendingActions = ArrayList<Runnable>()

    /**
     * Wraps the caller's callback so isAnimating is cleared before the caller is notified, and the
     * next queued move is scheduled afterwards, on both finish and cancel.
     */
    private fun animationFinishedCallback(callback: GoogleMap.CancelableCallback?): GoogleMap.CancelableCallback =
        object : GoogleMap.CancelableCallback {
            override fun onCancel() {
                if (isAdded) {
                    isAnimating = false
                    callback?.onCancel()
                    schedulePendingActions()
                }
            }

            override fun onFinish() {
                if (isAdded) {
                    isAnimating = false
                    callback?.onFinish()
                    schedulePendingActions()
                }
            }
        }

    /**
     * Posts only one queued action at a time. The queue keeps draining because each replayed
     * moveCamera schedules the next one when it finishes. Handler() binds to the looper of the
     * calling thread.
     */
    private fun schedulePendingActions() {
        if (pendingActions != null && pendingActions.size > 0) {
            Handler().postDelayed({ runPendingAction() }, 500)
        }
    }

    /**
     * Removes the oldest entry first, so queued moves replay in the order they were requested. If
     * another animation started meanwhile, the replayed move queues itself again.
     */
    private fun runPendingAction() {
        if (isAdded && pendingActions != null && pendingActions.size > 0) {
            pendingActions.removeAt(0).run()
        }
    }

    /**
     * Returns null when the fragment is detached, when the map is not ready yet, or when adding
     * the marker throws.
     */
    fun addMarker(markerOptions: MarkerOptions): Marker? {
        try {
            return if (isAdded && googleMap != null) {
                googleMap!!.addMarker(markerOptions)
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Draws a text marker through CustomMapMarkerCreator with a font size that
     * Utils.scaledFontSize adjusts for the activity. Returns null before the map or the activity
     * exists.
     */
    fun addLabelMarker(latLng: LatLng, title: String, fontSize: Float): Marker? {
        if (activity != null && googleMap != null) {
            return CustomMapMarkerCreator.addTextMarker(
                activity!!, googleMap!!, latLng,
                title, Utils.scaledFontSize(fontSize, activity!!)
            )
        }
        return null
    }

    /**
     * Only one circle is kept: the previous one is removed before the new one is added, so
     * radiusCircle always refers to the circle currently drawn.
     */
    fun drawRadiusCircle(latLng: LatLng, radius: Double) {
        if (googleMap != null && activity != null) {
            val circleOptions = CircleOptions().center(latLng).radius(radius)
                .strokeWidth(1f)
                .strokeColor(ContextCompat.getColor(activity!!, R.color.yellow500))
                .fillColor(Color.parseColor("#22FFC40C"))

            if (radiusCircle != null) {
                radiusCircle!!.remove()
            }

            radiusCircle = googleMap!!.addCircle(circleOptions)
        }
    }

    /**
     * distanceBetween writes the distance in metres into distance[0], and that value is compared
     * with the circle radius, also in metres. Example: with a 500 m radius and the camera 600 m
     * from the centre, the result is true. With no map or no circle, the result is false.
     */
    fun isCameraOutsideRadius(): Boolean {
        val cameraTarget = cameraTarget
        if (cameraTarget != null && radiusCircle != null) {
            val distance = FloatArray(2)

            Location.distanceBetween(
                cameraTarget.latitude,
                cameraTarget.longitude, radiusCircle!!.center.latitude,
                radiusCircle!!.center.longitude, distance
            )

            return distance[0] > radiusCircle!!.radius
        }

        return false
    }

    /**
     * Same test as isCameraOutsideRadius, but for a given point. It returns false when no circle
     * has been drawn.
     */
    fun isLocationOutsideRadius(latitude: Double, longitude: Double): Boolean {
        if (radiusCircle != null) {
            val distance = FloatArray(2)

            Location.distanceBetween(
                latitude,
                longitude, radiusCircle!!.center.latitude,
                radiusCircle!!.center.longitude, distance
            )

            return distance[0] > radiusCircle!!.radius
        }

        return false
    }

    val cameraTarget: LatLng?
        get() = googleMap?.cameraPosition?.target

    /**
     * Falls back to zoom 16 before the map is ready, the same default that moveCamera uses.
     */
    fun getCameraZoom(): Float {
        return googleMap?.cameraPosition?.zoom ?: 16f
    }

    fun getCameraBearing(): Float {
        return googleMap?.cameraPosition?.bearing ?: 0f
    }

    fun setScrollGesturesEnabled(isScrollGesturesEnabled: Boolean) {
        if (googleMap != null && googleMap!!.uiSettings != null) {
            googleMap!!.uiSettings.isScrollGesturesEnabled = isScrollGesturesEnabled
        }
    }

    /**
     * Non-animated moves skip the queue and run at once. An animated move while another animation
     * is running is queued with its original arguments, so a null zoom is resolved only when the
     * move is replayed. With no map or a detached fragment, nothing happens and the callback is
     * never called.
     */
    fun moveCamera(
        isAnimate: Boolean, latLng: LatLng, zoom: Float? = null,
        callback: GoogleMap.CancelableCallback? = null, isByUser: Boolean = false
    ) {
        var zoom = zoom
        try {
            if (isAnimate && isAnimating) {
                pendingActions.add(Runnable {
                    moveCamera(
                        isAnimate,
                        latLng,
                        zoom,
                        callback, isByUser)
                })

                return
            }

            if (zoom == null) {
                // A missing zoom keeps the current zoom, or 16 when the map is not ready yet.
                zoom = googleMap?.cameraPosition?.zoom ?: 16f
            }

            val map = if (isAdded) googleMap else null

            if (map != null) {
                if (isAnimate) {
                    if (mapListener != null) {
                        // The listener is told the camera is idle before the move starts, passing
                        // on whether the user caused it.
                        mapListener!!.onCameraIdle(isByUser)
                    }

                    // Set before animateCamera so that requests made during the animation go to
                    // the queue.
                    isAnimating = true
                    map.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(latLng, zoom),
                        animationFinishedCallback(callback)
                    )
                } else {
                    if (mapListener != null) {
                        mapListener!!.onCameraIdle(isByUser)
                    }

                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom))
                    // An instant move has no finish callback, so queued moves are scheduled here.
                    schedulePendingActions()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If wrapping fails, the container is returned when there is one, and otherwise a fresh
        // view from SupportMapFragment.
        try {
            // Wrap the map view so touches on it can be observed
            mapView = super.onCreateView(inflater, container, savedInstanceState)
            touchableWrapper = TouchableWrapper(requireActivity())
            touchableWrapper!!.addView(mapView)
            return touchableWrapper!!
        } catch (e: Exception) {
            e.printStackTrace()
            return container ?: super.onCreateView(inflater, container, savedInstanceState) as View
        }
    }

    /**
     * Returns the wrapper rather than the inner map view, so callers get the view that sees
     * touches. It is null before onCreateView has run.
     */
    override fun getView(): View? {
        return touchableWrapper
    }

    override fun onDestroy() {
        onLoadMapListener = null
        mapListener = null
        super.onDestroy()
    }

    /**
     * Clears every marker, circle and other overlay from the map before the view is destroyed.
     */
    override fun onDestroyView() {
        if (googleMap != null) {
            googleMap!!.clear()
        }

        super.onDestroyView()
    }

    /**
     * A new listener is built on each access. A map tap is forwarded as mapListener.onMapLoaded.
     */
    private val onMapClickListener: GoogleMap.OnMapClickListener
        get() = GoogleMap.OnMapClickListener { if (mapListener != null) mapListener!!.onMapLoaded() }

    /**
     * Once the map is loaded, any camera moves queued before that point start to drain.
     */
    private val onMapLoadedCallback: GoogleMap.OnMapLoadedCallback
        get() = GoogleMap.OnMapLoadedCallback {
            isMapLoaded = true
            schedulePendingActions()
        }

    private val onMarkerClickListener: GoogleMap.OnMarkerClickListener
        get() = object : GoogleMap.OnMarkerClickListener {
            // Returning true consumes the click, so GoogleMap neither opens an info window nor
            // centres on the marker.
            override fun onMarkerClick(marker: Marker): Boolean {
                if (mapListener != null) {
                    mapListener!!.onMarkerClick(marker)
                }
                return true
            }
        }

    /**
     * The map is stored and its gestures configured before the null and activity check, so the
     * helpers work even when the method returns early. Listeners, the my-location layer, scrolling
     * and mapStateListener are set up only when fine location permission is granted.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        configureUiSettings()
        if (this.googleMap == null || activity == null) {
            return
        }

        val lastLocation = MyLocation.getLocation()
        if (lastLocation != null) {
            // Jumps without animation to the last known location at zoom 16, which also drains any
            // queued moves.
            moveCamera(false, lastLocation, 16f)
        }

        // Scrolling stays off unless the permission branch below turns it back on.
        setScrollGesturesEnabled(false)

        this.googleMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
        this.googleMap!!.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity!!, R.raw.map_style_json))
        this.googleMap!!.isBuildingsEnabled = false
        this.googleMap!!.uiSettings.isMyLocationButtonEnabled = false

        if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        ) {
            this.googleMap!!.isMyLocationEnabled = true
            mapStateListener = MapStateListener(this.googleMap!!, this)

            this.googleMap!!.setOnMapClickListener(onMapClickListener)
            setScrollGesturesEnabled(true)

            if (onLoadMapListener != null) {
                onLoadMapListener!!.onFirstMapInit(isFirstMapLoad)
            }

            // Only the first notification reports true; later onMapReady runs and notifyOrLoadMap
            // report false.
            isFirstMapLoad = false
            this.googleMap!!.setOnMapLoadedCallback(onMapLoadedCallback)
            this.googleMap!!.setOnMarkerClickListener(onMarkerClickListener)
        }
    }

    fun setOnLoadMapListener(onLoadMapListener: OnLoadMapListener?) {
        this.onLoadMapListener = onLoadMapListener
    }

    /**
     * With no map or no load listener, the map is requested again, which leads to onMapReady.
     * Otherwise the listener is notified at once with the current first-load flag.
     */
    fun notifyOrLoadMap() {
        if (googleMap == null || onLoadMapListener == null) {
            getMapAsync(this)
        } else {
            onLoadMapListener!!.onFirstMapInit(isFirstMapLoad)
        }
    }

    /**
     * Zoom, tilt and zoom controls are turned off. Scrolling is turned on here but then turned off
     * again by onMapReady until permission is confirmed.
     */
    private fun configureUiSettings() {
        if (googleMap != null) {
            googleMap!!.uiSettings.isScrollGesturesEnabled = true
            googleMap!!.uiSettings.isZoomGesturesEnabled = false
            googleMap!!.uiSettings.isZoomControlsEnabled = false
            googleMap!!.uiSettings.isTiltGesturesEnabled = false
        }
    }

    /**
     * Does nothing before onCreateView has created the wrapper.
     */
    fun setTouchWrapperListener(listener: TouchableWrapper.OnTouchListener?) {
        if (touchableWrapper != null) {
            touchableWrapper!!.setTouchListener(listener)
        }
    }

    /**
     * Does nothing unless onMapReady has run with location permission granted, since only that
     * path initializes mapStateListener.
     */
    fun setMovingPois(isMovingPOIs: Boolean) {
        if (!::mapStateListener.isInitialized) return
        mapStateListener.setZooming(isMovingPOIs)
    }

    fun setMapListener(mapListener: MapListener?) {
        this.mapListener = mapListener
    }

    fun getMapListener(): MapListener? {
        return mapListener
    }
}
