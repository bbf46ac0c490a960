/*
 * Forwards an animator's end and cancel events to two lambdas. The other listener callbacks stay
 * no-ops from AnimatorListenerAdapter.
 */
package xyz.be.transport.presentation.in_trip.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class ArrivingDriverMarkerAnimatorListener(
    private val onEnd: () -> Unit,
    private val onCancel: () -> Unit,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) = onEnd()
    override fun onAnimationCancel(animation: Animator) = onCancel()
}
