/*
 * Turns GoogleMap camera callbacks and touch-wrapper gestures into calls on
 * mapFragment.getMapListener(). Shared flags decide which event is sent: suppressed holds during a
 * pinch or when set from outside, zooming sends camera moves to onCameraIdle, and idle runs from
 * touch down to release. On release a 500 ms timer saves the camera position. If the camera has
 * not changed by then, notifyMoveStarted sets moving. The next camera move that shifts the target
 * clears moving and reports onMyLocationClick and onCameraIdle. byUser is passed with each event
 * and is set by gestures and cleared when the camera goes idle.
 */
package xyz.be.customer.newHome.utils

import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import java.util.Timer
import java.util.TimerTask
import xyz.be.customer.home.HomeUtil
import xyz.be.customer.newHome.fragment.MapFragment
import xyz.be.customer.newHome.views.TouchableWrapper

class MapStateListener(val map: GoogleMap, val mapFragment: MapFragment) {

    /**
     * This is true between a touch down and its release, and it blocks a second startIdle.
     */
    private var idle: Boolean = false
    /**
     * Set by notifyMoveStarted and cleared by checkCameraMoved once the target moves, so
     * onTiltChanged fires once for each such period.
     */
    private var moving: Boolean = false
    private var idleTimer: Timer? = null
    /**
     * The position saved when the idle timer is scheduled. The timer's check and checkCameraMoved
     * compare against it.
     */
    private var lastCameraPosition: CameraPosition? = null
    private var zooming: Boolean = false
    private var suppressed: Boolean = false
    private var byUser: Boolean = false
    /**
     * This is only set true here. It gates double tap, scale and zoom out, but not touch down,
     * drag or release.
     */
    var isEnabled: Boolean = false
        private set

    companion object {}

    init {
        isEnabled = true

        map.setOnCameraMoveStartedListener { reason -> onCameraMoveStarted(reason) }
        map.setOnCameraIdleListener { onCameraIdle() }
        map.setOnCameraChangeListener { position -> onCameraChange(position) }
        map.setOnCameraMoveListener { onCameraMove() }

        mapFragment.setTouchWrapperListener(object : TouchableWrapper.OnTouchListener {

            override fun onDoubleTap() {
                if (!isEnabled) return
                byUser = true
                map.animateCamera(CameraUpdateFactory.zoomIn())

                // Report the new bounds once the zoom animation has had time to run
                val handler = Handler(Looper.getMainLooper())
                // byUser is read when this runs, 300 ms later, so a change made in that time is
                // what gets reported.
                handler.postDelayed({
                    mapFragment.getMapListener()?.onBoundsChanged(byUser)
                }, 300)
            }

            override fun onScale(factor: Float) {
                if (!isEnabled) return
                byUser = true
                // This adds to the current zoom with no animation, so zoom 14 with factor 0.5
                // moves to 14.5.
                map.moveCamera(CameraUpdateFactory.zoomTo(map.cameraPosition.zoom + factor))
            }

            override fun onTouchDown() {
                byUser = true
                startIdle()
            }

            override fun onZoomOut() {
                if (!isEnabled) return
                byUser = true
                map.animateCamera(CameraUpdateFactory.zoomOut())
            }

            override fun onDrag() {
                byUser = true
                mapFragment.getMapListener()?.onCameraIdle(byUser)
            }

            override fun onScaleBegin() {
                suppressed = true
                byUser = true
                mapFragment.getMapListener()?.onZoomChanged(byUser)
            }

            override fun onScaleEnd() {
                suppressed = false
                // byUser is cleared before the bounds are reported, so onBoundsChanged gets false
                // here.
                byUser = false
                mapFragment.getMapListener()?.onMarkerCleared()
                mapFragment.getMapListener()?.onBoundsChanged(byUser)
            }

            override fun onGestureEnd() {
                byUser = true
                mapFragment.getMapListener()?.onMarkerCleared()
            }

            override fun onRelease() {
                // The idle state ends first, and only then does the timer save the position to
                // compare against.
                endIdleState()
                scheduleIdleCheck(byUser)

            }
        })
    }

