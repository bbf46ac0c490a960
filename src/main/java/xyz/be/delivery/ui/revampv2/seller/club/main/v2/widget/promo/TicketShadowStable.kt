/*
 * Draws a card with a soft blurred shadow that follows the card's own shape, then clips and fills
 * the card. TicketCard applies the shadow modifier before the clip. The modifier draws the shape's
 * outline with a blur mask into a padded offscreen bitmap, then draws that bitmap back over the
 * composable's bounds.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.promo

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun TicketCard(
    modifier: Modifier = Modifier,
    shape: Shape,
    backgroundColor: Color = Color.White,

    shadowColor: Color = Color.Black,
    blurRadius: Dp = 20.dp,
    alpha: Float = 0.2f,
    content: @Composable BoxScope.() -> Unit
) {
    // The shadow modifier comes before clip, so the shadow, which spreads past the bounds, is not
    // cut off by the shape.
    Box(
        modifier = modifier
            .ticketShadowStable(
                shape = shape,
                color = shadowColor,
                blurRadius = blurRadius,
                alpha = alpha
            )
            .clip(shape)
            .background(backgroundColor)
    ) {
        content()
    }
}

// Draws a blurred shadow of [shape] through an offscreen bitmap no larger than [maxSize] per side.
fun Modifier.ticketShadowStable(
    shape: Shape,
    color: Color = Color.Black,
    blurRadius: Dp = 12.dp,
    alpha: Float = 0.20f,
    maxSize: Int = 2048
) = this.drawBehind {
    val blur = blurRadius.toPx()

    val outline = shape.createOutline(size, layoutDirection, this)
    // If toPath cannot turn the outline into a path, no shadow is drawn.
    val path: Path = outline.toPath() ?: return@drawBehind

    val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color.copy(alpha = alpha).toArgb()
        maskFilter = BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL)
    }

    // Padding by blur on each side leaves room for the blur to spread. For a 300 by 100 px card
    // and a 20 px blur the bitmap is 340 by 140; any part past maxSize is not drawn.
    val bitmapWidth = (size.width + 2f * blur).toInt().coerceAtMost(maxSize)
    val bitmapHeight = (size.height + 2f * blur).toInt().coerceAtMost(maxSize)
    if (bitmapWidth > 0 && bitmapHeight > 0) {
        val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            // Shifting by blur here and drawing the bitmap at minus blur below puts the path back
            // exactly over the card.
            translate(blur, blur)
            drawPath(path.asAndroidPath(), shadowPaint)
        }
        drawContext.canvas.nativeCanvas.drawBitmap(bitmap, -blur, -blur, null)
    }
}

/**
 * Turns each outline kind into a Path so that all shapes share one drawing route.
 */
private fun Outline.toPath(): Path? {
    return when (this) {
        is Outline.Generic -> path
        is Outline.Rounded -> Path().apply { addRoundRect(roundRect) }
        is Outline.Rectangle -> Path().apply { addRect(rect) }
        else -> null
    }
}
