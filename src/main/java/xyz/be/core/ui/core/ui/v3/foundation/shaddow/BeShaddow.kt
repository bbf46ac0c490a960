/*
 * Paints a solid rectangle of the given color behind the modified content, offset by x and y and
 * softened by a blur radius when one is set. The drawBehind block runs on every draw pass, so the
 * rectangle follows the node's current size.
 */
package xyz.be.core.ui.core.ui.v3.foundation.shaddow

import android.graphics.BlurMaskFilter
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.shadow(
    color: Color,
    x: Dp,
    y: Dp,
    blur: Dp
) = drawBehind {
    val shadowSize = size

    drawIntoCanvas { canvas ->
        val paint = Paint()
        // The framework paint is needed because the blur mask filter can only be set on
        // android.graphics.Paint.
        val frameworkPaint = paint.asFrameworkPaint()

        // With zero blur no mask filter is set, so the edges stay sharp.
        if (blur != 0.dp) {
            frameworkPaint.maskFilter =
                BlurMaskFilter(blur.toPx(), BlurMaskFilter.Blur.NORMAL)
        }

        frameworkPaint.color = color.toArgb()

        val leftPixel = x.toPx()
        val topPixel = y.toPx()
        // The right edge is extended by the x offset and the bottom edge by the y offset
        val rightPixel = shadowSize.width + leftPixel
        val bottomPixel = shadowSize.height + topPixel

        canvas.drawRect(
            left = leftPixel,
            top = topPixel,
            right = rightPixel,
            bottom = bottomPixel,
            paint = paint
        )
    }
}
