/*
 * Draws a set of concentric ripple circles centred in this RelativeLayout and builds the
 * animations that grow and fade them. initAttributes reads the styled attributes once at
 * construction and creates one shared Paint. It then adds rippleCount square child RippleViews,
 * each with three infinite ObjectAnimators, and gathers every animator into one AnimatorSet that
 * plays them together. RippleView is an inner class, so its onDraw reads the outer paint and
 * rippleStrokeWidth at draw time, while the start delays stagger the children by startDelayStep.
 */
package xyz.be.customer.newHome.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import xyz.be.customer.R

class RippleBackground : RelativeLayout {

    companion object

    private var rippleColor = 0
    private var rippleStrokeWidth = 0f
    private var rippleRadius = 0f
    private var animationDuration = 0
    private var rippleCount = 0
    private var startDelayStep = 0
    private var maxScale = 0f
    private var rippleLayoutParams: LayoutParams? = null
    private var animatorSet: AnimatorSet? = null
    /**
     * Filled in by initAttributes with three animators per ripple: scale X, scale Y and alpha.
     */
    private var animators: ArrayList<Animator>? = null
    private val ripples = ArrayList<RippleView>()

    private var fillStyle = 0

    /**
     * One Paint shared by every RippleView; it stays null in edit mode, and onDraw then draws
     * nothing.
     */
    private var paint: Paint? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(context, attrs)
    }

    @Throws(IllegalArgumentException::class)
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // In the layout editor nothing is read and no ripples are added, which also skips the
        // exception for missing attributes below.
        if (isInEditMode) return

        // A null AttributeSet throws IllegalArgumentException, so this view cannot be built in
        // code without attributes.
        val typedArray = attrs?.let {
            context.obtainStyledAttributes(
                it,
                R.styleable.RippleBackground
            )
        } ?: throw IllegalArgumentException("Attributes should be provided to this view,")

        rippleColor = typedArray.getColor(
            R.styleable.RippleBackground_rb_color,
            resources.getColor(R.color.rippelColor)
        )
        rippleStrokeWidth = typedArray.getDimension(
            R.styleable.RippleBackground_rb_strokeWidth,
            resources.getDimension(R.dimen.rippleStrokeWidth)
        )
        rippleRadius = typedArray.getDimension(
            R.styleable.RippleBackground_rb_radius,
            resources.getDimension(R.dimen.rippleRadius)
        )
        animationDuration = typedArray.getInt(
            R.styleable.RippleBackground_rb_duration,
            3000
        )
        rippleCount = typedArray.getInt(
            R.styleable.RippleBackground_rb_rippleAmount,
            6
        )
        maxScale = typedArray.getFloat(
            R.styleable.RippleBackground_rb_scale,
            6.0f
        )
        fillStyle = typedArray.getInt(
            R.styleable.RippleBackground_rb_type,
            0
        )
        typedArray.recycle()

        // Integer division, so rippleCount must be nonzero here; with the defaults 3000 / 6 gives
        // 500 ms, and 3000 / 7 would truncate to 428.
        startDelayStep = animationDuration / rippleCount

        paint = Paint().apply {
            isAntiAlias = true
            if (fillStyle == 0) {
                // This assigns the outer field, not a Paint member: filled ripples have no stroke,
                // so neither the child size below nor the inset in onDraw reserves room for one.
                rippleStrokeWidth = 0f
                style = Paint.Style.FILL
            } else {
                style = Paint.Style.STROKE
                strokeWidth = rippleStrokeWidth
            }
            color = rippleColor
        }

        // A radius of 64 px with a 4 px stroke gives 136 px squares; in fill mode the stroke is
        // zero and they are 128 px.
        val rippleDiameter = ((rippleRadius + rippleStrokeWidth) * 2).toInt()
        rippleLayoutParams = LayoutParams(rippleDiameter, rippleDiameter).apply {
            // -1 is the value RelativeLayout treats as true, so every ripple is centred and they
            // all overlap exactly.
            addRule(CENTER_IN_PARENT, -1)
        }

        animatorSet = AnimatorSet().apply {
            interpolator = AccelerateDecelerateInterpolator()
        }

        animators = ArrayList()

        // Each ripple scales up and fades out, staggered by its start delay
        for (i in 0 until rippleCount) {
            val rippleView = RippleView(this.context)
            addView(rippleView, rippleLayoutParams)
            ripples.add(rippleView)

            // ObjectAnimator finds the setter from the property name, so ScaleX drives setScaleX;
            // with the default scale each ripple grows from 1 to 6 times its size.
            val scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, maxScale).apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                // Ripple i waits startDelayStep * i before its first cycle, e.g. 0, 500, ... 2500
                // ms with the defaults, so the circles are spread evenly through one period.
                startDelay = (startDelayStep * i).toLong()
                duration = animationDuration.toLong()
            }
            animators?.add(scaleXAnimator)

            val scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, maxScale).apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                startDelay = (startDelayStep * i).toLong()
                duration = animationDuration.toLong()
            }
            animators?.add(scaleYAnimator)

            // Alpha reaches 0 over the same duration, so each circle vanishes just as it reaches
            // maxScale.
            val alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0.0f).apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                startDelay = (startDelayStep * i).toLong()
                duration = animationDuration.toLong()
            }
            animators?.add(alphaAnimator)
        }

        // Every animator takes the set's AccelerateDecelerateInterpolator and begins together;
        // only the start delays offset them.
        animatorSet?.playTogether(animators)
    }

    private inner class RippleView(context: Context?) : View(context) {

        init {
            visibility = INVISIBLE
        }

        override fun onDraw(canvas: Canvas) {
            // The view is square because of rippleLayoutParams, so this value is both centre and
            // radius. The circle is drawn rippleStrokeWidth inside it so the stroke stays within
            // bounds, e.g. a 136 px view gives centre 68 and a circle radius of 64.
            val radius = width.coerceAtMost(height) / 2.0f
            paint?.let {
                canvas.drawCircle(
                    radius,
                    radius,
                    radius - rippleStrokeWidth,
                    it
                )
            }
        }
    }
}
