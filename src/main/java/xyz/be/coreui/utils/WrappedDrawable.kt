/*
 * Delegates drawing, alpha, color filter and bounds to an optional inner drawable. It behaves as
 * an empty drawable when the inner one is null.
 */
package xyz.be.coreui.utils

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable

open class WrappedDrawable(val wrapped: Drawable?) : Drawable() {

    override fun draw(canvas: Canvas) {
        wrapped?.draw(canvas)
    }

    /**
     * Intrinsic size comes from the inner drawable's current bounds, so it stays 0 until bounds
     * are set.
     */
    override fun getIntrinsicHeight(): Int {
        return wrapped?.bounds?.height() ?: 0
    }

    override fun getIntrinsicWidth(): Int {
        return wrapped?.bounds?.width() ?: 0
    }

    override fun getOpacity(): Int {
        return wrapped?.opacity ?: 0
    }

    override fun setAlpha(alpha: Int) {
        wrapped?.alpha = alpha
    }

    /**
     * Bounds are stored on this drawable and pushed to the inner one so both draw in the same
     * area.
     */
    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        wrapped?.setBounds(left, top, right, bottom)
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        wrapped?.colorFilter = colorFilter
    }
}
