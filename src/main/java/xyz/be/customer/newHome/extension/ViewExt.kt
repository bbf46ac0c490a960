/*
 * Adjusts a view's gravity, margins and bottom padding in place. The layout helpers reuse the
 * current layout params when they have the right type, or else build wrap_content ones. They then
 * assign the params back to layoutParams so the change is applied.
 */
package xyz.be.customer.newHome.extension

import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * Only LinearLayout and FrameLayout parents are handled; any other parent, or none, leaves the
 * view untouched. A null value keeps the current gravity but still reassigns the params.
 */
fun View.beLayoutGravity(value: Int?) {
    when {
        parent is LinearLayout -> {
            val params = (layoutParams as? LinearLayout.LayoutParams)
                ?: LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            if (value != null) {
                params.gravity = value
            }
            layoutParams = params
        }
        parent is FrameLayout -> {
            val params = (layoutParams as? FrameLayout.LayoutParams)
                ?: FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            if (value != null) {
                params.gravity = value
            }
            layoutParams = params
        }
    }
}

fun View.beMarginTop(value: Int) {
    // Params that are null or not MarginLayoutParams are replaced by wrap_content ones, so any
    // earlier width and height are lost.
    val params = layoutParams as? MarginLayoutParams
        ?: MarginLayoutParams(
            MarginLayoutParams.WRAP_CONTENT,
            MarginLayoutParams.WRAP_CONTENT
        )
    params.topMargin = value
    layoutParams = params
}

fun View.beMarginRight(value: Int) {
    val params = layoutParams as? MarginLayoutParams
        ?: MarginLayoutParams(
            MarginLayoutParams.WRAP_CONTENT,
            MarginLayoutParams.WRAP_CONTENT
        )
    params.rightMargin = value
    layoutParams = params
}
fun View.beMarginLeft(value: Int) {
    val params = layoutParams as? MarginLayoutParams
        ?: MarginLayoutParams(
            MarginLayoutParams.WRAP_CONTENT,
            MarginLayoutParams.WRAP_CONTENT
        )
    params.leftMargin = value
    layoutParams = params
}

fun View.bePaddingBottom(value: Int) {
    // Keeps the left, top and right padding and changes only the bottom.
    setPadding(paddingLeft, paddingTop, paddingRight, value)
}
