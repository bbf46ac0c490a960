/*
 * Turns an Animator's end and cancel events into the two given callbacks; every other animation
 * event keeps the adapter's empty default.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class ArrivingDriverMarkerAnimatorListener(
    private val onEnd: () -> Unit,
    private val onCancel: () -> Unit
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        onEnd()
    }

    /**
     * Android calls onAnimationCancel and then onAnimationEnd on a cancelled animator, so both
     * callbacks run in that order.
     */
    override fun onAnimationCancel(animation: Animator) {
        onCancel()
    }
}
