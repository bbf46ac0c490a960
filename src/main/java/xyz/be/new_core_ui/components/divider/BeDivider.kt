/*
 * Renders a divider chosen by DividerUiState. BeDivider picks one of three private renderers by
 * type, and each sizes itself by direction, filling the parent's height when vertical or its width
 * when horizontal. LINE and FILL paint a solid block in the divider color, 1dp or 8dp thick. DASH
 * draws a dashed line in the dashed color on a 1dp canvas.
 */
package xyz.be.new_core_ui.components.divider

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme

@Composable
public fun BeDivider(uiState: DividerUiState) {
    when (uiState.type) {
        DividerType.LINE -> LineDivider(uiState)
        DividerType.FILL -> FillDivider(uiState)
        DividerType.DASH -> DashDivider(uiState)
    }
}

@Composable
private fun DashDivider(uiState: DividerUiState) {
    Canvas(
        modifier = when (uiState.direction) {
            DividerDirection.VERTICAL -> Modifier
                .fillMaxHeight()
                .width(1.dp)

            DividerDirection.HORIZONTAL -> Modifier
                .fillMaxWidth()
                .height(1.dp)
        }
    ) {
        // This value is used as both the dash length and the gap length. At density 2 it is 8px,
        // which gives 8px dashes with 8px gaps, starting at the line origin with phase 0.
        val strokeWidth = 4.dp.toPx()
        val stroke = PathEffect.dashPathEffect(
            intervals = floatArrayOf(strokeWidth, strokeWidth),
            phase = 0f
        )
        val startPoint = Offset(0f, 0f)
        // The line runs along the canvas's left edge when vertical or its top edge when
        // horizontal, across the full measured length.
        val endPoint = when (uiState.direction) {
            DividerDirection.VERTICAL -> Offset(0f, size.height)
            DividerDirection.HORIZONTAL -> Offset(size.width, 0f)
        }

        drawLine(
            color = BeColorScheme.dashedDividerColor,
            start = startPoint,
            end = endPoint,
            pathEffect = stroke,
        )
    }
}

@Composable
private fun FillDivider(uiState: DividerUiState) {
    Box(
        modifier = when (uiState.direction) {
            xyz.be.new_core_ui.components.divider.DividerDirection.VERTICAL -> Modifier
                .fillMaxHeight()
                .width(8.dp)

            xyz.be.new_core_ui.components.divider.DividerDirection.HORIZONTAL -> Modifier
                .fillMaxWidth()
                .height(8.dp)
        }.background(color = BeColorScheme.dividerColor, shape = RectangleShape)
    )
}

@Composable
private fun LineDivider(uiState: DividerUiState) {
    Box(
        modifier = when (uiState.direction) {
            DividerDirection.VERTICAL -> Modifier
                .fillMaxHeight()
                .width(1.dp)

            DividerDirection.HORIZONTAL -> Modifier
                .fillMaxWidth()
                .height(1.dp)
        }.background(color = BeColorScheme.dividerColor, shape = RectangleShape)
    )
}
