/*
 * A RelativeLayout that, once constructed, reads its ripple settings from app resources and adds
 * centered circle views, each with infinite scale and alpha animators. startRipples creates
 * rippleAmount RippleViews of diameter 2·rippleRadius. Each view gets X-scale, Y-scale and alpha
 * animators that share one staggered start delay, and all of them are gathered into a single
 * AnimatorSet. startRipples reads the public ripple fields when it runs, so changing them only
 * affects views added by a later call. In edit mode init returns early, leaving every field at
 * zero.
 */
package xyz.be.core.ui.maps.effect

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import xyz.be.customer.R

/**
 * Ripple background animation
 */

class RippleBackground : RelativeLayout {
    companion object {
        const val staggerDelay = 8
    }

    var rippleColor = 0
    var rippleColorStoke = 0
    var rippleRadius = 0f
    var rippleStoke = 0f
    var rippleDurationTime = 0L
    var rippleAmount = 0
    var rippleScale = 0f

    private val animators = ArrayList<Animator>()
    private val rippleViews = ArrayList<RippleView>()
    /**
     * Created on the first startRipples. Its interpolator is applied to every child animator.
     */
    private val animatorSet by lazy { AnimatorSet().apply { interpolator = AccelerateDecelerateInterpolator() } }

    constructor(
        context: Context, attrs: AttributeSet
    ) : super(context, attrs) {
        init(context)
    }

    @Suppress("unused")
    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        if (isInEditMode) return
        rippleColor = ContextCompat.getColor(context, R.color.fill_color_ripple)
        rippleColorStoke = ContextCompat.getColor(context, R.color.stoke_color_ripple)
        rippleRadius = resources.getDimension(R.dimen.ripple_radius)
        rippleStoke = resources.getDimension(R.dimen.ripple_stroke_width)
        // Fixed defaults: 2000 ms per cycle, two ripples, growing to seven times their size.
        rippleDurationTime = 2000
        rippleAmount = 2
        rippleScale = 7.0f

        startRipples()
    }

    /**
     * Each call adds another rippleAmount views and appends to the same animators list, which is
     * then passed to the set again. It returns this for chaining.
     */
    fun startRipples(): RippleBackground {
        // With the defaults, 2000/2 = 1000 ms.
        val rippleDelay = rippleDurationTime / rippleAmount

        val fillPaint = Paint()
        fillPaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = rippleColor

        val strokePaint = Paint()
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = rippleColorStoke
        strokePaint.strokeWidth = this.rippleStoke

        val params = LayoutParams((2 * rippleRadius).toInt(), (2 * rippleRadius).toInt())
        // Every ripple is centered, so all circles grow from the same point.
        params.addRule(CENTER_IN_PARENT, TRUE)

        for (i in 0..<rippleAmount) {
            val rippleView = RippleView(context, rippleStoke, fillPaint, strokePaint)
            addView(rippleView, params)
            rippleViews.add(rippleView)
            // The delay works out to i·(rippleDelay − 300). With the defaults, ripple 0 starts at
            // 0 ms and ripple 1 at 700 ms.
            val delay = i * rippleDelay - i * 300
            // The property name resolves to setScaleX, so the view grows from 1× to rippleScale.
            val animatorX = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, rippleScale).apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                startDelay = delay
                duration = rippleDurationTime
            }
            animators.add(animatorX)

            val animatorY = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, rippleScale).apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                startDelay = delay
                duration = rippleDurationTime
            }
            animators.add(animatorY)

            // Five evenly spaced values make the view fade in over the first quarter, hold full
            // opacity, then fade out over the last quarter.
            val animatorAlpha = ObjectAnimator.ofFloat(rippleView, "Alpha", 0f, 1f,1f, 1f, 0f).apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                startDelay = delay
                duration = rippleDurationTime
            }
            animators.add(animatorAlpha)
        }

        // The animators run together, but each keeps its own startDelay, which produces the
        // stagger.
        animatorSet.playTogether(animators)
        animatorSet.start()
        return this
    }
}
