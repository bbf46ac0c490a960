/*
 * Custom view that draws a single dashed vertical line in the theme line color. The line runs down
 * the horizontal center of the view, from top to bottom.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.compose.ui.graphics.toArgb
import xyz.be.new_core_ui.foundation.color.BeColorScheme

class VerticalDashLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint().apply {
        color = BeColorScheme.lineColor.toArgb()
        style = Paint.Style.STROKE
        // The stroke is 5px wide.
        strokeWidth = 5f
        // Each dash and each gap is 10px long, and the pattern starts with no phase offset.
        pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
    }

    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The path is reused on every draw and reset first. This stops old segments from piling up
        // and picks up changes in size.
        path.reset()
        path.moveTo(width / 2f, 0f)
        path.lineTo(width / 2f, height.toFloat())
        canvas.drawPath(path, paint)
    }
}