    private fun onCameraMoveStarted(reason: Int) {
        if (suppressed) return
        // During a zoom, a move start is reported as onCameraIdle instead of being checked for a
        // target change.
        if (zooming) {
            mapFragment.getMapListener()?.onCameraIdle(byUser)
        } else {
            checkCameraMoved()
        }
    }

    private fun onCameraIdle() {
        if (suppressed) return
        if (zooming) {
            mapFragment.getMapListener()?.onMarkerCleared()
            zooming = false
        } else {
            // A check is scheduled only outside a touch, and it captures byUser before byUser is
            // reset.
            if (!idle) scheduleIdleCheck(byUser)
            byUser = false
            mapFragment.getMapListener()?.onMarkerCleared()
        }
    }

    private fun onCameraChange(position: CameraPosition) {
        mapFragment.getMapListener()?.onMapReady()
    }

    private fun onCameraMove() {
        // Sent on every camera move, before the suppressed and zooming flags are looked at.
        mapFragment.getMapListener()?.onCameraMoveCanceled(byUser)
        if (suppressed) {
            mapFragment.getMapListener()?.onCameraMove(byUser)
        } else if (zooming) {
            mapFragment.getMapListener()?.onCameraIdle(byUser)
        } else {
            mapFragment.getMapListener()?.onCenterChanged(byUser)
            checkCameraMoved()
        }
    }

    private fun cancelIdleTimer() {
        idleTimer?.apply {
            cancel()
            // purge drops the cancelled tasks from the timer's queue.
            purge()
        }
    }

    /**
     * Synchronized because the flag is read and cleared in one step.
     */
    @Synchronized
    private fun endIdleState() {
        if (idle) {
            idle = false
            mapFragment.getMapListener()?.onMapClick()
        }
    }

    // Notifies a move start only if the camera has not changed within the delay
    private fun scheduleIdleCheck(isByUser: Boolean) {
        saveCameraPosition()
        cancelIdleTimer()
        val timer = Timer()
        idleTimer = timer
        // The TimerTask runs on the timer's own thread, so the map is only read inside
        // runOnUiThread. If the activity is gone, nothing runs.
        idleTimer?.schedule(object : TimerTask() {
            override fun run() {
                // This is the timer's only task, so its thread ends once this run returns.
                timer.cancel()
                mapFragment.activity?.runOnUiThread {
                    // An equal position means the camera stayed still for the whole 500 ms.
                    if (map.cameraPosition == lastCameraPosition) {
                        notifyMoveStarted(isByUser)
                    }
                }
            }
        }, 500)
    }

    private fun startIdle() {
        if (idle) return
        cancelIdleTimer()
        idle = true
        mapFragment.getMapListener()?.onLocationRequested()
    }

    private fun checkCameraMoved() {
        // This does nothing unless notifyMoveStarted has set moving. A pending idle timer is
        // cancelled either way.
        if (moving) {
            cancelIdleTimer()
            val target = map.cameraPosition.target
            val lastTarget = lastCameraPosition?.target
            // When lastCameraPosition is null, the result depends on how HomeUtil.isSameLocation
            // handles a null target.
            if (!HomeUtil.isSameLocation(target, lastTarget)) {
                moving = false
                lastCameraPosition = null
                mapFragment.getMapListener()?.onMyLocationClick()
                mapFragment.getMapListener()?.onCameraIdle(byUser)
            }
        }
    }

    private fun saveCameraPosition() {
        lastCameraPosition = map.cameraPosition
    }

    /**
     * Set from outside. While true, moves and move starts are sent to onCameraIdle, and the next
     * idle callback clears it.
     */
    fun setZooming(zooming: Boolean) {
        this.zooming = zooming
    }

    /**
     * Set from outside as well as by scale begin and end. While true, move starts and idle
     * callbacks are ignored and moves go to onCameraMove.
     */
    fun setSuppressed(suppressed: Boolean) {
        this.suppressed = suppressed
    }

    fun notifyMoveStarted(isByUser: Boolean) {
        if (!moving) {
            moving = true
            mapFragment.getMapListener()?.onTiltChanged(isByUser)
        }
    }
}
