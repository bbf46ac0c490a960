/*
 * Turns ride-status push payloads into local broadcasts, AppEventCenter events, live activity
 * updates and system notifications. dispatch reads the integer "flag" and calls one handler per
 * ride event. Each handler first sends its broadcasts and events, then builds a Bundle of extras
 * and passes it to showSimpleNotification or showDriverNotification. Both notification builders
 * use createChannel to get a channel for the chosen sound, and both end by acquiring the shared
 * lazy wake lock for 15 seconds. Context and AppContextSupporter come from Koin on first use, so
 * Koin must be started before dispatch runs.
 */
package xyz.be.customer.message

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.widget.TextView

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import xyz.be.common.AppEventCenter
import xyz.be.core.notifyCancelClosed
import xyz.be.core.notifyTransportTripEnd
import xyz.be.core.notifyTransportTripRedispatch
import xyz.be.core.notifyInTripInvoiceRideEnd
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppContextSupporter
import xyz.be.core.notifyTransportTripChangeStatus
import xyz.be.core.notifyTransportTripDriverLocation
import xyz.be.core.notifyTransportTripRejectByDriver
import xyz.be.core.TripDriverLocation
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.SplashInitActivity
import xyz.be.customer.applyPadTitle
import xyz.be.customer.applyPendingIntentDefaults
import xyz.be.customer.applyPendingIntentFlags
import xyz.be.customer.createPendingIntent
import xyz.be.customer.datastructure.PushFlags
import xyz.be.customer.live_activities.LiveActivitiesService
import xyz.be.customer.newHome.activity.HandleNotificationTransActivity
import xyz.be.customer.platform.tracking.trackComponentViewWithName
import xyz.be.customer.utils.applyCustomSound
import xyz.be.customer.utils.applyNotificationSound
import xyz.be.customer.utils.hideRightIcon
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.FontUtil

class MessagingHandler : KoinComponent {

    // Khởi tạo an toàn (chỉ lấy khi dùng tới)
    private val context: Context by inject()
    private val contextSupporter: AppContextSupporter by inject()

    // Wake lock chỉ được tạo khi dùng tới
    private val wakeLock: PowerManager.WakeLock by lazy {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired.
        // The tag is the class's simple name.
        pm.newWakeLock(
            PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
            MessagingHandler::class.java.simpleName
        )
    }

    // Hủy thông báo đơn giản đang hiển thị
    private fun cancelNotification(context: Context) {
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Only the slot with NOTIFICATION_ID_SIMPLE is cleared. NOTIFICATION_ID_DEFAULT has the
        // same value, so a driver notification posted earlier is cleared too.
        mNotificationManager.cancel(NOTIFICATION_ID_SIMPLE)
    }

