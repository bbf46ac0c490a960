/*
 * Draws a dashed vertical line along the left edge (x = 0) of the drawing area, from the top to
 * its full height, in the scheme's divider color.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

import xyz.be.new_core_ui.foundation.color.BeColorScheme

/**
 * As an object implementing (DrawScope) -> Unit, it can be passed wherever a draw lambda is
 * expected.
 */
internal object VerticalDashDividerDraw: (DrawScope) -> Unit {
    override fun invoke(
        drawScope: DrawScope
    ) {
        // Dash and gap lengths are converted from dp, so the pattern keeps the same physical size
        // on any screen density.
        val dashLength = with(drawScope) { 4.dp.toPx() }
        val gapLength = with(drawScope) { 3.dp.toPx() }
        val path = PathEffect.dashPathEffect(
            intervals = floatArrayOf(
                dashLength, gapLength
            ), 
            phase = 0f
        )
        drawScope.drawLine(
            color = BeColorScheme.dividerColor,
            start = Offset(
                x = 0f, 
                y = 0f
            ),
            end = Offset(
                x = 0f, 
                y = drawScope.size.height
            ),
            pathEffect = path
        )
    }
}
