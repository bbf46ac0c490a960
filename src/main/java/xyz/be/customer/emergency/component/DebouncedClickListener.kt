/*
 * Forwards a click only when at least the interval has passed since the last forwarded click.
 */
package xyz.be.customer.emergency.component

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(
    private val defaultInterval: Int = 900,   // default = 900 ms
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val currentTime = SystemClock.elapsedRealtime()
        // With 900 ms, clicks at 1000 and 1500 ms drop the second, and the dropped click does not
        // move the timer.
        if (currentTime - lastClickTime < defaultInterval) return
        lastClickTime = currentTime
        onSafeCLick(v)
    }
}
