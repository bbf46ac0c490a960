/*
 * Builds map marker bitmaps from drawable resources. Each public function has loadDrawableBitmap
 * draw the drawable at its intrinsic size, then copies that onto a fresh bitmap of the same size.
 * The stop-point variants also draw the stop number on top in a semibold, anti-aliased font. The
 * marker variants are rescaled to 36 by 48 dp so pins share one on-screen size, while the
 * current-location and plain stop-point icons keep their intrinsic size. createPlaceholderBitmap
 * simply returns a 1 by 1 pixel bitmap.
 */
package xyz.be.transport.presentation.confirm_booking.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import xyz.be.customer.R
import xyz.be.new_core_ui.common.dpToPx
import xyz.be.new_core_ui.common.dpToPxRounded

internal fun createCurrentLocationBitmap(context: Context): Bitmap {
    val orig = loadDrawableBitmap(context, R.drawable.ic_select_on_map_current_location)
    val w = orig.width
    val h = orig.height
    val bm = createBitmap(w, h)
    val canvas = Canvas(bm)
    canvas.drawBitmap(orig, 0f, 0f, null)
    return bm
}

internal fun createScaledMarkerBitmap(context: Context, @DrawableRes drawableResId: Int): Bitmap {
    val orig = loadDrawableBitmap(context, drawableResId)
    val w = orig.width
    val h = orig.height
    val bm = createBitmap(w, h)
    val canvas = Canvas(bm)
    canvas.drawBitmap(orig, 0f, 0f, null)
    // Scaling happens after the copy, so the result is 36 by 48 dp whatever the drawable's
    // intrinsic size; dpToPxRounded turns both into whole pixels.
    return bm.scale(context.dpToPxRounded(36), context.dpToPxRounded(48))
}

internal fun createStopPointBitmap(context: Context, index: Int): Bitmap {
    val text = index.toString()
    val orig = loadDrawableBitmap(context, R.drawable.ic_select_on_map_stop_point)
    val w = orig.width
    val h = orig.height
    val bm = createBitmap(w, h)
    val canvas = Canvas(bm)
    canvas.drawBitmap(orig, 0f, 0f, null)

    val paint = TextPaint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.be_sty_colus_text_default)
        textAlign = Paint.Align.CENTER
        textSize = context.dpToPx(12f)
        typeface = ResourcesCompat.getFont(context, R.font.be_vietnam_pro_2022_semi_bold)
    }

    val rect = Rect()
    // getTextBounds fills rect with the tight pixel bounds of the digits, which only feed the
    // offsets below.
    paint.getTextBounds(text, 0, text.length, rect)
    // With CENTER alignment x is the text's centre, nudged left by a tenth of its width and
    // lowered by its height over 2.5; e.g. a 48 by 48 icon and a 7 by 9 bound for "3" give x 23.3
    // and y 27.6.
    val x = w / 2f - rect.width() / 10f
    val y = h / 2f + rect.height() / 2.5f
    canvas.drawText(text, x, y, paint)

    return bm
}

internal fun createStopPointMarkerBitmap(context: Context, index: Int): Bitmap {
    val text = index.toString()
    val orig = loadDrawableBitmap(context, R.drawable.ic_select_on_map_stop_point_marker_pin)
    val w = orig.width
    val h = orig.height
    val bm = createBitmap(w, h)
    val canvas = Canvas(bm)
    canvas.drawBitmap(orig, 0f, 0f, null)

    val paint = TextPaint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.be_sty_colus_text_default)
        textAlign = Paint.Align.CENTER
        textSize = context.dpToPx(16f)
        typeface = ResourcesCompat.getFont(context, R.font.be_vietnam_pro_2022_semi_bold)
    }

    val rect = Rect()
    paint.getTextBounds(text, 0, text.length, rect)

    val x = w / 2f
    // The baseline is measured from the width: 35% of it plus the text height, so w 96 and a 12 px
    // high "2" give y 45.6, with x at the horizontal centre.
    val y = w * 0.35f + rect.height()
    canvas.drawText(text, x, y, paint)

    return bm.scale(context.dpToPxRounded(36), context.dpToPxRounded(48))
}

internal fun createPlaceholderBitmap(): Bitmap = createBitmap(1, 1)

private fun loadDrawableBitmap(context: Context, @DrawableRes drawableResId: Int): Bitmap {
    // The bitmap takes the drawable's intrinsic width and height.
    val drawable = ContextCompat.getDrawable(context, drawableResId) ?: return createBitmap(0, 0)
    val bitmap = createBitmap(
        drawable.intrinsicWidth,
        drawable.intrinsicHeight,
    )

    val canvas = Canvas(bitmap)
    // Without setBounds the drawable keeps empty bounds and draws nothing, so the bounds are set
    // to cover the whole canvas.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)

    return bitmap
}
