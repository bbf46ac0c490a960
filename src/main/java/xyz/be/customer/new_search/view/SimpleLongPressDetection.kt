/*
 * Detects a long press from raw touch events: a finger that goes down and stays down for the
 * system's long-press timeout calls onLongPress once. Lifting the finger or cancelling the
 * gesture before then calls nothing.
 */
package xyz.be.customer.new_search.view

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewConfiguration

abstract class SimpleLongPressDetection {

    private val handler = Handler(Looper.getMainLooper())
    private val longPress = Runnable { onLongPress() }

    abstract fun onLongPress()

    fun handleEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                handler.removeCallbacks(longPress)
                handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout().toLong())
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> handler.removeCallbacks(longPress)
        }
    }
}
