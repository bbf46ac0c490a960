/*
 * Makes an image view alternate a TransitionDrawable forward and back for as long as it is
 * attached. A CountDownTimer whose length equals the transition duration fires onFinish, which
 * flips the direction and restarts the timer. Attaching starts the first transition, and detaching
 * cancels the timer and resets the drawable. A duration of 0 creates no timer, so the drawable
 * stays still.
 */
package xyz.be.customer.widgets

import android.content.Context
import android.graphics.drawable.TransitionDrawable
import android.os.CountDownTimer
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import xyz.be.customer.R

class TransitionDrawableImageView : AppCompatImageView {
    private var duration = 2000
    private var timer: CountDownTimer? = null
    private var forward = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.TransitionDrawableImageView)
            // Index 0 of the styleable array; when the attribute is absent, the integer resource
            // supplies the duration.
            duration = ta.getInt(0, resources.getInteger(R.integer.placeholder_animation_duration))
            ta.recycle()
        }

        // The interval equals the total length, so onTick does nothing useful, and onFinish runs
        // once per transition.
        if (duration != 0) timer = object : CountDownTimer(duration.toLong(), duration.toLong()) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                val d = drawable
                if (d is TransitionDrawable) {
                    if (forward) {
                        d.startTransition(duration)
                        forward = false
                    } else {
                        d.reverseTransition(duration)
                        forward = true
                    }
                    // The timer restarts only while the drawable is a TransitionDrawable, so
                    // swapping in another drawable ends the cycle.
                    timer?.start()
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val d = drawable
        if (!isInEditMode && d is TransitionDrawable) {
            if (timer != null) {
                if (forward) {
                    d.startTransition(duration)
                    forward = false
                } else {
                    d.reverseTransition(duration)
                    forward = true
                }
                timer?.start()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
        val d = drawable
        if (!isInEditMode && d is TransitionDrawable) {
            // Resets the drawable and sets forward to true, so the next attach starts again with a
            // forward transition.
            d.resetTransition()
            forward = true
        }
    }
}
