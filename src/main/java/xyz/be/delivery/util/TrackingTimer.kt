/*
 * Wraps CountDownTimer with a running flag and optional callbacks so a repeating task ticks at a
 * fixed interval and can be started or stopped repeatedly without harm. Setters store the
 * callbacks and return the same instance for chaining. startTimer and stopTimer guard on running
 * and call before and after hooks around start() and cancel(). CountDownTimer then calls onTick
 * every countDownInterval and onFinish after millisInFuture; with the default Long.MAX_VALUE,
 * onFinish is in practice never reached.
 */
package xyz.be.delivery.util

import android.os.CountDownTimer

/**
 * TrackingTimer.kt
 *
 * A utility class that extends Android's CountDownTimer with additional functionality.
 * This class provides developers with a simple gear to manage repetitive tasks and tracking
 * intervals with built-in callback support.
 *
 * @param countDownInterval The interval in milliseconds at which the timer updates
 * @param millisInFuture The total duration in milliseconds that this timer will run.
 *                       Default is Long.MAX_VALUE (practically indefinite)
 */
class TrackingTimer(countDownInterval : Long, millisInFuture : Long = Long.MAX_VALUE) :
		CountDownTimer(millisInFuture, countDownInterval) {

    /** Tracks whether the timer is currently running */
    private var running = false

    /** Callback invoked on each interval tick with time remaining */
    private var onTickCallback: ((Long) -> Unit)? = null

    /** Callback invoked when the timer finishes */
    private var onFinishCallback: (() -> Unit)? = null

    /** Callback invoked when the timer starts */
    private var onStartCallback: (() -> Unit)? = null

    /** Callback invoked after the timer has been successfully started */
    private var onStartedCallback: (() -> Unit)? = null

    /** Callback invoked before the timer is stopped */
    private var onStopCallback: (() -> Unit)? = null

    /** Callback invoked after the timer has been stopped */
    private var onStoppedCallback: (()-> Unit)? = null

    /** When true, the timer will automatically restart after finishing */
    private var autoRestart = false

    // Builder methods

    /**
     * Sets a callback to be invoked when the timer starts
     *
     * @param callback Function to be called when the timer starts
     * @return this TrackingTimer instance for method chaining
     */
    fun setOnStartCallback(callback : () -> Unit) : TrackingTimer {
        // Each setter replaces any earlier callback, so only one listener per event is kept.
        onStartCallback = callback
        return this
    }

    /**
     * Sets a callback to be invoked when the timer finishes
     *
     * @param callback Function to be called when the timer completes
     * @return this TrackingTimer instance for method chaining
     */
    fun setOnFinishCallback(callback : () -> Unit) : TrackingTimer {
        onFinishCallback = callback
        return this
    }

    /**
     * Configures the timer to automatically restart when it finishes
     *
     * @return this TrackingTimer instance for method chaining
     */
    fun enableAutoRestart() : TrackingTimer {
        autoRestart = true
        return this
    }

    /**
     * Starts the timer if it's not already running.
     * Invokes onStartCallback before starting and onStartedCallback after starting.
     */
    fun startTimer() {
        // The flag is set before the hooks and start(), so a hook that calls startTimer again
        // finds it running and does nothing.
        if(!running) {
            running = true
            onStartCallback?.invoke()
            start()
            onStartedCallback?.invoke()
        }
    }

    /**
     * Stops the timer if it's currently running.
     * Invokes onStopCallback before stopping and onStoppedCallback after stopping.
     */
    fun stopTimer() {
        // The flag is cleared before the hooks for the same reason; cancel() stops further onTick
        // and onFinish calls.
        if(running) {
            running = false
            onStopCallback?.invoke()
            cancel()
            onStoppedCallback?.invoke()
        }
    }

    /**
     * Sets a callback to be invoked on each timer tick
     *
     * @param callback Function to be called on each tick with the time remaining in milliseconds
     * @return this TrackingTimer instance for method chaining
     */
    fun setOnTickCallback(callback : (Long) -> Unit) : TrackingTimer {
        onTickCallback = callback
        return this
    }

    /**
     * Called when the CountDownTimer finishes.
     * Invokes onFinishCallback and optionally restarts the timer if autoRestart is enabled.
     */
    override fun onFinish() {
        // running is not cleared when the countdown ends, so without auto-restart a later
        // startTimer is ignored until stopTimer has been called.
        onFinishCallback?.invoke()

        if(autoRestart) {
            // stopTimer must come first, because running is still true here and startTimer alone
            // would be a no-op. The pair fires the stop hooks and then the start hooks, and begins
            // a new countdown of the same length.
            stopTimer()
            startTimer()
        }
    }

    /**
     * Called on each timer tick.
     * Invokes the onTickCallback with the remaining time.
     *
     * @param time The time remaining in milliseconds
     */
    override fun onTick(time : Long) {
        // time is what remains, not what has elapsed; with the default duration a caller wanting
        // elapsed time must subtract it from Long.MAX_VALUE.
        onTickCallback?.invoke(time)
    }
}
