/*
 * Wraps a click action so that clicks arriving within defaultInterval milliseconds of the last
 * accepted click are dropped. lastClickTime holds the time of that accepted click and starts at 0.
 */
package xyz.be.core.util

import android.os.SystemClock
import android.view.View

/**
 * Safe Click Listener to handle Double Click in the view
 *
 * @property defaultInterval tolerance threshold to handle the Double Click
 * @property onSafeCLick action to perform on click
 */
class SafeClickListener(
    private var defaultInterval: Int,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        // Uses elapsed realtime, which wall-clock changes don't affect. With 900 ms, a tap 500 ms
        // after an accepted one is ignored and does not reset the timer.
        if (SystemClock.elapsedRealtime() - lastClickTime < defaultInterval) return
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
