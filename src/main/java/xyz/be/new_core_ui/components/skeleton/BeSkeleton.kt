/*
 * Draws a loading placeholder: a base-colored box with a translucent band sweeping left to right
 * every two seconds. The box's measured size feeds both the animation's end value and the
 * gradient's endpoints, so the sweep scales to any size.
 */
package xyz.be.new_core_ui.components.skeleton

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.onSizeChanged
import xyz.be.new_core_ui.foundation.color.BeColorScheme

@Composable
fun BeSkeleton(
    modifier: Modifier
) {
    // Starts at 1, not 0, so the gradient has a nonzero span before the first size report. The
    // measured width then retargets the animation.
    val width = remember { mutableStateOf(1f) }
    val height = remember { mutableStateOf(1f) }
    // Transparent, then 0.8 alpha, then transparent, so the band has soft edges.
    val gradient = listOf(
        BeColorScheme.gradient[0].copy(alpha = 0f),
        BeColorScheme.gradient[0].copy(alpha = 0.8f),
        BeColorScheme.gradient[0].copy(alpha = 0f)
    )
    val infiniteTransition = rememberInfiniteTransition()
    Box(
        modifier = modifier.onSizeChanged { size ->
            width.value = size.width.toFloat()
            height.value = size.height.toFloat()
        },
        contentAlignment = Alignment.TopStart
    ) {
        // shimmer sweeps from left of the box to past its right edge
        val startOffsetX = infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 2 * width.value,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 2000,
                    delayMillis = 0,
                    easing = FastOutSlowInEasing
                ),
                repeatMode = RepeatMode.Restart
            )
        )
        // The band is one box width wide and trails the animated value. With width 300 the value
        // runs 0 to 600, so the band spans -300..0 (off left) and ends at 300..600 (off right).
        // Both points share one y, so the gradient is purely horizontal.
        val brush = Brush.linearGradient(
            colors = gradient,
            start = Offset(
                x = startOffsetX.value - width.value,
                y = height.value
            ),
            end = Offset(startOffsetX.value, y = height.value)
        )
        // Base layer, drawn first so the translucent band lands on top.
        Spacer(
            modifier = Modifier
                .fillMaxSize()
                .background(BeColorScheme.gradient[1])
        )
        Spacer(
            modifier = Modifier
                .fillMaxSize()
                .background(brush)
        )
    }
}
