/*
 * A circle view that starts invisible and fully transparent. It draws a filled circle and then an
 * outline with the given paints, centered in its smaller dimension and inset by the stroke width.
 */
package xyz.be.core.ui.maps.effect

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import kotlin.math.min

@SuppressLint("ViewConstructor")
internal class RippleView(
    context: Context,
    private val rippleStoke: Float,
    private val paint: Paint?,
    private val paintStoke: Paint?
) : View(context) {
    init {
        visibility = INVISIBLE
        alpha = 0f
    }

    override fun onDraw(canvas: Canvas) {
        // Half the smaller side, using integer division before the conversion to float.
        val radius = (min(width, height) / 2).toFloat()

        paint?.let {
            // Insetting by the stroke width keeps the outline inside the view's bounds.
            canvas.drawCircle(radius, radius, radius - rippleStoke, it)
        }
        paintStoke?.let {
            canvas.drawCircle(radius, radius, radius - rippleStoke, it)
        }
    }
}
