/*
 * Draws a loading image that spins endlessly, tinted with the given color and sized as a square of
 * the given number of dp.
 */
package unnamed

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import xyz.be.customer.R

@Composable
fun LoadingIcon(color: Color, size: Int) {
    val infiniteTransition = rememberInfiniteTransition()
    // The angle sweeps from 0 to 360 degrees and then restarts, so the image makes one full turn
    // per cycle.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(keyframes {
            // No intermediate keyframes are listed, so the value moves linearly over the whole
            // 1000 ms, giving a steady speed of one turn per second.
            durationMillis = 1000
        }),
    )
    Image(
        painterResource(id = R.drawable.ic_be_loading),
        modifier = Modifier
            .rotate(angle)
            .size(size.dp),
        contentDescription = "loading",
        colorFilter = ColorFilter.tint(color),
   )
}