    /**
     * Draws the ETA text centred near the top of the drawable, with the localized R.string.min
     * label below it, in a white medium font, and returns the result as a large-icon bitmap. The
     * TextViews are never shown; they only supply a paint with the font and a screen-scaled text
     * size.
     */
    private fun renderTextBitmap(
        context: Context,
        drawable: Drawable,
        text: String,
        fontSize: Float
    ): Bitmap {
        // Bitmap có sẵn thì trả về luôn, không vẽ chữ
        val bitmap = if (drawable is BitmapDrawable && (drawable as BitmapDrawable).bitmap != null) {
            return drawable.bitmap
        } else {
            val width = drawable.intrinsicWidth
            val height = drawable.intrinsicHeight

            // Đảm bảo kích thước bắt buộc dương
            if (width > 0 && height > 0) {
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            } else {
                // Kích thước tối thiểu
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }
        }

        // TextView.setTextSize takes sp, so its paint ends up with the size in pixels. For
        // example, fontSize 16 on a density-3 screen with the default font scale gives a 48px
        // paint.
        val tv = TextView(context).apply {
            this.text = text
            this.textSize = fontSize
            typeface = FontUtil.getTypeface(FontUtil.FontType.MEDIUM)
        }

        val txtBound = Rect()
        val paintText = tv.paint.apply {
            // The ETA bounds are measured before drawing so the label's baseline can be placed
            // below the ETA. Only the height of the bounds is used later.
            getTextBounds(text, 0, tv.length(), txtBound)
            textAlign = Paint.Align.CENTER
            color = Color.WHITE
        }

        val tvMin = TextView(context).apply {
            setText(R.string.min)
            // The label is 4 sp smaller than the ETA, so a fontSize of 16 gives 12 sp.
            textSize = fontSize - 4
            typeface = FontUtil.getTypeface(FontUtil.FontType.MEDIUM)
        }

        val txtBoundMin = Rect()
        val paintTextMin = tvMin.paint.apply {
            getTextBounds(context.getString(R.string.min), 0, tvMin.length(), txtBoundMin)
            textAlign = Paint.Align.CENTER
            color = Color.WHITE
        }

        // The canvas wraps the new bitmap, so everything drawn here ends up in the bitmap that is
        // returned.
        val canvas = Canvas(bitmap)
        drawable.apply {
            // The drawable is stretched over the whole bitmap as a background before any text is
            // drawn on top.
            setBounds(0, 0, canvas.width, canvas.height)
            draw(canvas)
        }

        // drawText takes a baseline, and CENTER alignment makes x the horizontal middle. The ETA
        // baseline sits 24 dp from the top.
        canvas.drawText(text, (canvas.width / 2).toFloat(), Utils.dpToPxFloat(context, 24), paintText)
        // The label baseline is 26 dp plus the measured ETA height. For example, at density 3 with
        // an ETA height of 30px, it lands at 78 + 30 = 108px.
        canvas.drawText(
            context.getString(R.string.min),
            (canvas.width / 2).toFloat(),
            Utils.dpToPxFloat(context, 26) + txtBound.height(),
            paintTextMin
        )

        return bitmap
    }

