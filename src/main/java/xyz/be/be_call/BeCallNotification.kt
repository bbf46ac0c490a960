/*
 * Posts a high-importance local notification that opens an app deep link when tapped, then reports
 * success through the callback. showNotification first calls ensureChannel so the channel named in
 * notificationConfig exists. It then builds an ACTION_VIEW intent whose URI scheme is the package
 * name, wraps it in an immutable PendingIntent and posts it. notificationConfig is read lazily
 * from the BeCall singleton's delegate environment on first use, so that delegate must be set
 * before either method runs.
 */
package xyz.be.be_call

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import unnamed.CallNotification

class BeCallNotification {
  val notificationConfig: BeCallNotificationConfig by lazy {
    BeCall.getInstance().requireDelegate().environment.notificationConfig
  }

  // Create notification channel (Android 8.0+)
  fun ensureChannel(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val channel =
        NotificationChannel(
          notificationConfig.channelId,
          notificationConfig.channelName,
          NotificationManager.IMPORTANCE_HIGH
        )
      val manager = NotificationManagerCompat.from(context)
      manager.createNotificationChannel(channel)
    }
  }

  fun showNotification(
    activity: Activity,
    notification: CallNotification,
    callback: (Result<Boolean>) -> Unit
  ) {
    ensureChannel(activity)

    val packageName = activity.packageName

    val alarmIntent =
      Intent(Intent.ACTION_VIEW).apply {
        val deeplink = notification.deeplink
        data = Uri.parse("$packageName://$deeplink")
        setPackage(packageName)
      }

    Log.d("BeCallNotification", "showLocalNotification: ${alarmIntent.data}")

    val pendingIntent =
      PendingIntent.getActivity(
        activity,
        0,
        alarmIntent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
      )

    val builder =
      NotificationCompat.Builder(activity, notificationConfig.channelId)
        .setSmallIcon(
          notificationConfig.notificationIcon
        )
        .setContentTitle(notification.title)
        .setContentText(notification.content)
        .setContentIntent(pendingIntent)
        .setAutoCancel(true)
        .setPriority(NotificationCompat.PRIORITY_MAX)

    val notificationManager = NotificationManagerCompat.from(activity)
    // Because the id is fixed, a new notification replaces any earlier one still showing instead
    // of stacking beside it.
    notificationManager.notify(9024, builder.build())

    callback(Result.success(true))
  }

  companion object {}
}
