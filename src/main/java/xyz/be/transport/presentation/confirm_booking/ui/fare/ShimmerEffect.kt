/*
 * Shimmer placeholders of the fare screen. BeShimmerItem draws a shaped grey box whose content is
 * swept by a moving light band: ShimmerEffectSize keeps the box's measured size and
 * ShimmerEffectBrush paints the band at the animated offset. ShimmerEffectState holds the state
 * accessors those two helpers use.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import xyz.be.new_core_ui.foundation.color.BeColorScheme

internal object ShimmerEffectState {
    fun shimmerOffset(offsetState: State<Float>): Float = offsetState.value

    fun currentSize(sizeState: MutableState<IntSize>): IntSize = sizeState.value

    fun updateCurrentSize(sizeState: MutableState<IntSize>, size: IntSize) {
        sizeState.value = size
    }
}

// The band runs from two widths left of the box to two widths right of it, once a second.
@Composable
fun BeShimmerItem(width: Dp, height: Dp, shape: Shape) {
    val sizeState = remember { mutableStateOf(IntSize.Zero) }
    val boxWidth = sizeState.value.width.toFloat()
    val offset = rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = -2 * boxWidth,
        targetValue = 2 * boxWidth,
        animationSpec = infiniteRepeatable(animation = tween(durationMillis = 1000)),
        label = "shimmerOffset"
    )
    Box(
        modifier = Modifier
            .size(width = width, height = height)
            .clip(shape)
            .background(BeColorScheme.neutralLight)
            .onGloballyPositioned(ShimmerEffectSize(sizeState))
            .drawWithContent(ShimmerEffectBrush(Color.White, 0.6f, offset, sizeState))
    )
}