    /**
     * Posts a notification under notificationID. The tap target depends on intentEvent and app
     * state, and the large icon is either an ETA badge or the app icon, with a colorized
     * status-bar colour. Any exception while building or posting is printed and swallowed, so
     * callers never see failures.
     */
    private fun showDriverNotification(
        context: Context, title: String, message: String,
        notificationID: Int, eta: String?, soundMode: Int, intentEvent: String,
        soundName: String, bundle: Bundle,
    ) {
        // A silent push returns before anything is posted and before the wake lock is taken. The
        // caller's broadcasts and events have already been sent by then.
        if (bundle.getBoolean("is_silent_push", false)) return

        try {
            val when_ = System.currentTimeMillis()
            // Each sound gets its own channel id, because a channel's sound cannot be changed once
            // it exists. For example, soundName "bell" gives "default_007_bell", and an empty name
            // gives "default_007".
            val channelId =
                if (soundName.isNotEmpty()) "default_007_$soundName" else "default_007"

            val mNotificationManager = createChannel(context, channelId, soundName)
            val resultIntent = Intent()

            // Case is ignored, so "RIDE_ACCEPTED" also matches and adds the lowercase event extra.
            val isRideAccepted = "ride_accepted".equals(intentEvent, ignoreCase = true)

            if (isRideAccepted) {
                resultIntent.putExtra("event", "ride_accepted")
            }

            // HandleNotificationTransActivity is opened only for an empty event or ride_accepted,
            // and only while the app is in the foreground and the user has finished sign up. Every
            // other case, including a null user, goes through SplashInitActivity.
            if ((intentEvent.isEmpty()) || isRideAccepted) {
                val userData = Data.getUserData()

                if (contextSupporter.isAppInForeground() && userData != null && userData.isSignUpSuccessfully) {
                    resultIntent.setClass(context, HandleNotificationTransActivity::class.java)
                } else {
                    resultIntent.setClass(context, SplashInitActivity::class.java)
                }
            } else {
                resultIntent.setClass(context, SplashInitActivity::class.java)
            }

            // The caller's bundle is added as extras, so engagement_id, deep_link and the other
            // keys reach whichever activity opens.
            resultIntent.putExtras(bundle)
            // CLEAR_TOP with SINGLE_TOP reuses a running instance of the target activity and
            // clears the activities above it, instead of stacking a new copy.
            resultIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Intents with different actions are never treated as the same PendingIntent. The
            // timestamp action therefore keeps each notification's extras from being merged into
            // an earlier pending intent.
            resultIntent.action = "NOTIFICATION_ACTION_" + System.currentTimeMillis()

            val pendingIntent = resultIntent.createPendingIntent(context, 0)

            val builder = NotificationCompat.Builder(context, channelId)

            // Notifications for an empty event or ride_accepted stay in the shade after a tap; all
            // others are removed when tapped.
            if (intentEvent.isEmpty() || isRideAccepted) {
                builder.setAutoCancel(false)
            } else {
                builder.setAutoCancel(true)
            }


            builder.apply {
                setStyle(NotificationCompat.BigTextStyle().bigText(message))
                setContentText(message)
                setChannelId(channelId)
                setTicker(message)
                context.applyNotificationSound(this, soundMode, soundName)
                setWhen(when_)

                // Both callers in this class pass null for eta, so they get the mipmap icon. A
                // non-null eta is drawn onto the circle drawable at 16 sp.
                if (eta != null) {
                    val drawable =
                        ContextCompat.getDrawable(context, R.drawable.circle_theme_size)
                    // If the circle drawable cannot be loaded, no large icon is set.
                    drawable?.let {
                        setLargeIcon(renderTextBitmap(context, it, eta, 16f))
                    }
                } else {
                    setLargeIcon(
                        BitmapFactory.decodeResource(
                            context.resources,
                            R.mipmap.notification_icon
                        )
                    )
                }

                setSmallIcon(R.drawable.notification_icon_small)
                setColor(ContextCompat.getColor(context, R.color.colorStatusBar))
                setColorized(true)
                applyPadTitle(this, context, title)
                setContentIntent(pendingIntent)
                applyPendingIntentFlags(this)
                applyPendingIntentDefaults(this)
            }

            // hideRightIcon and applyCustomSound work on the built Notification, so they must run
            // after build and before notify.
            val notification = builder.build()
            context.hideRightIcon(notification)
            context.applyCustomSound(notification, soundName)
            // Posting with an id that is already shown replaces that notification instead of
            // adding a second one.
            mNotificationManager.notify(notificationID, notification)
            // A timed acquire releases itself after 15000 ms, so no release call is needed here.
            acquireWakeLock(15000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts a plain notification with no large icon or colour, always under
     * NOTIFICATION_ID_SIMPLE, so each new one replaces the last. It always auto-cancels on tap and
     * chooses its target activity the same way as the empty-event case of showDriverNotification.
     */
    private fun showSimpleNotification(
        context: Context, title: String, message: String,
        soundMode: Int, soundName: String, bundle: Bundle,
    ) {
        if (bundle.getBoolean("is_silent_push", false)) return

        // The current simple notification is cancelled before the new one is built. A silent push
        // returns earlier and leaves that notification in place.
        cancelNotification(context)
        try {
            val whenNOTIFI = System.currentTimeMillis()
            val channelId =
                if (soundName.isNotEmpty()) "default_007_$soundName" else "default_007"
            val mNotificationManager = createChannel(context, channelId, soundName)

            val userData = Data.getUserData()
            val resultIntent =
                if (contextSupporter.isAppInForeground() && userData != null && userData.isSignUpSuccessfully) {
                    Intent(context, HandleNotificationTransActivity::class.java)
                } else {
                    Intent(context, SplashInitActivity::class.java)
                }

            resultIntent.putExtras(bundle)
            resultIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The timestamp action serves the same purpose as in showDriverNotification: each
            // notification keeps its own extras.
            resultIntent.action = "NOTIFICATION_ACTION_" + System.currentTimeMillis()

            val pendingIntent =
                resultIntent.createPendingIntent(context, 0)
            val builder = NotificationCompat.Builder(context, channelId)

            builder.setAutoCancel(true)
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
            builder.setContentText(message)
            builder.setTicker(message)
            builder.setChannelId(channelId)

            context.applyNotificationSound(builder, soundMode, soundName)

            builder.setWhen(whenNOTIFI)
            applyPadTitle(builder, context, title)
            builder.setContentIntent(pendingIntent)
            applyPendingIntentFlags(builder)
            applyPendingIntentDefaults(builder)

            val notification = builder.build()
            context.hideRightIcon(notification)
            context.applyCustomSound(notification, soundName)
            mNotificationManager.notify(NOTIFICATION_ID_SIMPLE, notification)
            // Each posted notification takes another 15-second timed hold on the same lock.
            acquireWakeLock(15000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On Android O and above, registers the channel for channelId; on every version, returns the
     * NotificationManager. Registering an id that already exists only updates its name and
     * description, so the importance and sound set here take effect only when the channel is first
     * created.
     */
    private fun createChannel(
        context: Context,
        channelId: String,
        nameResourceSound: String,
    ): NotificationManager {
        val mNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels do not exist below Android O, and the channel id set on the builder is ignored
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.notification_channel_default)
            val description =
                context.getString(R.string.notification_channel_description_default)
            // IMPORTANCE_HIGH lets notifications on this channel make sound and appear as
            // heads-up.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel =
                NotificationChannel(channelId, name, importance)
            mChannel.description = description
            try {
                if (nameResourceSound.isNotEmpty()) {
                    // The URI points to the raw resource named nameResourceSound in this package,
                    // referenced by its numeric resource id.
                    val soundPath =
                        "android.resource://" + context.packageName + "/" + context.resources.getIdentifier(
                            nameResourceSound, "raw", context.packageName
                        )
                    mChannel.setSound(
                        Uri.parse(soundPath),
                        AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build()
                    )
                    // Lights and vibration are enabled only for channels that have a custom sound.
                    mChannel.enableLights(true)
                    mChannel.enableVibration(true)
                }
            } catch (e: Exception) {
                // If setting the sound fails, the error is printed and the channel is still
                // created with the default sound.
                e.printStackTrace()
            }
            mNotificationManager.createNotificationChannel(mChannel)
        }
        return mNotificationManager
    }

    /**
     * Sends only the be_clean local broadcast, with no notification, event or live activity
     * update.
     */
    private fun broadcastClean() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
            Intent("be_clean")
        )
    }

    /**
     * Tells in-app listeners that the driver has arrived and refreshes the live activity. It then
     * posts a notification whose extras force the in-trip screen and carry the trip id, service
     * group and deep link.
     */
    private fun handleDriverArrived(jsonObject: JSONObject) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
            Intent("driver_arrived")
        )
        AppEventCenter.notifyTransportTripChangeStatus()
        LiveActivitiesService.requestFetch(context)
        // The title falls back to the app name. The message has no fallback and is empty when
        // missing.
        val title = jsonObject.optString("title", context.getString(R.string.app_name))
        val message = jsonObject.optString("message")
        val isCallDriver = jsonObject.optInt("push_call_driver", 0)
        val phoneNo = jsonObject.optString("phone_no", "")
        val id = jsonObject.optLong("engagement_id", 0)
        val isSilentPush = jsonObject.optBoolean("is_silent_push")
        // play_sound defaults to 1 when absent and is passed on as soundMode.
        val soundNotify = jsonObject.optInt("play_sound", 1)
        val nameSound = jsonObject.optString("sound", "")
        val serviceGroupId = jsonObject.optInt("service_group_id", 0)
        val deeplink = jsonObject.optString("deep_link")
        val bundle = Bundle().apply {
            putLong("engagement_id", id)
            putBoolean("force_go_to_in_trip_trans", true)
            putBoolean("is_silent_push", isSilentPush)
            putInt("key_service_group_id", serviceGroupId)
            putString("deep_link", deeplink)
        }
        // The driver notification is used only when push_call_driver is 1 and a phone number is
        // present. The phone number is not put into the bundle. The empty event means the
        // notification stays after a tap.
        if (isCallDriver == 1 && phoneNo.isNotEmpty())
        {
            showDriverNotification(
                context,
                title,
                message,
                NOTIFICATION_ID_DEFAULT,
                null,
                soundNotify,
                "",
                nameSound,
                bundle
            )
        } else {
            showSimpleNotification(
                context,
                title,
                message,
                soundNotify,
                nameSound,
                bundle
            )
        }
    }

