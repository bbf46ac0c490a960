/*
 * Two Canvas composables draw dashed shapes with 10-pixel dashes and 10-pixel gaps, both starting
 * at phase 0. DashBox strokes a rectangle over its whole area, and DashLine draws one line along
 * the top or left edge.
 */
package xyz.be.core.ui.core.ui.dash

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3

@Composable
fun DashBox(
    modifier: Modifier,
    color: Color,
) {
    // Width and intervals are in pixels, not dp, so the dash length does not scale with screen
    // density.
    val stroke =
        Stroke(
            width = 2f,
            pathEffect =
                PathEffect.dashPathEffect(
                    intervals = floatArrayOf(10f, 10f),
                    phase = 0f,
                ),
        )
    Canvas(modifier) {
        drawRoundRect(
            color = color,
            style = stroke,
        )
    }
}

@Composable
fun DashLine(
    modifier: Modifier,
    color: Color = BeColorV3.neutral.neutral50
) {
    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)

    Canvas(modifier) {
        // Horizontal line when wider than tall, otherwise vertical.
        val start: Offset
        val end: Offset
        // A square or taller canvas gets a vertical line. For example, a 200×1 canvas gives a line
        // from (0,0) to (200,0) along the top edge, while a 1×200 canvas runs down the left edge.
        if (size.width > size.height) {
            start = Offset(0f, 0f)
            end = Offset(size.width, 0f)
        } else {
            start = Offset(0f, 0f)
            end = Offset(0f, size.height)
        }
        // A stroke width of 0f draws a hairline one pixel wide at any density.
        drawLine(
            color = color,
            start = start,
            end = end,
            strokeWidth = 0f,
            cap = Stroke.DefaultCap,
            pathEffect = pathEffect,
        )
    }
}
