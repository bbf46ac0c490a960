/*
 * Map marker art for the confirm pick-up screen: a drawable resource drawn into a bitmap.
 */
package xyz.be.transport.presentation.confirm_pick_up.utils

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap

fun Context.markerIcon(@DrawableRes resId: Int): Bitmap =
    requireNotNull(AppCompatResources.getDrawable(this, resId)).toBitmap()