    /**
     * Handles a trip being sent back to driver search: closes in-trip screens, ends the live
     * activity session named by session_id, fires the cancel-closed then redispatch events, logs a
     * snackbar view and posts a simple notification.
     */
    private fun handleReDispatch(jsonObject: JSONObject) {
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        localBroadcastManager.sendBroadcast(
            Intent(ACTION_RE_DISPATCH)
        )
        localBroadcastManager.sendBroadcast(
            Intent(ACTION_REMOVE_INTRIP)
        )
        LiveActivitiesService.cancelSession(context, jsonObject.optString("session_id"))

        // Stop ride -> dispatch again
        AppEventCenter.let {
            it.notifyCancelClosed()
            it.notifyTransportTripRedispatch()
        }
        BeAppTracking.trackComponentViewWithName("ride_find_driver", "snackbar_redispatch", null)
        val soundNotify = jsonObject.optInt("play_sound", 1)
        val nameSound = jsonObject.optString("sound")
        val title =
            jsonObject.optString(HEADER_CONTENT, context.getString(R.string.redispatch_title))
        val message = jsonObject.optString(
            BODY_CONTENT,
            context.getString(R.string.redispatch_description)
        )
        val isSilentPush = jsonObject.optBoolean("is_silent_push")
        // The bundle carries no engagement_id or force flag here, so the tap opens the target
        // activity with only the silent flag.
        val bundle = Bundle().apply {
            putBoolean("is_silent_push", isSilentPush)
        }
        showSimpleNotification(
            context,
            title,
            message,
            soundNotify,
            nameSound,
            bundle
        )
    }

