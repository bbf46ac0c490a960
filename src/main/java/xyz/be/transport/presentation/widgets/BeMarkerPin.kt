/*
 * The pin in the middle of the pick-up and select-on-map screens. While the map moves the pin
 * lifts (its bottom margin animates from -3 dp to 8 dp in 100 ms) and when the map stops it drops
 * back; a guideline bubble above it shows the place's hint text with its icon.
 */
package xyz.be.transport.presentation.widgets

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
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import xyz.be.customer.R
import xyz.be.new_core_ui.common.dpToPxRounded

class BeMarkerPin @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val ivMarker: ImageView by lazy { findViewById(R.id.ivMarker) }
    private val guideline: View by lazy { findViewById(R.id.transportGuideline) }
    private val ivGuideline: ImageView by lazy { findViewById(R.id.ivGuideline) }
    private val tvGuideline: TextView by lazy { findViewById(R.id.tvGuideline) }

    private val animationDurationMs = 100L
    private val restingMargin = context.dpToPxRounded(-3)
    private val liftedMargin = context.dpToPxRounded(8)

    /** The running animator, cancelled before the next one starts. */
    private var animator: ValueAnimator? = null

    init {
        View.inflate(context, R.layout.transport_marker_pin, this)
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
    }

    /** The map started moving: the pin lifts. */
    fun animateToShown() = animateMargin(restingMargin, liftedMargin)

    /** The map stopped: the pin drops back onto the point. */
    fun animateToHidden() = animateMargin(liftedMargin, restingMargin)

    /** The move was cancelled: the pin is put back at once. */
    fun hideImmediately() {
        animator?.cancel()
        applyBottomMargin(restingMargin)
    }

    /** Shows the guideline bubble with its icon; an empty text hides it. */
    fun showGuideline(imageUrl: String?, text: String?) {
        if (text.isNullOrEmpty()) {
            guideline.visibility = View.GONE
            return
        }
        tvGuideline.text = text
        if (imageUrl.isNullOrEmpty()) {
            ivGuideline.visibility = View.GONE
        } else {
            ivGuideline.visibility = View.VISIBLE
            Glide.with(this).load(imageUrl).into(ivGuideline)
        }
        guideline.visibility = View.VISIBLE
    }

    fun setMarkerBitmap(bitmap: Bitmap) {
        ivMarker.setImageBitmap(bitmap)
    }

    fun setMarkerResource(@DrawableRes drawableRes: Int) {
        ivMarker.setImageResource(drawableRes)
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    private fun animateMargin(from: Int, to: Int) {
        animator?.cancel()
        animator = ValueAnimator.ofInt(from, to).apply {
            duration = animationDurationMs
            interpolator = LinearInterpolator()
            addUpdateListener { applyBottomMargin(it.animatedValue as Int) }
            start()
        }
    }

    private fun applyBottomMargin(margin: Int) {
        val lp = ivMarker.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = margin
        ivMarker.layoutParams = lp
    }
}
