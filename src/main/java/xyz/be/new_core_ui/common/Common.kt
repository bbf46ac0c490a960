/*
 * Converts dp to pixels with the context's display density, and loads a painter for which resource
 * id 0 gives a transparent placeholder.
 */
package xyz.be.new_core_ui.common

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import kotlin.math.roundToInt

fun Context.dpToPx(size: Float): Float {
    return size * resources.displayMetrics.density
}

fun Context.dpToPx(size: Int): Int = dpToPxRounded(size)

fun Context.dpToPxRounded(size: Int): Int {
    // Rounds to the nearest whole pixel with ties going up: 10dp at density 2.75 is 27.5, which
    // gives 28.
    return (size * resources.displayMetrics.density).roundToInt()
}

@Composable
fun getPainterResource(resourceId: Int) : Painter {
    // 0 is Android's null resource id, and painterResource cannot load it.
    return if (resourceId == 0) {
        ColorPainter(Color.Transparent)
    } else {
        painterResource(id = resourceId)
    }
}
