/*
 * Animates a view's height open to its natural wrap-content size or shut to nothing, setting
 * layout params on every frame of a custom Animation. Both durations are one millisecond per
 * density-independent pixel of height, so taller views take longer.
 */
package xyz.be.customer.chat.utils

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

fun View.expand() {
    // Measuring at the parent's exact width with unbounded height gives the height the content
    // needs; the parent must be a View.
    val matchParentMeasureSpec = View.MeasureSpec.makeMeasureSpec((parent as View).width, View.MeasureSpec.EXACTLY)
    val wrapContentMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    measure(matchParentMeasureSpec, wrapContentMeasureSpec)
    val h = measuredHeight

    layoutParams.height = 1
    visibility = View.VISIBLE

    val anim = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // On the final frame the height goes back to WRAP_CONTENT, so later content changes
            // can resize the view.
            layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (h * interpolatedTime).toInt()
            requestLayout()
        }

        override fun willChangeBounds(): Boolean = true
    }

    // For example, 300 px at density 2 gives 150 ms.
    anim.duration = (h / context.resources.displayMetrics.density).toLong() // calculate speed
    startAnimation(anim)
}

fun View.collapse() {
    val h = measuredHeight

    val anim = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // The last frame hides the view instead of setting its height to zero.
            if (interpolatedTime == 1f) {
                visibility = View.GONE
            } else {
                layoutParams.height = h - (h * interpolatedTime).toInt()
                requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean = true
    }

    anim.duration = (h / context.resources.displayMetrics.density).toLong() // calculate speed
    startAnimation(anim)
}
