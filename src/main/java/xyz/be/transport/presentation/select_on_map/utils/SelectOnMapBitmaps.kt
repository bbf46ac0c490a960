/*
 * Marker art for the select-on-map screen: a drawable drawn into a bitmap, and the numbered
 * stop-point icon and pin that confirm_booking's BitmapUtils draws.
 */
package xyz.be.transport.presentation.select_on_map.utils

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import xyz.be.transport.presentation.confirm_booking.utils.createStopPointBitmap
import xyz.be.transport.presentation.confirm_booking.utils.createStopPointMarkerBitmap

fun Context.bitmapFromResource(@DrawableRes resId: Int): Bitmap =
    requireNotNull(AppCompatResources.getDrawable(this, resId)).toBitmap()

fun stopPointIconBitmap(context: Context, number: Int): Bitmap = createStopPointBitmap(context, number)

fun stopPointMarkerBitmap(context: Context, number: Int): Bitmap = createStopPointMarkerBitmap(context, number)
