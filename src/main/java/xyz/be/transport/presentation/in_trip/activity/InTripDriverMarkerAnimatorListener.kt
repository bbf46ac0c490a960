/*
 * Routes animation end and cancel to the supplied lambdas. It inherits empty start and repeat
 * handlers from AnimatorListenerAdapter.
 */
package xyz.be.transport.presentation.in_trip.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class InTripDriverMarkerAnimatorListener(
    private val onEnd: () -> Unit,
    private val onCancel: () -> Unit,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) = onEnd()
    override fun onAnimationCancel(animation: Animator) = onCancel()
}
