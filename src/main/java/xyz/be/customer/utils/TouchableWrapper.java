/*
 * A frame around a map view that watches the touches passing to the map and reports them as
 * gestures: touch start and release, double tap, two-finger tap, the start and end of a
 * multi-touch, and pinch steps in or out. The touches still reach the map.
 */
package xyz.be.customer.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class TouchableWrapper extends FrameLayout {

    public interface OnTouchListener {
        void onTouchStart();

        void onTwoFingerTap();

        void onMultiTouchEnd();

        void onMultiTouchStart();

        void onZoomInStep();

        void onZoomOutStep();

        void onDoubleTap();

        void onRelease();
    }

    /** Pinch distance change, in pixels, that makes one zoom step. */
    private static final float ZOOM_STEP_PX = 24f;
    /** Longest two-finger touch that still counts as a tap. */
    private static final long TWO_FINGER_TAP_MS = 250L;

    /**
     * When null, no gestures are tracked and events only pass through to the map.
     */
    private OnTouchListener listener;
    private final GestureDetector gestureDetector;
    /**
     * The pointer distance at the start of the pinch or at the last zoom step; each step is
     * measured from here.
     */
    private float lastPointerDistance;
    /**
     * The event time when the second finger landed, used to tell a two-finger tap from a hold.
     */
    private long multiTouchStartTime;
    /**
     * Set once a zoom step fires, so a pinch is not also reported as a two-finger tap.
     */
    private boolean pinchMoved;

    public TouchableWrapper(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                if (listener != null) listener.onDoubleTap();
                return true;
            }
        });
    }

    public void setTouchListener(OnTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (listener != null) {
            // The detector sees every event first, so a double tap is reported alongside the start
            // and release calls for the same touches.
            gestureDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    listener.onTouchStart();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The count includes the finger that just landed, so this runs when the second
                    // finger comes down; a third finger is ignored.
                    if (event.getPointerCount() == 2) {
                        lastPointerDistance = distance(event);
                        multiTouchStartTime = event.getEventTime();
                        pinchMoved = false;
                        listener.onMultiTouchStart();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() >= 2) {
                        float current = distance(event);
                        // A step fires once the distance has grown or shrunk by more than 24 px
                        // from the baseline, and the baseline then moves to the current distance:
                        // from 200, a spread to 230 gives one zoom-in step, and pulling back to
                        // 205 gives a zoom-out step.
                        if (current - lastPointerDistance > ZOOM_STEP_PX) {
                            pinchMoved = true;
                            lastPointerDistance = current;
                            listener.onZoomInStep();
                        } else if (lastPointerDistance - current > ZOOM_STEP_PX) {
                            pinchMoved = true;
                            lastPointerDistance = current;
                            listener.onZoomOutStep();
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The count still includes the lifting finger, so this runs when one of the
                    // last two fingers leaves; lifting the third of three does nothing.
                    if (event.getPointerCount() == 2) {
                        // It counts as a tap only if no zoom step fired and the fingers stayed
                        // down for less than 250 ms.
                        if (!pinchMoved && event.getEventTime() - multiTouchStartTime < TWO_FINGER_TAP_MS) {
                            listener.onTwoFingerTap();
                        }
                        listener.onMultiTouchEnd();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Sent when the last finger lifts or the gesture is cancelled.
                    listener.onRelease();
                    break;
                default:
                    break;
            }
        }
        // Events always go on to the map inside, whatever the listener is told.
        return super.dispatchTouchEvent(event);
    }

    private static float distance(MotionEvent event) {
        // The straight-line distance between the first two pointers.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
