/*
 * Draws a shimmer over a composable: it first draws the node's own content, then a rectangle with
 * a linear gradient that starts at the x position read from offsetState and spans the width and
 * height read from sizeState.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.IntSize

internal class ShimmerEffectBrush(
    private val color: Color, private val alpha: Float, private val offsetState: State<Float>, private val sizeState: MutableState<IntSize>
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        // The content is drawn first so that the gradient rectangle is painted on top of it.
        scope.drawContent()
        val start = Offset(
            ShimmerEffectState.shimmerOffset(offsetState), 0f
        )
        // The end point is one width to the right of the start, at full height. For example, an
        // offset of 100 and a size of 300x50 give a gradient from (100,0) to (400,50).
        val end = Offset(
            ShimmerEffectState.shimmerOffset(offsetState) + ShimmerEffectState.currentSize(
                sizeState
            ).width, ShimmerEffectState.currentSize(sizeState).height.toFloat()
        )
        // No size is passed, so the rectangle covers the whole draw area.
        scope.drawRect(
            brush = Brush.linearGradient(
                0.48f to Color.Transparent,
                0.5f to color.copy(alpha = alpha),
                0.52f to Color.Transparent,
                start = start,
                end = end
            )
        )

    }

}
