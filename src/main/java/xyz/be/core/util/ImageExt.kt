/*
 * Draws a possibly null Drawable into a new ARGB_8888 Bitmap. With a Context, the width comes from
 * a dimension resource and the height keeps the drawable's aspect ratio. Without one, the
 * drawable's intrinsic size is used. A null receiver yields a blank 1x1 bitmap.
 */
package xyz.be.core.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import xyz.be.customer.R

/**
 * Converts a Drawable to Bitmap
 *
 * @returns the converted Bitmap
 */
fun Drawable?.drawableToBitmap(context: Context? = null): Bitmap {
    return this?.let {
        val width: Int
        val height: Int
        if (context != null) {
            val aspectRatio = it.intrinsicWidth.toFloat() / it.intrinsicHeight
            width = context.resources.getDimension(R.dimen.bike_marker_image_size_core).toInt()
            // Example: a 40x20 drawable has aspectRatio 2, so a 48-pixel resource width gives a
            // height of 24.
            height = (width / aspectRatio).toInt()
        } else {
            width = it.intrinsicWidth
            height = it.intrinsicHeight
        }
        Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        ).apply {
            val canvas = Canvas(this)
            // The bounds match the whole bitmap, so the drawable is scaled to fill it.
            it.setBounds(0, 0, canvas.width, canvas.height)
            it.draw(canvas)
        }
    } ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
}
