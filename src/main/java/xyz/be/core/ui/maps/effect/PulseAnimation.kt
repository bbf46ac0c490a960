/*
 * Runs an endlessly repeating two-second animation and passes each frame's radius and transparency
 * values to a callback. The radius grows from 1 to the requested maximum while transparency goes
 * from 0 to 1. startPulse builds a fresh animator only when none is running. cancelAnimator stops
 * and detaches the animator, so a later startPulse starts anew. release sets a permanent flag that
 * blocks further starts and callbacks.
 */
package xyz.be.core.ui.maps.effect

import android.animation.FloatEvaluator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator

class PulseAnimation(
    private val block: (Float, Float) -> Unit
) {

    private var animator: ValueAnimator? = null

    private var cancelled = false

    private fun onAnimationUpdate(animation: ValueAnimator) {
        // Drops frames that are still delivered after release.
        if (cancelled) return
        val radius = animation.getAnimatedValue("radius") as Float
        val transparency = animation.getAnimatedValue("transparency") as Float
        block.invoke(radius, transparency)
    }

    fun cancelAnimator() {
        animator?.apply {
            cancel()
            removeAllUpdateListeners()
            removeAllListeners()
        }
        animator = null
    }

    @Suppress("unused")
    fun release() {
        cancelled = true
        cancelAnimator()
    }

    fun startPulse(radius: Float) {
        if (cancelled) return
        // A call made while running is ignored, so the first call's radius stays in effect.
        animator?.let {
            if (it.isRunning) return
        }
        animator = ValueAnimator().apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = 2_000L
            setEvaluator(FloatEvaluator())
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { onAnimationUpdate(it) }
        }
        val holderAlpha = PropertyValuesHolder.ofFloat("transparency", 0f, 1f)
        // The holder names must match the keys read in onAnimationUpdate.
        val holderRadius = PropertyValuesHolder.ofFloat("radius", 1f, radius)
        animator?.setValues(holderRadius, holderAlpha)
        animator?.start()
    }

}
