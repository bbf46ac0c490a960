/*
 * Custom vertical layout that inflates a marker pin image and animates that image's bottom margin
 * between -3 dp and 8 dp. animateUp and animateDown each cancel any running animation before
 * starting a new 100 ms linear one, so only one animator drives the margin at a time.
 * resetPosition and detaching from the window also cancel it. setMarkerBitmap and
 * setMarkerResource set the image shown.
 */
package xyz.be.delivery.ui.selectonmap.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import xyz.be.customer.R
import xyz.be.new_core_ui.common.dpToPxRounded

class BeMarkerPin @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val ivMarker: ImageView by lazy { findViewById(R.id.ivMarker) }

    /** Duration to move the marker pin up or down. */
    private val animationDurationMs = 100L

    /** Bottom margin the pin is reset to. */
    private val startMargin = context.dpToPxRounded(-3)

    /**
     * Bottom margin at the far end of the movement: animateDown runs toward it, and animateUp
     * starts from it.
     */
    private val endMargin = context.dpToPxRounded(8)

    /**
     * Holds the latest animator so the next call can cancel it; it stays set after the animation
     * finishes.
     */
    private var animator: ValueAnimator? = null

    init {
        View.inflate(context, R.layout.layout_be_marker_pin, this)
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
    }

    private fun applyBottomMargin(margin: Int) {
        // The cast requires the image's layout params to be MarginLayoutParams; reassigning them
        // requests a layout pass so the new margin shows.
        val lp = ivMarker.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = margin
        ivMarker.layoutParams = lp
    }

    fun animateUp() {
        animator?.cancel()

        // Always starts at endMargin, so a call made while animateDown is midway jumps to 8 dp
        // before sliding back to -3 dp.
        animator = ValueAnimator
            .ofInt(endMargin, startMargin)
            .apply {
                duration = animationDurationMs
                interpolator = LinearInterpolator()
                addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    applyBottomMargin(value)
                }
                start()
            }
    }

    fun animateDown() {
        animator?.cancel()

        animator = ValueAnimator
            .ofInt(startMargin, endMargin)
            .apply {
                duration = animationDurationMs
                interpolator = LinearInterpolator()
                addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    applyBottomMargin(value)
                }
                start()
            }
    }

    fun resetPosition() {
        animator?.cancel()
        applyBottomMargin(startMargin)
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    fun setMarkerBitmap(bitmap: Bitmap) {
        ivMarker.setImageBitmap(bitmap)
    }

    fun setMarkerResource(@DrawableRes drawableRes: Int) {
        ivMarker.setImageResource(drawableRes)
    }
}
