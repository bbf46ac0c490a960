/*
 * Defines a modifier that paints a two-tone gradient of the base colour, whose start point is
 * driven by an infinite animation, so the bands keep sliding along the diagonal.
 */
package xyz.be.core.ui.core.skeleton

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TileMode
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3

// Animated diagonal gradient used as a loading placeholder.
fun Modifier.shimmerBackground(
    shape: Shape = RectangleShape,
): Modifier = composed {
    // Inside composed, each call site remembers its own transition, so separate placeholders
    // animate independently.
    val transition = rememberInfiniteTransition()

    // Runs from 0 to 400 over 1500 ms, fast at first and then slowing, and jumps back to 0 instead
    // of reversing.
    val translateAnimation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 400f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1500,
                easing = LinearOutSlowInEasing
            ),
            repeatMode = RepeatMode.Restart
        )
    )

    // Alphas 0.8 and 0.3 of one base colour give the light and dark bands.
    val colour = listOf(
        BeColorV3.standard.skeleton2.copy(alpha = 0.8f),
        BeColorV3.standard.skeleton2.copy(alpha = 0.3f),
    )

    // The gradient spans a 100 by 100 step from the animated point, and Mirror tiling reflects it
    // outside that span; at value 200 one band runs from (200,200) to (300,300).
    then(
        background(
            brush = Brush.linearGradient(
                colors = colour,
                start = Offset(translateAnimation, translateAnimation),
                end = Offset(
                    translateAnimation + 100f,
                    translateAnimation + 100f
                ),
                tileMode = TileMode.Mirror
            ),
            shape = shape,
        )
    )
}
