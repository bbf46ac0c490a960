/*
 * Clicks a view and briefly shows its pressed state, clearing it after the delay.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow.utils

import android.view.View

/**
 * Custom click effect for views.
 *
 * @param delay pressed effect duration.
 */

fun View.simulateClick(delay: Long = 50) {
    performClick()
    isPressed = true
    invalidate()
    postDelayed({
        invalidate()
        isPressed = false
    }, delay)
}
