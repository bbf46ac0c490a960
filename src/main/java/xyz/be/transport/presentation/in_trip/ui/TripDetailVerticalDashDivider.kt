/*
 * Draws a dashed vertical line down the full height its parent allows, as a divider in trip detail
 * rows.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme

@Composable
internal fun VerticalDashDivider() {
    Canvas(modifier = androidx.compose.ui.Modifier.fillMaxHeight()) {
        val phase = 4.dp.toPx()
        val dashWidth = 3.dp.toPx()
        // The intervals array alternates on and off lengths, so this draws 4dp of line, skips 3dp,
        // and repeats.
        val fasePathEffect = PathEffect.dashPathEffect(floatArrayOf(phase, dashWidth))

        // The line runs at x = 0 from the top to size.height.
        drawLine(
            pathEffect = fasePathEffect,
            start = Offset(0f, 0f),
            end = Offset(0f, size.height),
            color = BeColorScheme.dividerColor
        )
    }
}
