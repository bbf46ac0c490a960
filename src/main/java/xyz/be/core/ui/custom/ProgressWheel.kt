/*
 * An indeterminate spinner: an arc that sweeps round the view's centre for as long as the view is
 * visible. The bar colour and width can be changed; the arc is drawn inside the padding.
 */
package xyz.be.core.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

class ProgressWheel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#00B14F")
        strokeWidth = 3f * resources.displayMetrics.density
    }
    private val bounds = RectF()

    /** Degrees turned per second. */
    private val spinSpeed = 270f
    private val sweepAngle = 270f

    fun setBarColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setBarWidth(width: Float) {
        paint.strokeWidth = width
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = paint.strokeWidth / 2
        bounds.set(
            paddingLeft + half,
            paddingTop + half,
            width - paddingRight - half,
            height - paddingBottom - half,
        )
        val start = (SystemClock.uptimeMillis() % 360_000L) * spinSpeed / 1000f % 360f
        canvas.drawArc(bounds, start, sweepAngle, false, paint)
        if (visibility == VISIBLE) {
            postInvalidateOnAnimation()
        }
    }
}
