/*
 * Turns camera callbacks from a GoogleMap and touch events from a TouchableMapFragment into
 * higher-level events for a subclass: move began, move resumed, settled, move cancelled and
 * change. A release captures the camera position and arms a Timer. If the camera still equals that
 * position when the timer fires on the UI thread, onSettled reports it once. Later camera moves
 * compare the target with the captured one and, when it differs, clear the settled state and
 * report a cancellation. The boolean flags are shared by touch callbacks, camera callbacks and the
 * timer, so the order of those events decides what is reported.
 */
package xyz.be.customer.utils;

import android.app.Activity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.Timer;
import java.util.TimerTask;

import xyz.be.customer.home.HomeUtil;

public abstract class MapStateListener {
    private GoogleMap map;
    /**
     * Captured at release or idle; the timer tick and checkCameraMoved compare against it, and
     * checkCameraMoved nulls it after a cancel.
     */
    private CameraPosition lastCameraPosition;
    private Timer myTimer;
    /**
     * True from a touch start until the release, so onMoveBegan and onMoveResumed each fire at
     * most once per touch.
     */
    private boolean moving = false;
    /**
     * Set when a settle is reported and cleared by checkCameraMoved, so onSettledAction fires once
     * per settle.
     */
    private boolean settled = false;
    private Activity activity;
    private boolean enabled = true;
    private boolean gestureActive = false;
    /**
     * True between multi-touch start and end; camera start and idle callbacks are ignored
     * meanwhile.
     */
    private boolean touchInProgress = false;

    public MapStateListener(GoogleMap map, TouchableMapFragment touchableMapFragment, Activity activity) {
        this.map = map;
        this.activity = activity;

        final MapStateListener mapStateListener = this;

        // The map keeps one listener of each kind, so any later setter call on this map replaces
        // these routes.
        map.setOnCameraMoveStartedListener(reason -> mapStateListener.onCameraMoveStarted(reason));

        map.setOnCameraIdleListener(() -> mapStateListener.onCameraIdle());

        map.setOnCameraChangeListener(cameraPosition -> mapStateListener.onCameraChange(cameraPosition));

        map.setOnCameraMoveListener(() -> mapStateListener.onCameraMove());

        touchableMapFragment.setTouchListener(new TouchableWrapper.OnTouchListener() {
            @Override
            public void onTouchStart() {
                onMoveStart();
            }

            @Override
            public void onTwoFingerTap() {
                // Zoom gestures act only while isEnabled returns true.
                if (isEnabled())
                    map.animateCamera(CameraUpdateFactory.zoomOut());
            }

            @Override
            public void onMultiTouchEnd() {
                touchInProgress = false;
                onIdleHandled();
            }

            @Override
            public void onMultiTouchStart() {
                touchInProgress = true;
                onTouchDown();
            }

            @Override
            public void onZoomInStep() {
                if (isEnabled())
                    map.moveCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom + 0.09f));
            }

            @Override
            public void onZoomOutStep() {
                if (isEnabled())
                    map.moveCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom - 0.09f));
            }

            @Override
            public void onDoubleTap() {
                if (isEnabled())
                    map.animateCamera(CameraUpdateFactory.zoomIn());
            }

            @Override
            public void onRelease() {
                // A release first clears moving, firing onMoveResumed, then arms the settle check.
                markMoving();
                scheduleIdleCheck();
            }
        });
    }

    /**
     * Clears moving and fires onMoveResumed only when a preceding onMoveStart set it, so a release
     * with no tracked start reports nothing.
     */
    private synchronized void markMoving() {
        if (moving) {
            moving = false;
            onMoveResumed();
        }
    }

    // Reports the camera as settled if it has not moved 500 ms after release
    private void scheduleIdleCheck() {
        // The position is captured before arming, so the tick compares against where the camera
        // stood at this moment; any pending timer is cancelled so only the latest check fires.
        captureCameraPosition();
        if (myTimer != null) {
            myTimer.cancel();
            myTimer.purge();
        }
        // A fresh Timer is required because a cancelled java.util.Timer cannot schedule new tasks.
        final Timer timer = new Timer();
        myTimer = timer;
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This is the timer's only task, so its thread ends once this run returns.
                timer.cancel();
                TimerTick();
            }
        }, 500);
    }

    /**
     * Subclass hook called when the camera goes idle or a multi-touch ends; empty by default.
     */
    public void onIdleHandled() {
    }

    /**
     * A new touch cancels any pending settle check, so a touch within the delay prevents a stale
     * settle.
     */
    private void onMoveStart() {
        if (!moving) {
            if (myTimer != null) {
                myTimer.cancel();
                myTimer.purge();
            }
            moving = true;
            onMoveBegan();
        }
    }

    public void onMoveHandled() {
    }

    private void captureCameraPosition() {
        lastCameraPosition = map.getCameraPosition();
    }

    public void onGestureAction() {
    }

    public void onTouchDown() {
    }

    public void onDoubleTapAction() {
    }

    public abstract void onChange();

    public abstract void onMoveResumed();

    public abstract void onSettledAction();

    public abstract void onMoveBegan();

    public abstract void onMoveCancelled();

    /**
     * Runs on the Timer thread, so it switches to the UI thread before reading the map.
     */
    private void TimerTick() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CameraPosition newCameraTo = map.getCameraPosition();

                // Compares the whole CameraPosition, so any change in target, zoom, tilt or
                // bearing since capture means no settle.
                if (newCameraTo.equals(lastCameraPosition)) {
                    onSettled();
                }
            }
        });
    }

    private void onCameraMoveStarted(int reason) {
        if (touchInProgress) {
            return;
        }
        if (gestureActive) {
            onGestureAction();
        } else {
            checkCameraMoved();
        }
    }

    private void onCameraIdle() {
        if (touchInProgress) {
            return;
        }
        // Idle without a tracked touch arms a new settle check; a move still marked as touching
        // only reports the idle.
        if (gestureActive) {
            onIdleHandled();
            gestureActive = false;
        } else if (!moving) {
            scheduleIdleCheck();
            onIdleHandled();
        } else {
            onIdleHandled();
        }
    }

    private void onCameraChange(CameraPosition cameraPosition) {
        onChange();
    }

    /**
     * During multi-touch every camera move is reported as onDoubleTapAction instead of normal
     * handling.
     */
    private void onCameraMove() {
        if (touchInProgress) {
            onDoubleTapAction();
            return;
        }
        if (gestureActive) {
            onGestureAction();
            return;
        }
        onMoveHandled();
        checkCameraMoved();
    }

    public void onSettled() {
        if (!settled) {
            settled = true;
            onSettledAction();
        }
    }

    /**
     * Acts only after a settle. lastCameraPosition is non-null whenever settled is true, because
     * it is captured before the timer that sets settled, and it is nulled only together with
     * clearing settled.
     */
    public void checkCameraMoved() {
        if (settled) {
            if (myTimer != null) {
                myTimer.cancel();
                myTimer.purge();
            }

            if (!HomeUtil.isSameLocation(map.getCameraPosition().target, lastCameraPosition.target)) {
                settled = false;
                lastCameraPosition = null;
                onMoveCancelled();
                onGestureAction();
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
}
