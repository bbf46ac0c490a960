/*
 * Converts every size from dp to pixels with the draw scope's density, builds a dash effect of 8dp
 * dashes and 4dp gaps starting at phase 0, adds one rounded rectangle with 8dp corners to a path,
 * and strokes that path 1dp wide in the scheme's border color. The rectangle uses the current draw
 * size, so it follows the component's bounds on every draw.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme

/** Draws a dashed rounded border inset by half the stroke width. */
private val ImageUploaderBorder: DrawScope.() -> Unit = {
    val strokeWidth = 1.dp.toPx()
    val dashLength = 8.dp.toPx()
    val gapLength = 4.dp.toPx()
    val cornerRadius = 8.dp.toPx()
    val pathEffect = PathEffect.dashPathEffect(
        intervals = floatArrayOf(dashLength, gapLength),
        phase = 0f,
    )
    val path = Path().apply {
        // A stroke is centered on its path, so this inset keeps the whole line inside the bounds;
        // at density 2 the stroke is 2px and the rectangle runs from 1 to width minus 1.
        addRoundRect(
            RoundRect(
                left = strokeWidth / 2,
                top = strokeWidth / 2,
                right = size.width - strokeWidth / 2,
                bottom = size.height - strokeWidth / 2,
                radiusX = cornerRadius,
                radiusY = cornerRadius,
            ),
        )
    }
    drawPath(
        path = path,
        color = BeColorScheme.borderColor,
        style = Stroke(
            width = strokeWidth,
            pathEffect = pathEffect,
        ),
    )
}