    private fun handleRideAccepted(jsonObject: JSONObject) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
            Intent("ride_accepted")
        )
        AppEventCenter.notifyTransportTripChangeStatus()
        LiveActivitiesService.requestFetch(context)

        // engagement_id defaults to 0 when missing.
        val id = jsonObject.optLong("engagement_id", 0)
        val isCallDriver = jsonObject.optInt("push_call_driver", 0)
        val phoneNo = jsonObject.optString("phone_no", "")
        val title = jsonObject.optString(HEADER_CONTENT, context.getString(R.string.app_name))
        val message = jsonObject.optString(
            BODY_CONTENT,
            context.getString(R.string.request_accepted_message)
        )
        val soundNotify = jsonObject.optInt("play_sound", 1)
        val nameSound = jsonObject.optString("sound", "")
        val isSlientPush = jsonObject.optBoolean("is_silent_push", false)
        val serviceGroupId = jsonObject.optInt("service_group_id", 0)
        val deeplink = jsonObject.optString("deep_link")
        val bundle = Bundle().apply {
            putLong("engagement_id", id)
            putBoolean("force_go_to_in_trip_trans", true)
            putBoolean("is_silent_push", isSlientPush)
            putInt("key_service_group_id", serviceGroupId)
            putString("deep_link", deeplink)
        }
        // Passing "ride_accepted" adds an event=ride_accepted extra to the tap intent and keeps
        // the notification after a tap.
        if (isCallDriver == 1 && phoneNo.isNotEmpty()) {
            showDriverNotification(
                context,
                title,
                message,
                NOTIFICATION_ID_DEFAULT,
                null,
                soundNotify,
                "ride_accepted",
                nameSound,
                bundle
            )
        } else {
            showSimpleNotification(
                context,
                title,
                message,
                soundNotify,
                nameSound,
                bundle
            )
        }
    }

    /**
     * Closes in-trip screens and broadcasts the ride end. It then fires the cancel-closed,
     * trip-end and ride-end events in that order, updates the live activity and posts a simple
     * notification with the ended message.
     */
    private fun handleRideEnded(jsonObject: JSONObject) {
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        localBroadcastManager.sendBroadcast(
            Intent(ACTION_REMOVE_INTRIP)
        )
        localBroadcastManager.sendBroadcast(
            Intent(ACTION_RIDE_END)
        )
        AppEventCenter.let {
            it.notifyCancelClosed()
            it.notifyTransportTripEnd()
            it.notifyInTripInvoiceRideEnd()
        }
        LiveActivitiesService.requestFetch(context)

        val title = jsonObject.optString(HEADER_CONTENT, context.getString(R.string.app_name))
        val message = jsonObject.optString(
            BODY_CONTENT,
            context.getString(R.string.your_ride_has_ended)
        )
        val isSlientPush = jsonObject.optBoolean("is_silent_push")
        val soundNotify = jsonObject.optInt("play_sound", 1)
        val nameSound = jsonObject.optString("sound", "")
        val bundle = Bundle().apply {
            putBoolean("is_silent_push", isSlientPush)
        }
        showSimpleNotification(
            context,
            title,
            message,
            soundNotify,
            nameSound,
            bundle
        )
    }

    private fun handleRideRejected(jsonObject: JSONObject) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
            Intent(ACTION_REMOVE_INTRIP)
        )
        AppEventCenter.let {
            it.notifyCancelClosed()
        }
        // There is no fallback here: a missing title gives an empty string, which is also what the
        // broadcast and the reject event receive.
        val title = jsonObject.optString(HEADER_CONTENT)
        val message =
            jsonObject.optString(BODY_CONTENT, context.getString(R.string.ride_cancelled_by_driver))
        // The title and message are sent on the reject broadcast under the same "title" and
        // "message" keys they were read from.
        val broadcast = Intent(ACTION_RIDE_REJECT_BY_DRIVER).apply {
            putExtra(HEADER_CONTENT, title); putExtra(BODY_CONTENT, message)
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast)
        LiveActivitiesService.cancelSession(context, jsonObject.optString("session_id"))

        AppEventCenter.notifyTransportTripRejectByDriver(title, message)
        val isSilentPush = jsonObject.optBoolean("is_silent_push")
        val bundle = Bundle().apply {
            putBoolean("is_silent_push", isSilentPush)
        }
        val soundNotify = jsonObject.optInt("play_sound", 1)
        val nameSound = jsonObject.optString("sound")
        showSimpleNotification(
            context,
            title,
            message,
            soundNotify,
            nameSound,
            bundle
        )
    }

    /**
     * Broadcasts the ride start, fires cancel-closed then status-change events, updates the live
     * activity, and posts a simple notification whose extras force the in-trip screen.
     */
    private fun handleRideStarted(jsonObject: JSONObject) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
            Intent(ACTION_RIDE_STARTED)
        )
        AppEventCenter.let {
            it.notifyCancelClosed()
            it.notifyTransportTripChangeStatus()
        }
        LiveActivitiesService.requestFetch(context)

        val id = jsonObject.optLong("engagement_id", 0)
        val isSlientPush = jsonObject.optBoolean("is_silent_push")
        val title = jsonObject.optString(HEADER_CONTENT, context.getString(R.string.app_name))
        val message = jsonObject.optString(
            BODY_CONTENT,
            context.getString(R.string.your_ride_has_started)
        )
        val soundNotify = jsonObject.optInt("play_sound", 1)
        val nameSound = jsonObject.optString("sound", "")
        val serviceGroupId = jsonObject.optInt("service_group_id", 0)
        val deeplink = jsonObject.optString("deep_link")
        val bundle = Bundle().apply {
            putLong("engagement_id", id)
            putBoolean("force_go_to_in_trip_trans", true)
            putBoolean("is_silent_push", isSlientPush)
            putInt("key_service_group_id", serviceGroupId)
            putString("deep_link", deeplink)
        }
        showSimpleNotification(
            context,
            title,
            message,
            soundNotify,
            nameSound,
            bundle
        )
    }

    /**
     * Forwards the driver position to AppEventCenter only, with no broadcast or notification.
     * Missing fields become 0.0 coordinates and trip id "0".
     */
    private fun handleDriverLocation(jsonObject: JSONObject) {
        val lat = jsonObject.optDouble("driver_latitude", 0.0)
        val lng = jsonObject.optDouble("driver_longitude", 0.0)
        val tripId = jsonObject.optLong("engagement_id", 0).toString()
        AppEventCenter.notifyTransportTripDriverLocation(TripDriverLocation(tripId, lat, lng)
        )
    }

    private fun acquireWakeLock(timeMls: Long) {
        // The first call creates the lazy wake lock, which later calls reuse.
        wakeLock.acquire(timeMls)
    }

    /**
     * Routes a push payload by its integer flag and runs the handler synchronously on the caller's
     * thread. A missing flag reads as 0, and a flag not listed below is ignored.
     */
    fun dispatch(jsonObject: JSONObject) {
        val flag: Int = jsonObject.optInt("flag")

        when (flag) {
            PushFlags.RIDE_ACCEPTED.getOrdinal() -> {
                handleRideAccepted(jsonObject)
            }

            PushFlags.RIDE_REJECTED_BY_DRIVER.getOrdinal() -> {
                handleRideRejected(jsonObject)
            }

            PushFlags.RE_DISPATCH.getOrdinal() -> {
                handleReDispatch(jsonObject)
            }

            PushFlags.DRIVER_ARRIVED.getOrdinal() -> {
                handleDriverArrived(jsonObject)
            }

            PushFlags.RIDE_STARTED.getOrdinal() -> {
                handleRideStarted(jsonObject)
            }

            PushFlags.RIDE_ENDED.getOrdinal() -> {
                handleRideEnded(jsonObject)
            }

            PushFlags.SEND_DRIVER_LOCATION.getOrdinal() -> {
                handleDriverLocation(jsonObject)
            }

            PushFlags.BE_CLEAN.getOrdinal() -> {
                broadcastClean()
            }
        }
    }

    companion object {
        /**
         * Both ids are 1, so simple and driver notifications share one slot and replace each
         * other.
         */
        private const val NOTIFICATION_ID_SIMPLE = 1
        private const val NOTIFICATION_ID_DEFAULT = 1

        /**
         * These are local broadcast actions; receivers must register for these exact strings.
         */
        private const val ACTION_REMOVE_INTRIP = "close_chat_or_other_screen_in_trip"

        private const val ACTION_RIDE_END = "ride_end"
        private const val ACTION_RIDE_REJECT_BY_DRIVER = "ride_rejected_by_driver"
        private const val ACTION_RE_DISPATCH = "re_dispatch"
        private const val ACTION_RIDE_STARTED = "ride_started"
        /**
         * These also serve as payload keys and as extra keys on the reject broadcast.
         */
        private const val HEADER_CONTENT = "title"
        private const val BODY_CONTENT = "message"
    }
}
