/*
 * Context extensions that adjust notifications. One hides the platform right icon on pre-Oreo
 * layouts; the others set the sound and defaults, either on a built Notification or on a
 * NotificationCompat.Builder. Custom sounds are looked up by name among raw resources and
 * referenced through an android.resource URI.
 */
@file:JvmName("NotificationUtilKt")

package xyz.be.customer.utils

import android.R
import android.app.Notification
import android.content.Context
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.app.NotificationCompat

fun Context.hideRightIcon(notification: Notification) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        // R here is android.R, so the id is resolved in the platform package. A result of 0 means
        // no such view exists, and nothing is changed.
        val resId =
            resources.getIdentifier("right_icon", "id", R::class.java.getPackage()?.getName())
        if (resId != 0) {
            // contentView is changed only when a content intent is set.
            if (notification.contentIntent != null) {
                notification.contentView?.setViewVisibility(resId, View.INVISIBLE)
            }
            notification.headsUpContentView?.setViewVisibility(resId, View.INVISIBLE)
            notification.bigContentView?.setViewVisibility(resId, View.INVISIBLE)
        }
    }
}

fun Context.applyCustomSound(notification: Notification, soundName: String?) {
    try {
        if (!Utils.isEmpty(soundName)) {
            val soundId = resources.getIdentifier(soundName, "raw", packageName)
            notification.sound = Uri.parse("android.resource://" + applicationContext.packageName + "/" + soundId)
            notification.audioStreamType = AudioManager.STREAM_NOTIFICATION
            // Adds vibration and lights to the existing defaults with a bitwise or, keeping any
            // flags already set.
            notification.defaults = notification.defaults or (Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
        }
    } catch (ex: java.lang.Exception) {
        ex.printStackTrace()
    }
}

fun Context.applyNotificationSound(builder: NotificationCompat.Builder, playSound: Int?, soundName: String?) {
    if (!Utils.isEmpty(soundName)) {
        try {
            builder.setDefaults(Notification.DEFAULT_VIBRATE)
            val soundId = resources.getIdentifier(soundName, "raw", packageName)
            builder.setSound(
                Uri.parse("android.resource://" + applicationContext.packageName + "/" + soundId),
                AudioManager.STREAM_NOTIFICATION
            )
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    } else {
        // When there is no sound name, a playSound of 1 enables all defaults; null or any other
        // value keeps lights only.
        if (playSound != null && playSound == 1) {
            builder.setDefaults(Notification.DEFAULT_ALL)
        } else {
            builder.setDefaults(Notification.DEFAULT_LIGHTS)
        }
    }
}
