/*
 * Notification helpers shared by the push handlers: the PendingIntent that a notification's tap
 * sends, the title, and the priority, alerts and visibility of a notification.
 */
package xyz.be.customer

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat

/**
 * The PendingIntent that starts this activity intent; it is immutable and replaces the extras of
 * an earlier one for an equal intent. flags are added to those.
 */
fun Intent.createPendingIntent(context: Context, flags: Int): PendingIntent =
    PendingIntent.getActivity(
        context, 0, this,
        flags or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

/** Shows the notification in full on the lock screen. */
fun NotificationCompat.Builder.setDefaultBehavior(): NotificationCompat.Builder =
    setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

/** The notification's title. */
fun applyPadTitle(builder: NotificationCompat.Builder, context: Context, title: String?) {
    builder.setContentTitle(title?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.app_name))
}

/** Ride notifications pop up (heads-up). */
fun applyPendingIntentFlags(builder: NotificationCompat.Builder) {
    builder.setPriority(NotificationCompat.PRIORITY_HIGH)
}

/** Lights and vibration of the device's defaults; the sound is set by the caller. */
fun applyPendingIntentDefaults(builder: NotificationCompat.Builder) {
    builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS or NotificationCompat.DEFAULT_VIBRATE)
        .setDefaultBehavior()
}
