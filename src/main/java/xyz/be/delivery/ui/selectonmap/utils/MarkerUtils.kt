/*
 * Builds map marker bitmaps from drawable resources. Every public function goes through
 * loadBitmap, which rasterizes a drawable at its intrinsic size, and then copies that raster onto
 * a new ARGB_8888 bitmap of the same size. The two stop-point variants also draw the stop index as
 * text on top. Both use the default text color and a semibold font, at 12dp or 20dp.
 */
package xyz.be.delivery.ui.selectonmap.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import xyz.be.customer.R
import xyz.be.new_core_ui.common.dpToPx

/**
 * Returns a second bitmap with the same pixels as the rasterized drawable. Drawing the source at
 * 0,0 with a null paint copies it unchanged.
 */
fun drawableToBitmap(context: Context, @DrawableRes id: Int): Bitmap {
    val baseBm = loadBitmap(context, id)
    val workingBitmap =
        Bitmap.createBitmap(baseBm.width, baseBm.height, Bitmap.Config.ARGB_8888)
    Canvas(workingBitmap).run {
        drawBitmap(baseBm, 0f, 0f, null)
    }
    return workingBitmap
}

/**
 * Draws the index number roughly in the middle of the round stop-point icon. The text is measured
 * first so that its position can be adjusted to the glyph size.
 */
fun createStopPointMarker(context: Context, index: Int): Bitmap {
    val text = index.toString()
    val baseBm = loadBitmap(context, R.drawable.ic_select_on_map_stop_point)
    val workingBitmap =
        Bitmap.createBitmap(baseBm.width, baseBm.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(workingBitmap)
    canvas.drawBitmap(baseBm, 0f, 0f, null)
    val paint = TextPaint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.be_sty_colus_text_default)
        textAlign = Paint.Align.CENTER
        textSize = context.dpToPx(12F)
        typeface = ResourcesCompat.getFont(context, R.font.be_vietnam_pro_2022_semi_bold)
    }
    val bounds = Rect()
    paint.getTextBounds(text, 0, text.length, bounds)
    val textWidth = bounds.width()
    val textHeight = bounds.height()
    // With Align.CENTER the x value is the text's horizontal center, so subtracting a tenth of the
    // width shifts it slightly left. For example, a 40px icon with 20px-wide text gives x = 20 - 2
    // = 18. The y value is a baseline placed below the center by height/2.5. A 60px icon with
    // 10px-tall text gives y = 30 + 4 = 34, so the glyphs look vertically centered.
    val x = (baseBm.width / 2f) - (textWidth / 10f)
    val y = (baseBm.height / 2f) + (textHeight / 2.5f)
    canvas.drawText(text, x, y, paint)
    return workingBitmap
}

/**
 * Draws a larger index on the pin-shaped marker. The pin's head sits in the upper part of the
 * icon, so the text is placed there rather than at the center.
 */
fun createStopPointPinMarker(context: Context, index: Int): Bitmap {
    val text = index.toString()
    val baseBm = loadBitmap(context, R.drawable.ic_select_on_map_stop_point_marker_pin)

    val workingBitmap =
        Bitmap.createBitmap(baseBm.width, baseBm.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(workingBitmap)
    canvas.drawBitmap(baseBm, 0f, 0f, null)
    val paint = TextPaint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.be_sty_colus_text_default)
        textAlign = Paint.Align.CENTER
        textSize = context.dpToPx(20F)
        typeface = ResourcesCompat.getFont(context, R.font.be_vietnam_pro_2022_semi_bold)
    }
    val bounds = Rect()
    paint.getTextBounds(text, 0, text.length, bounds)
    val textHeight = bounds.height()
    val x = baseBm.width / 2f
    // The baseline starts at 35% of the width, not the height, and then adds the text height. For
    // example, a 60px-wide pin with 14px-tall text gives y = 21 + 14 = 35.
    val y = (baseBm.width * 0.35f) + textHeight
    canvas.drawText(text, x, y, paint)
    return workingBitmap
}

private fun loadBitmap(context: Context, @DrawableRes drawableResId: Int): Bitmap {
    // getDrawable can return null for an unresolvable id, which is why there is a separate branch.
    val drawable = ContextCompat.getDrawable(context, drawableResId)
    return if (drawable == null) Bitmap.createBitmap(
        0,
        0,
        Bitmap.Config.ARGB_8888
    ) else {
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        // A drawable draws only inside its bounds, so these bounds are set to the whole canvas to
        // make it fill the bitmap.
        drawable.bounds = Rect(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        bitmap
    }
}
