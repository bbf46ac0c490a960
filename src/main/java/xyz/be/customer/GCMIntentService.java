/*
 * Receives push messages for the customer app, pulls a JSON payload out of the message data, and
 * routes it by its "flag" and "product_type" fields. Depending on the flag, it sends local
 * broadcasts, fires events on AppEventCenter, hands the raw text to MessagingDispatcher or the
 * call module, or posts a notification through one of the show* builders. All builders follow the
 * same steps: honour "is_silent_push", derive a channel id from the sound name, let
 * getNotificationManager create that channel, build and post, then hold a wake lock for 15
 * seconds. The shared wake lock is created in onCreate, and onNewToken saves refreshed tokens on a
 * background thread.
 */
package xyz.be.customer;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.clevertap.android.sdk.pushnotification.fcm.CTFcmMessageHandler;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

import app.util.list.ObjectListFactory;

import xyz.be.be_call.BeCall;
import xyz.be.common.AppEventCenter;
import xyz.be.core.AppContextSupporter;
import xyz.be.core.AppEventContracts;
import xyz.be.core.TripNoDriverInfo;
import xyz.be.core.data.sharedpreferences.Prefs;
import xyz.be.core.tracking.IDeliveryTracking;
import xyz.be.core.user.UserManager;
import xyz.be.core.util.LocaleHelper;
import xyz.be.customer.cdp.GCMIntentServiceCDP;
import xyz.be.customer.chat.activities.ChatActivity;
import xyz.be.customer.chat.utils.ChatReadStatusManager;
import xyz.be.customer.chat.utils.CleanUnreadMessageHandler;
import xyz.be.customer.datastructure.AppLinkIndex;
import xyz.be.customer.datastructure.PushFlags;
import xyz.be.customer.food.FoodDeliveryStatus;
import xyz.be.customer.live_activities.LiveActivitiesService;
import xyz.be.customer.message.MessagingDispatcher;
import xyz.be.customer.message.MessagingSource;
import xyz.be.customer.newHome.activity.HandleNotificationTransActivity;
import xyz.be.customer.newHome.enums.ServiceEnum;
import xyz.be.customer.newHome.utils.DeepLink;
import xyz.be.customer.otpconfirm.OTPConfirmActivity;
import xyz.be.customer.utils.NotificationUtilKt;
import xyz.be.customer.utils.Utils;
import xyz.be.customer.v3.utils.FontUtil;
import xyz.be.delivery.NotifyUtils;
import xyz.be.model.type.EngagementStatus;

/**
 * Messages arrive through onMessageReceived, which the messaging service calls off the main
 * thread. Every handler below reaches the shared wakeLock field, so onCreate must have run first.
 */
public class GCMIntentService extends FirebaseMessagingService implements Constants {

    /**
     * Lazy handles read with getValue() and a cast at each use. The app context one answers
     * whether the app is in the foreground and which activity is current.
     */
    private Lazy appContextLazy = KoinJavaComponent.inject(AppContextSupporter.class);
    /**
     * Never resolved here: it is passed as is to NotifyUtils on every delivery update.
     */
    private Lazy deliveryTrackingLazy = KoinJavaComponent.inject(IDeliveryTracking.class);
    /**
     * Only used by updatePushToken to store a refreshed token.
     */
    private Lazy userManagerLazy = KoinJavaComponent.inject(UserManager.class);


    /**
     * Removes every notification this app has posted, including the shared ids 1 and 1212 and the
     * random chat ids.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Id 1 is the id showSimpleNotification always posts under, and several
     * showNotificationWithIcon, OTP and group-order calls use it too. Cancelling it drops
     * whichever of those is showing.
     */
    public static void cancelDefaultNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }

    /**
     * Created once in onCreate and reused by every acquireWakeLock call. Each acquire carries its
     * own 15 second timeout, so back-to-back notifications each keep the lock for their own 15
     * seconds.
     */
    private PowerManager.WakeLock wakeLock;


    /**
     * FULL_WAKE_LOCK combined with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired, so a
     * new notification lights the display. The class name serves as the lock tag.
     */
    private void createWakeLock() {

        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, GCMIntentService.class.getName());
    }

    /**
     * Builds the large icon for the ETA notification. It draws the drawable into a new bitmap,
     * writes txt centred near the top, and writes the localized "min" label below it. When the
     * drawable is already a BitmapDrawable holding a bitmap, that bitmap is returned as is and no
     * text is drawn onto it.
     */
    public static Bitmap createLargeIcon(Context context, Drawable drawable, String txt,
                                         float TextSize) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Bitmap.createBitmap rejects a zero or negative size, and drawables without an intrinsic
        // size report -1. Such a drawable gets a 1x1 bitmap instead, so the call does not throw.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Config.ARGB_8888);
        }

        // A throwaway TextView is used only to get a TextPaint set up with the requested size in
        // sp and the medium app font. The view itself is never drawn.
        TextView numTv = new TextView(context);
        numTv.setText(txt);
        numTv.setTextSize(TextSize);
        numTv.setTypeface(FontUtil.getTypeface(FontUtil.FontType.MEDIUM));
        Rect textRect = new Rect();
        TextPaint numPaint = numTv.getPaint();
        // The bounds of the whole string are measured so the label below can be offset by the
        // number's real height. numTv.length() equals txt's length because the view was just given
        // txt.
        numPaint.getTextBounds(txt, 0, numTv.length(), textRect);
        // Centre alignment makes the x passed to drawText the middle of the text rather than its
        // left edge.
        numPaint.setTextAlign(Align.CENTER);
        numPaint.setColor(Color.WHITE);

        TextView minTv = new TextView(context);
        minTv.setText(R.string.min);
        // The label is 4 sp smaller than the number: with the 16 sp passed for ETA icons it is
        // drawn at 12 sp.
        minTv.setTextSize(TextSize - 4f);
        minTv.setTypeface(FontUtil.getTypeface(FontUtil.FontType.MEDIUM));
        Rect minRect = new Rect();
        TextPaint minPaint = minTv.getPaint();
        // Measured for completeness; only textRect, not minRect, is used when placing the label.
        minPaint.getTextBounds(context.getString(R.string.min), 0, minTv.length(), minRect);
        minPaint.setTextAlign(Align.CENTER);
        minPaint.setColor(Color.WHITE);

        Canvas canvas = new Canvas(bitmap);
        // Stretches the drawable over the whole bitmap, so the 1x1 fallback becomes a single pixel
        // of the drawable.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);


        // The x coordinate uses integer division: a 101 px wide bitmap centres the text at x = 50.
        // The y value is a baseline 24 dp from the top.
        canvas.drawText(txt, canvas.getWidth() / 2,
                Utils.dpToPx(context, 24),
                numPaint);

        // The label's baseline sits 26 dp plus the number's measured height below the top. For
        // example, a number 14 px tall puts it at dpToPx(26) + 14, so the two lines never overlap
        // whatever the font size.
        canvas.drawText(context.getString(R.string.min), canvas.getWidth() / 2, Utils
                        .dpToPx(context, 26) + textRect.height(),
                minPaint);

        return bitmap;
    }

    /**
     * Posts a notification whose large icon is either a text badge or the app icon. It is used for
     * ride accepted with a driver phone, driver ETA, order dispatch and status change. clsNamePara
     * decides both the target activity and whether tapping dismisses the notification.
     */
    private void showNotificationWithIcon(Context context, String title,
                                          String message, int notId,
                                          String txt, int play_sound, String clsNamePara, String sound, Bundle bundleData) {

        // Silent pushes stop here, before any channel is created. bundleData must not be null;
        // every caller passes a fresh Bundle.
        if(bundleData.getBoolean("is_silent_push", false)) {
            return;
        }

        try {

            long when = System.currentTimeMillis();

            // Channel id is "default_007" plus "_" and the sound name when one is given: sound
            // "ding" gives "default_007_ding", while null or empty leaves "default_007". A
            // channel's sound cannot change once created, so each sound needs its own channel id.
            String newSound = "default_007";

            if(!Utils.isNullOrEmpty(sound)) {
                newSound += "_" + sound;
            }

            // Creates or refreshes the channel for newSound; it must exist on API 26+ before
            // notify() is called with that channel id.
            NotificationManager mNotificationManager = getNotificationManager(this, newSound, sound);

            Intent notificationIntent = new Intent();

            String clsName = clsNamePara;
            // "ride_accepted" is a marker, not a class name. It adds the "event" extra and is then
            // treated like an empty class name, so it uses the foreground-aware routing and a
            // notification that stays after being tapped.
            if ("ride_accepted".equalsIgnoreCase(clsNamePara)) {
                notificationIntent.putExtra("event", "ride_accepted");
                clsName = "";
            }

            if (TextUtils.isEmpty(clsName)) {
                // The in-app handler is used only when the app is in the foreground and a
                // signed-up user exists. Otherwise, and for every non-empty class name, the tap
                // goes through SplashInitActivity.
                if (((AppContextSupporter) appContextLazy.getValue()).isAppInForeground() && Data.getUserData() != null && Data.getUserData().isSignUpSuccessfully()) {
                    notificationIntent.setClass(context, HandleNotificationTransActivity.class);
                } else {
                    notificationIntent.setClass(context, SplashInitActivity.class);
                }
            } else {
                notificationIntent.setClass(context, SplashInitActivity.class);
            }

            // Bundle extras are copied after "event", so a bundle key named "event" would replace
            // the marker.
            notificationIntent.putExtras(bundleData);
            // CLEAR_TOP with SINGLE_TOP lets an existing instance of the target activity receive
            // the intent through onNewIntent instead of a second instance stacking up.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pi = PendingIntentExKt.createPendingIntent(notificationIntent, context, 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context, newSound);
            // Notifications opened through the foreground-aware path stay in the shade after a
            // tap; those with a class name are removed when tapped.
            if (TextUtils.isEmpty(clsName)) {
                builder.setAutoCancel(false);
            } else {
                builder.setAutoCancel(true);
            }
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            builder.setContentText(message);
            builder.setChannelId(newSound);
            builder.setTicker(message);
            // Sound is applied twice, once to the builder here and again to the built Notification
            // below. build() must therefore come before applyDefaults and applySound, which take
            // the finished object.
            NotificationUtilKt.applyNotificationSound(context, builder, play_sound, sound);
            builder.setWhen(when);

            // Only the DRIVER_ETA path passes a non-null txt, which becomes the number drawn on
            // the theme circle at 16 sp. Every other caller gets the app icon decoded from
            // resources.
            if (txt != null) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.circle_theme_size);
                builder.setLargeIcon(createLargeIcon(context, drawable, txt, 16));
            }
            else {
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.notification_icon));
            }

            builder.setSmallIcon(R.drawable.notification_icon_small);
            builder.setColor(ContextCompat.getColor(context, R.color.colorStatusBar));
            builder.setColorized(true);

            PendingIntentExKt.applyPadTitle(builder, context, title);
            builder.setContentIntent(pi);
            PendingIntentExKt.applyPendingIntentFlags(builder);
            PendingIntentExKt.applyPendingIntentDefaults(builder);
            Notification notification = builder.build();

            NotificationUtilKt.hideRightIcon(context, notification);
            NotificationUtilKt.applyCustomSound(context, notification, sound);
            // Posting under an id that is already showing replaces that notification. Id 1 is
            // shared, so an ETA update replaces a ride-accepted notice.
            mNotificationManager.notify(notId, notification);

            // Keeps the screen lock acquired for 15 seconds so the freshly posted notification is
            // seen.
            acquireWakeLock(15000L);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }


    /**
     * Returns the system notification manager. On API 26 and above it first registers a
     * high-importance channel under channelId, with the default localized name and description.
     * Calling createNotificationChannel again with an existing id only updates its name and
     * description, which is why callers put the sound name into the id.
     */
    public static NotificationManager getNotificationManager(Context context, String channelId, String sound) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.notification_channel_default);
            String description = context.getString(R.string.notification_channel_description_default);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel_default = new NotificationChannel(channelId, name, importance);
            channel_default.setDescription(description);

            try {
                if(!Utils.isNullOrEmpty(sound)) {
                    // The sound name is looked up as a raw resource of this package. getIdentifier
                    // returns 0 when no raw resource has that name, and the URI is then built with
                    // 0 as its last segment.
                    int resId = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
                    channel_default.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + resId), new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build());
                    // Lights and vibration are enabled only for channels that carry a custom
                    // sound; the plain "default_007" channel keeps the channel defaults.
                    channel_default.enableLights(true);
                    channel_default.enableVibration(true);
                }
            } catch (Exception err) {
                err.printStackTrace();
            }

            notificationManager.createNotificationChannel(channel_default);
        }

        return notificationManager;
    }

    /**
     * Picks which chat a message belongs to, marks it unread where a tracker exists, and posts or
     * merely announces the message. Throws JSONException when "message" is not a JSON object;
     * onMessageReceived catches that.
     */
    private void handleChatNotification(
            JSONObject json,
            String sound,
            String title,
            int tab_index,
            int play_sound,
            int engagement_id,
            int food_order_id,
            int clean_order_id,
            int booking_id
    ) throws JSONException {
        Activity currentActivity = ((AppContextSupporter) appContextLazy.getValue()).getCurrentActivity();
        String id;
        ServiceEnum source;

        // The ids are checked in order: engagement alone, then food, then clean. For example,
        // engagement 55 with food and clean at -1 gives TRANS "55". Engagement 55 with food 10
        // gives FOOD "10". All three at -1 returns without any broadcast.
        if (engagement_id != -1 && food_order_id == -1 && clean_order_id == -1) {
            id = engagement_id + "";
            source = ServiceEnum.TRANS;

            // Only transport chats go to ChatReadStatusManager and only clean chats go to
            // CleanUnreadMessageHandler; food chats are not marked here.
            ChatReadStatusManager.get(this).markUnread(id);
        } else if (food_order_id != -1) {
            id = food_order_id + "";
            source = ServiceEnum.FOOD;
        } else if (clean_order_id != -1) {
            id = clean_order_id + "";
            source = ServiceEnum.CLEAN;

            CleanUnreadMessageHandler.Companion.get(this).markUnread(id);
        } else {
            return;
        }

        // A booking id relabels any of the three as SCHEDULE but keeps the chosen id, so a
        // scheduled food chat still carries the food order id.
        if (booking_id != -1) {
            source = ServiceEnum.SCHEDULE;
        }

        boolean isChat;
        // When a chat screen is in front, it decides through canShowFragment(id) whether a
        // notification should be posted. Any other current activity, or none, always allows it.
        if (currentActivity instanceof xyz.be.customer.chat.activities.ChatActivity)
            isChat = ((ChatActivity) currentActivity).canShowFragment(id);
        else
            isChat = true;

        if (isChat) {
            JSONObject messageObject = json.getJSONObject("message");

            String message = messageObject.optString("chat_message", "");
            Bundle extras = new Bundle();
            extras.putSerializable("service", source);
            // Extras follow the service. TRANS sends engagement_id = id. SCHEDULE adds booking_id.
            // FOOD and CLEAN send the raw engagement id, which is "-1" when absent, plus order_id
            // = id.
            switch (source) {
                case TRANS:
                    extras.putString("engagement_id", id);
                    break;
                case SCHEDULE:
                    extras.putString("booking_id", String.valueOf(booking_id));
                    extras.putString("engagement_id", id);
                    break;
                case FOOD:
                case CLEAN:
                    extras.putString("engagement_id", engagement_id + "");
                    extras.putString("order_id", id);
                    break;
                default:
                    break;
            }
            // A random id from 0 to 999 lets several chat notifications stack instead of replacing
            // each other. show_dialog 0 with show_push 1 means it is always posted unless silent.
            showDefaultStyledNotification(this, title, message, new Random().nextInt(1000), AppLinkIndex.CHAT_PAGE.getOrdinal(), null, "", play_sound, 0, 1, tab_index, sound, extras);
            // Stored even when absent, in which case optString yields an empty string.
            Prefs.getDefault(this).put("chat_delivery_id", json.optString("delivery_id"));

            // Listeners of "new_message" and the chat event fire in both branches. Only this
            // branch includes the message text and posts a notification.
            Intent newMsgIntent = new Intent("new_message");
            newMsgIntent.putExtra("chat_message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(newMsgIntent);

            AppEventContracts.notifyNewChatMessage(AppEventCenter.INSTANCE);
        } else {
            Intent newMsgIntent = new Intent("new_message");
            LocalBroadcastManager.getInstance(this).sendBroadcast(newMsgIntent);

            AppEventContracts.notifyNewChatMessage(AppEventCenter.INSTANCE);
        }
    }

    /**
     * Triggers a rating fetch when an order or trip has finished. Product type 5 needs
     * order_status 2, and product type 7 needs the ended engagement status. has() keeps an absent
     * field from being compared as optInt's 0.
     */
    private void handleStatusEvent(JSONObject json, int product_type) {
        if (product_type == 5) {
            if (json.has("order_status") && json.optInt("order_status") == 2)
                AppEventContracts.notifyFetchRatingEvent(AppEventCenter.INSTANCE, null, 0, true);
        } else if (product_type == 7) {
            if (json.has("engagement_status") && json.optInt("engagement_status") == EngagementStatus.ENDED.getValue())
                AppEventContracts.notifyFetchRatingEvent(AppEventCenter.INSTANCE, null, 0, true);
        }
    }

    /**
     * Thin wrapper so both exit paths of onMessageReceived pass the still-unresolved tracking Lazy
     * the same way.
     */
    private void notifyDeliveryUpdate(JSONObject json, final Lazy deliveryTrackingLazy) {
        NotifyUtils.Companion.handleNotification(this, json, deliveryTrackingLazy);
    }

    /**
     * Returns true when the status matches one of the five listed values, ENDED included; any
     * other value, such as a cancelled status, returns false. The list is rebuilt on each call and
     * scanned linearly.
     */
    private boolean isActiveEngagement(int engagementStatus) {
        List<EngagementStatus> activeStatuses = ObjectListFactory.listOf(
                EngagementStatus.REQUESTED,
                EngagementStatus.ACCEPTED,
                EngagementStatus.ARRIVED,
                EngagementStatus.STARTED,
                EngagementStatus.ENDED
        );
        for (EngagementStatus status : activeStatuses) {
            if (status.getValue() == engagementStatus) {
                return true;
            }
        }
        return false;
    }

    /**
     * Relies on wakeLock having been built in onCreate; callers run it inside their own try so a
     * failure only skips the lock.
     */
    private void acquireWakeLock(long timeout) {
        wakeLock.acquire(timeout);
    }

    /**
     * Saving to UserManager comes first. If it throws, the later token update is skipped, and the
     * error is logged.
     */
    private void updatePushToken(String token) {
        try {
            ((UserManager) userManagerLazy.getValue()).saveToken(token);
            AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        } catch (Exception e) {
            // exception saving token
            e.printStackTrace();
        }
    }

    /**
     * Posts a plain big-text notification, always under id 1, that is dismissed when tapped. It
     * follows the same foreground-aware routing as the icon variant, but with no class name
     * choice.
     */
    private void showSimpleNotification(
            Context context,
            String title,
            String msg,
            int play_sound,
            String sound,
            Bundle bundleData
    ) {

        if(bundleData.getBoolean("is_silent_push", false)) {
            return;
        }
        // Runs before the silent check is passed: a non-silent simple notification first removes
        // whatever id 1 was showing.
        cancelDefaultNotification(context);
        try {

            long when = System.currentTimeMillis();

            String newSound = "default_007";

            if(!Utils.isNullOrEmpty(sound)) {
                newSound += "_" + sound;
            }


            NotificationManager mNotificationManager = getNotificationManager(this, newSound, sound);

            Intent notificationIntent;
            // A signed-up user in the foreground is taken to HandleNotificationTransActivity;
            // everyone else goes through SplashInitActivity, which receives the same extras.
            if (((AppContextSupporter) appContextLazy.getValue()).isAppInForeground() && Data.getUserData() != null && Data.getUserData().isSignUpSuccessfully()) {
                notificationIntent = new Intent(context, HandleNotificationTransActivity.class);
            } else {
                notificationIntent = new Intent(context, SplashInitActivity.class);
            }


            // Carries flags such as force_go_to_in_trip_trans, engagement_id and deep_link from
            // the caller to the opened activity.
            notificationIntent.putExtras(bundleData);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pi = PendingIntentExKt.createPendingIntent(notificationIntent, context, 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, newSound);
            builder.setAutoCancel(true);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
            builder.setContentText(msg);
            builder.setTicker(msg);
            builder.setChannelId(newSound);
            NotificationUtilKt.applyNotificationSound(context, builder, play_sound, sound);
            builder.setWhen(when);

            PendingIntentExKt.applyPadTitle(builder, context, title);
            builder.setContentIntent(pi);
            PendingIntentExKt.applyPendingIntentFlags(builder);
            PendingIntentExKt.applyPendingIntentDefaults(builder);
            Notification notification = builder.build();

            NotificationUtilKt.hideRightIcon(context, notification);
            NotificationUtilKt.applyCustomSound(context, notification, sound);
            // Fixed id 1, so consecutive simple notifications (ride start, waiting, payment)
            // replace each other rather than piling up.
            mNotificationManager.notify(1, notification);
            acquireWakeLock(15000L);

        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Posts a notification whose tap opens DeepLinkActivity with deepLink as the intent data.
     * bundleData is read only for the silent flag and is not put on the intent.
     */
    private void showDeepLinkNotification(
            Context context,
            String title,
            String msg,
            int notId,
            int play_sound,
            int show_dialog,
            int show_push,
            String deepLink,
            String sound,
            Bundle bundleData
    ) {
        try {

            // An empty message posts nothing. The group-order and clean branches rely on this when
            // both their title and message are empty.
            if (TextUtils.isEmpty(msg)) {
                return;
            }

            if(bundleData.getBoolean("is_silent_push", false)) {
                return;
            }

            long when = System.currentTimeMillis();

            String newSound = "default_007";

            if(!Utils.isNullOrEmpty(sound)) {
                newSound += "_" + sound;
            }
            NotificationManager mNotificationManager = getNotificationManager(this, newSound, sound);

            Intent notificationIntent = new Intent();
            notificationIntent.setClass(context, DeepLinkActivity.class);
            // Uri.parse does not throw on an empty string, so the invalid-repeat-order branch's ""
            // link yields an empty data URI.
            notificationIntent.setData(Uri.parse(deepLink));
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pi = PendingIntentExKt.createPendingIntent(notificationIntent, context, 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context, newSound);
            builder.setAutoCancel(true);
            builder.setChannelId(newSound);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
            builder.setContentText(msg);
            builder.setTicker(msg);
            NotificationUtilKt.applyNotificationSound(context, builder, play_sound, sound);
            builder.setWhen(when);

            PendingIntentExKt.applyPadTitle(builder, context, title);
            builder.setContentIntent(pi);
            PendingIntentExKt.applyPendingIntentFlags(builder);
            PendingIntentExKt.applyPendingIntentDefaults(builder);
            // The notification is dropped only when show_dialog is 1 and show_push is 0. For
            // example, dialog 1 with push 0 is skipped; dialog 0 with push 0 and dialog 1 with
            // push 1 are both shown.
            if (show_dialog != 1 || show_push != 0) {
                Notification notification = builder.build();

                NotificationUtilKt.hideRightIcon(context, notification);
                NotificationUtilKt.applyCustomSound(context, notification, sound);
                mNotificationManager.notify(notId, notification);
                acquireWakeLock(15000L);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }


    /**
     * General-purpose notification for marketing, menu status, chat and scheduled rides. Either it
     * opens an internal screen carrying routing extras, or, when url is set, it opens that URL.
     * The bitmap chooses between big-text and big-picture layouts.
     */
    private void showStyledNotification(
            Context context,
            String title,
            String msg,
            int notId,
            int deepIndex,
            Bitmap bitmap,
            String url,
            int play_sound,
            int show_dialog,
            int show_push,
            int tabIndex,
            int order_id,
            int is_deep_link,
            long id,
            int post_id,
            int post_notification_id,
            String sound,
            Bundle bundleData
    ) {
        try {
            if (TextUtils.isEmpty(msg)) {
                return;
            }

            if(bundleData.getBoolean("is_silent_push", false)) {
                return;
            }

            long when = System.currentTimeMillis();

            String newSound = "default_007";

            if(!Utils.isNullOrEmpty(sound)) {
                newSound += "_" + sound;
            }

            NotificationManager mNotificationManager = getNotificationManager(this, newSound, sound);

            Intent notificationIntent = new Intent();
            notificationIntent.setAction(Intent.ACTION_VIEW);
            // An empty url means internal routing. Any other url gives a bare ACTION_VIEW intent
            // with that data, which carries none of the extras or bundleData below.
            if ("".equalsIgnoreCase(url)) {

                if (((AppContextSupporter) appContextLazy.getValue()).isAppInForeground() && Data.getUserData() != null && Data.getUserData().isSignUpSuccessfully()) {
                    notificationIntent.setClass(context, HandleNotificationTransActivity.class);
                } else {
                    notificationIntent.setClass(context, SplashInitActivity.class);
                }

                // A pending dialog (show_dialog 1) forces index -1 regardless of deepIndex. The
                // resolved class goes in as a Serializable extra for the opened activity.
                notificationIntent.putExtra("Class_Deep_Link", AppLinkIndex.fromIndex(show_dialog == 1 ? -1 : deepIndex).getClazz());
                notificationIntent.putExtra("push_clicked", "1");
                notificationIntent.putExtra("tab_index", tabIndex);
                notificationIntent.putExtra("order_id", order_id);
                // The is_deep_link argument travels under "product_type". The MENUS_STATUS branch
                // passes the real product type through it, and other callers pass 1.
                notificationIntent.putExtra("product_type", is_deep_link);
                notificationIntent.putExtra("campaign_id", id);
                notificationIntent.putExtra("post_id", post_id);
                notificationIntent.putExtra("post_notification_id", post_notification_id);
                // Merged last, so keys in bundleData override the extras just set, for example
                // "order_id" or "tab_index".
                notificationIntent.putExtras(bundleData);

                if (id > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", id);
                    bundle.putSerializable("Class_Deep_Link", FlutterContainerActivity.class);
                }
            } else {
                notificationIntent.setData(Uri.parse(url));
            }

            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pi = PendingIntentExKt.createPendingIntent(notificationIntent, context, 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, newSound);
            builder.setAutoCancel(true);
            builder.setChannelId(newSound);

            // With no image the message is shown as expandable text. With an image the expanded
            // view shows the picture, the title again, and the message as summary.
            if (bitmap == null) {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
            }
            else {
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setBigContentTitle(title).setSummaryText(msg));
            }

            builder.setContentText(msg);
            builder.setTicker(msg);
            NotificationUtilKt.applyNotificationSound(context, builder, play_sound, sound);
            builder.setWhen(when);

            PendingIntentExKt.applyPadTitle(builder, context, title);
            builder.setContentIntent(pi);
            PendingIntentExKt.applyPendingIntentFlags(builder);
            PendingIntentExKt.applyPendingIntentDefaults(builder);
            // Same suppression rule as the deep-link notification: nothing is posted only for
            // show_dialog 1 together with show_push 0.
            if (show_dialog != 1 || show_push != 0) {
                Notification notification = builder.build();

                NotificationUtilKt.hideRightIcon(context, notification);
                NotificationUtilKt.applyCustomSound(context, notification, sound);
                mNotificationManager.notify(notId, notification);
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // A new lock with its own tag is made for each post here instead of the shared
                // field; its 15 second timeout releases it.
                PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "beapp:wakelock");
                wakeLock.acquire(15000L);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Convenience form of showStyledNotification with no order, product type 1, campaign id 0, and
     * post and notification ids of -1.
     */
    private void showDefaultStyledNotification(
            Context context,
            String title,
            String msg,
            int notId,
            int deepIndex,
            Bitmap bitmap,
            String url,
            int play_sound,
            int show_dialog,
            int show_push,
            int tabIndex,
            String sound,
            Bundle bundleData
    ) {
        showStyledNotification(context, title, msg, notId, deepIndex, bitmap, url, play_sound, show_dialog, show_push, tabIndex, 0, 1, 0, -1, -1, sound, bundleData);
    }

    /**
     * Posts a notification that opens the app whose package name is passed in url. The only caller
     * passes this app's own package. When that package has no launch intent, the tap opens its
     * store details page instead.
     */
    private void showAppLaunchNotification(
            Context context,
            String title,
            String msg,
            int notId,
            String url,
            int play_sound,
            String sound,
            Bundle bundleData
    ) {

        if(bundleData.getBoolean("is_silent_push", false)) {
            return;
        }

        try {

            long when = System.currentTimeMillis();

            String newSound = "default_007";

            if(!Utils.isNullOrEmpty(sound)) {
                newSound += "_" + sound;
            }

            NotificationManager mNotificationManager = getNotificationManager(this, newSound, sound);

            Intent notificationIntent;
            try {
                notificationIntent = context.getPackageManager().getLaunchIntentForPackage(url);
                // getLaunchIntentForPackage returns null for a package that is not installed or
                // has no launcher activity. Throwing here funnels that case into the same fallback
                // as a real exception.
                if (notificationIntent == null) {
                    throw new PackageManager.NameNotFoundException();
                }
                notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            } catch (Exception e) {
                notificationIntent = new Intent(Intent.ACTION_VIEW);
                notificationIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + url));
            }

            // setFlags replaces, rather than adds to, any flags already on the launch intent.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pi = PendingIntentExKt.createPendingIntent(notificationIntent, context, 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, newSound);
            builder.setAutoCancel(true);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
            builder.setContentText(msg);
            builder.setTicker(msg);
            builder.setChannelId(newSound);
            NotificationUtilKt.applyNotificationSound(context, builder, play_sound, sound);
            builder.setWhen(when);

            PendingIntentExKt.applyPadTitle(builder, context, title);
            builder.setContentIntent(pi);
            PendingIntentExKt.applyPendingIntentFlags(builder);
            PendingIntentExKt.applyPendingIntentDefaults(builder);
            Notification notification = builder.build();

            NotificationUtilKt.hideRightIcon(context, notification);
            NotificationUtilKt.applyCustomSound(context, notification, sound);
            mNotificationManager.notify(notId, notification);

            acquireWakeLock(15000L);

        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Loads the picture as a bitmap and, once it is ready, posts a styled notification under id
     * 1212 with that image. The arguments are final so the anonymous listener and runnable can
     * capture them.
     */
    public void loadImageNotification(
            final String title,
            final String msg,
            int deepIndex,
            final String picture,
            final String url,
            final int play_sound,
            final int show_dialog,
            final int show_push,
            final int tabIndex,
            final long id,
            final int post_id,
            final int post_notification_id,
            final String sound,
            final Bundle bundleData
    ) {

        try {
            Glide.with(this)
                    .asBitmap()
                    .load(picture)
                    .listener(
                            new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(
                                        GlideException glideException,
                                        Object o,
                                        Target<Bitmap> target,
                                        boolean isFirstResource) {
                                    new Handler(Looper.getMainLooper())
                                            .post(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            showStyledNotification(
                                                                    GCMIntentService.this,
                                                                    title,
                                                                    msg,
                                                                    1212,
                                                                    deepIndex,
                                                                    null,
                                                                    url,
                                                                    play_sound,
                                                                    show_dialog,
                                                                    show_push,
                                                                    tabIndex,
                                                                    0,
                                                                    1,
                                                                    id,
                                                                    post_id,
                                                                    post_notification_id,
                                                                    sound,
                                                                    bundleData
                                                            );
                                                        }
                                                    });
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(
                                        Bitmap resource,
                                        Object model,
                                        Target<Bitmap> target,
                                        DataSource dataSource,
                                        boolean isFirstResource) {
                                    // The bitmap may be delivered on a loader thread, so building
                                    // and posting the notification are moved to the main looper.
                                    new Handler(Looper.getMainLooper())
                                            .post(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                showStyledNotification(
                                                                        GCMIntentService.this,
                                                                        title,
                                                                        msg,
                                                                        1212,
                                                                        deepIndex,
                                                                        resource,
                                                                        url,
                                                                        play_sound,
                                                                        show_dialog,
                                                                        show_push,
                                                                        tabIndex,
                                                                        0,
                                                                        1,
                                                                        id,
                                                                        post_id,
                                                                        post_notification_id,
                                                                        sound,
                                                                        bundleData
                                                                );

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                showStyledNotification(
                                                        GCMIntentService.this,
                                                        title,
                                                        msg,
                                                        1212,
                                                        deepIndex,
                                                        null,
                                                        url,
                                                        play_sound,
                                                        show_dialog,
                                                        show_push, tabIndex,
                                                        0,
                                                        1,
                                                        id,
                                                        post_id,
                                                        post_notification_id,
                                                        sound,
                                                        bundleData
                                                );
                                            }
                                        }
                                    });

                                    // Returning true marks the resource as handled by this
                                    // listener, so it is not delivered to the request's target as
                                    // well.
                                    return true;
                                }
                            })
                    .submit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the language before super.onCreate, so strings loaded while handling messages, such as
     * the default title, follow the app's language setting. A failure is ignored and the system
     * locale applies.
     */
    @Override
    public void onCreate() {
        try {
            LocaleHelper.setLocale(this, LocaleHelper.getLanguage(this));
        } catch (Exception e) {
        }
        super.onCreate();
        // Must run before any message is handled, because acquireWakeLock uses this lock without a
        // null check.
        createWakeLock();
    }

    /**
     * Entry point for every push. It peels the JSON text out of the data map, diverts third-party,
     * data-platform and call messages, then walks a chain of flag checks where only the first
     * match runs. Most paths end with the rating check and the delivery tracker.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // When this handler claims the message, nothing else in the app sees it.
        if (new CTFcmMessageHandler().createNotification(this, remoteMessage)) {
            return;
        }

        Map<String, String> data = remoteMessage.getData();
        String sentText;

        // A non-empty "fcm_payload_v2" takes priority: its JSON object's "message" string becomes
        // the text. If it cannot be parsed, the text stays empty and the message is dropped.
        // Without it, the plain "message" data value is used.
        String v2Payload = data.get("fcm_payload_v2");
        if (v2Payload != null && !v2Payload.isEmpty()) {
            sentText = "";
            try {
                JSONObject payloadJson = new JSONObject(v2Payload);
                sentText = payloadJson.optString("message", "");
            } catch (JSONException ignored) {}
        } else {
            sentText = data.get("message");
        }
        if (sentText == null || sentText.isEmpty()) {
            return;
        }
        // Data-platform messages are recognised from the raw text and handled entirely elsewhere,
        // before any JSON parsing here.
        if (GCMIntentServiceCDP.isCdpMessage(sentText)) {
            GCMIntentServiceCDP.handleMessage(this, sentText);
            return;
        }
        JSONObject json;
        try {
            // Fired for every message that reaches this point, before parsing, so even text that
            // fails as JSON raises the event.
            AppEventContracts.notifyReceiveNotification(AppEventCenter.INSTANCE);
            json = new JSONObject(sentText);

            // Flags 414 and 415 are handled by the call module
            if (json.optInt("flag") == 414 || json.optInt("flag") == 415) {
                BeCall.Companion.getInstance().handleMessage(json);
                return;
            }

            String sound = json.optString("sound", "");

            Activity currentActivity = ((AppContextSupporter) appContextLazy.getValue()).getCurrentActivity();

            // A missing or non-numeric "flag" throws here. The catch at the end then skips every
            // handler, the rating check and the delivery update.
            int flag = json.getInt("flag");
            // Falls back to the app name both when "title" is absent and when it is present but
            // empty.
            String title = json.optString("title", getResources().getString(R.string.app_name));
            if (Utils.isNullOrEmpty(title)) {
                title = getResources().getString(R.string.app_name);
            }

            // Payload defaults: product type 1, deep index -1, tab 0, sound on, no dialog, and
            // push shown.
            final int product_type = json.optInt("product_type", 1);
            final int deepIndex = json.optInt("deepindex", -1);
            final String message = json.optString("message", "");
            final int tab_index = json.optInt("tab_index", 0);
            final int play_sound = json.optInt("play_sound", 1);
            final String url = json.optString("url", "");
            final int show_dialog = json.optInt("show_dialog", 0);
            final int show_push = json.optInt("show_push", 1);
            int order_id;
            int engagement_id;
            int delivery_id;
            int food_order_id;
            int clean_order_id;
            int booking_id;
            String client_id;
            String phone_no;
            String msg;

            // Product types 5 and 7 never reach the flag chain below, even for flags that chain
            // also handles. Inside, only a delivery form flag or one of the listed status flags
            // with a non-empty message does anything.
            if (product_type == 7 || product_type == 5 || flag == PushFlags.THE_DRIVER_REACT_TIP.getFlag()) {
                // Product types 5 and 7 and driver tip reactions use the delivery status flow
                if (flag == PushFlags.DELI_FORM_RECEIVE.getFlag()) {
                    // The form notification's link comes from DeepLink, not the payload, and is
                    // posted under the shared 1212 id.
                    String content = DeepLink.INSTANCE.buildDeliveryFormLink();
                    Bundle eventData = new Bundle();
                    eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                    showDeepLinkNotification(this, title, message, 1212, play_sound, show_dialog, show_push, content, sound, eventData);
                } else if (!TextUtils.isEmpty(message)
                        && (flag == PushFlags.MENUS_STATUS.getFlag()
                        || flag == PushFlags.SCHEDULE_CHANGE_STATUS.getFlag()
                        || flag == PushFlags.FOUR_HOUR_TIME_OUT_ORDER.getFlag()
                        || flag == PushFlags.THE_DRIVER_REACT_TIP.getFlag()
                        || flag == PushFlags.SCHEDULE_CANCEL_ORDER.getFlag()
                        || flag == PushFlags.TKS_FOR_GIFT.getFlag())) {
                    order_id = json.optInt("order_id", -1);
                    delivery_id = json.optInt("delivery_id", -1);
                    int engagementStatus = json.optInt("engagement_status");
                    boolean hasPopupTtl = json.has("popup_ttl");
                    boolean isSilentPush = json.optBoolean("is_silent_push");
                    // Unknown or missing delivery_status stays UNASSIGNED. If several values
                    // shared a status code, the last one in declaration order would win because
                    // the loop does not break.
                    FoodDeliveryStatus deliveryStatus = FoodDeliveryStatus.UNASSIGNED;
                    for (FoodDeliveryStatus value : FoodDeliveryStatus.values()) {
                        if (value.getStatus() == json.optInt("delivery_status")) {
                            deliveryStatus = value;
                        }
                    }

                    // For food (type 5), the live activity session keyed by order id is cancelled
                    // only on cancelled or failed outcomes.
                    if (product_type == 5 && (deliveryStatus == FoodDeliveryStatus.CANCELLED
                            || deliveryStatus == FoodDeliveryStatus.MARK_FAILED
                            || deliveryStatus == FoodDeliveryStatus.FAILED_DELIVERY)) {
                        LiveActivitiesService.cancelSession(this, String.valueOf(order_id));
                    }

                    // Screens tied to this food order are told to close on any terminal outcome or
                    // on reassignment; receivers match on the order id sent as a string.
                    if (product_type == 5 && (deliveryStatus == FoodDeliveryStatus.CANCELLED
                            || deliveryStatus == FoodDeliveryStatus.REASSIGNING
                            || deliveryStatus == FoodDeliveryStatus.MARK_COMPLETED
                            || deliveryStatus == FoodDeliveryStatus.MARK_FAILED
                            || deliveryStatus == FoodDeliveryStatus.FAILED_DELIVERY
                            || deliveryStatus == FoodDeliveryStatus.COMPLETED_DELIVERY)) {
                        Intent intent = new Intent("close_chat_or_other_screen_in_trip");
                        intent.putExtra("order_id", "" + order_id);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    }

                    boolean activeEngagement = isActiveEngagement(engagementStatus);
                    // For type 7 the session ends once the engagement status leaves the active
                    // list. A missing engagement_status reads as 0 and ends it unless 0 is one of
                    // those values.
                    if (product_type == 7 && !activeEngagement) {
                        LiveActivitiesService.cancelPadOrder(this, String.valueOf(order_id));
                    }
                    // Runs for every status flag in this branch so live activity data is refreshed
                    // even when no session was cancelled or ended.
                    LiveActivitiesService.requestFetch(this);
                    GCMIntentServiceForPADKt.showDeliveryStatusNotification(this, title, message, 1, false, order_id, play_sound, sound, hasPopupTtl, flag, -1, engagementStatus, delivery_id, json, isSilentPush);
                }
            } else if (flag == PushFlags.RIDE_ACCEPTED.getOrdinal()) {
                MessagingDispatcher.INSTANCE.dispatch(MessagingSource.FCM, sentText);
            } else if (flag == PushFlags.SCHEDULED_DRIVER_CONFIRMED.getOrdinal()) {
                final Bundle bundleData = new Bundle();
                // The broadcast and trip-status event go out before, and regardless of, whether a
                // notification is shown.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ride_accepted"));

                AppEventContracts.notifyTransportTripChangeStatus(AppEventCenter.INSTANCE);

                int push_call_driver = json.optInt("push_call_driver", 0);
                String phone_no2 = json.optString("phone_no", "");
                String msg3 = json.optString("message", getResources().getString(R.string.request_accepted_message));
                bundleData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                // With a driver to call, the icon notification uses the "ride_accepted" marker, so
                // it carries the event extra and stays after a tap. Otherwise a simple id 1
                // notification is posted.
                if (push_call_driver == 1 && !"".equalsIgnoreCase(phone_no2)) {
                    showNotificationWithIcon(this, title, msg3, 1, null, play_sound, "ride_accepted", sound, bundleData);
                } else {
                    showSimpleNotification(this, title, msg3, play_sound, sound, bundleData);
                }
            } else if (flag == PushFlags.DRIVER_ARRIVED.getOrdinal()) {
                MessagingDispatcher.INSTANCE.dispatch(MessagingSource.FCM, sentText);
            } else if (flag == PushFlags.RIDE_STARTED.getOrdinal()) {
                MessagingDispatcher.INSTANCE.dispatch(MessagingSource.FCM, sentText);
            } else if (flag == PushFlags.RIDE_END_GOING_FORTH.getOrdinal()) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ride_end_going_forth"));
                AppEventContracts.notifyCancelClosed(AppEventCenter.INSTANCE);
                AppEventContracts.notifyTransportTripChangeStatus(AppEventCenter.INSTANCE);
                LiveActivitiesService.requestFetch(this);
                // optInt widened to long: a missing id becomes 0, and a value too large for an int
                // is not kept whole.
                long engagement_id1 = json.optInt("engagement_id", 0);

                Bundle eventData = new Bundle();
                eventData.putLong("engagement_id", engagement_id1);
                // Tells the opened screen to jump straight into the in-trip transport view for
                // that engagement.
                eventData.putBoolean("force_go_to_in_trip_trans", true);
                eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                msg = json.optString("message", getString(R.string.your_ride_has_started));
                showSimpleNotification(this, title, msg, play_sound, sound, eventData);
            } else if (flag == PushFlags.RIDE_STARTED_GOING_BACK.getOrdinal()) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ride_start_going_back"));
                AppEventContracts.notifyCancelClosed(AppEventCenter.INSTANCE);
                AppEventContracts.notifyTransportTripChangeStatus(AppEventCenter.INSTANCE);
                LiveActivitiesService.requestFetch(this);

                long engagement_id1 = json.optInt("engagement_id", 0);

                Bundle eventData = new Bundle();
                eventData.putLong("engagement_id", engagement_id1);
                eventData.putBoolean("force_go_to_in_trip_trans", true);
                eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                msg = json.optString("message", getString(R.string.your_ride_has_started));
                showSimpleNotification(this, title, msg, play_sound, sound, eventData);
            } else if (flag == PushFlags.RIDE_ENDED.getOrdinal()) {
                MessagingDispatcher.INSTANCE.dispatch(MessagingSource.FCM, sentText);
            } else if (flag == PushFlags.RIDE_REJECTED_BY_DRIVER.getOrdinal()) {
                MessagingDispatcher.INSTANCE.dispatch(MessagingSource.FCM, sentText);
            } else if (flag == PushFlags.WAITING_STARTED.getOrdinal() || flag == PushFlags.WAITING_ENDED.getOrdinal()) {
                // getString throws on a missing message, which skips this notification and the
                // shared rating and delivery steps at the end.
                msg = json.getString("message");
                Bundle eventData = new Bundle();
                eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                showSimpleNotification(this, title, msg, play_sound, sound, eventData);
            } else if (flag == PushFlags.NO_DRIVERS_AVAILABLE.getOrdinal()) {

                // Listeners get "log" when "message" is empty, so the broadcast and event always
                // carry some explanation text if either field exists.
                String message2 = json.optString("message");
                if (message2.isEmpty()) {
                    message2 = json.optString("log");
                }

                boolean isBeNow = json.optBoolean("is_be_now", false);

                Intent intent = new Intent("no_driver_available");
                intent.putExtra("message", message2);
                intent.putExtra("title", title);
                intent.putExtra("is_benow", isBeNow);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                AppEventContracts.notifyTransportTripNoDriver(AppEventCenter.INSTANCE, new TripNoDriverInfo(isBeNow, title, message2));

                LiveActivitiesService.cancelSession(this, null);

                Bundle eventData = new Bundle();
                eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                showSimpleNotification(this, title, message, play_sound, sound, eventData);
            } else if (flag == PushFlags.CHANGE_STATE.getOrdinal()) {
                msg = json.optString("message");
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("change_state"));
                AppEventContracts.notifyTransportTripChangeStatus(AppEventCenter.INSTANCE);

                Bundle eventData = new Bundle();
                eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                // A missing engagement id is sent as -1 here, unlike the ride start branches,
                // which default to 0.
                eventData.putLong("engagement_id", json.optInt("engagement_id", -1));
                eventData.putBoolean("force_go_to_in_trip_trans", true);
                eventData.putString("deep_link", json.optString("deep_link"));
                showSimpleNotification(this, title, msg, play_sound, sound, eventData);
            } else if (flag == PushFlags.DISPLAY_MESSAGE.getOrdinal() ||
                    flag == PushFlags.BOOK_FOR_OTHER.getOrdinal() ||
                    flag == PushFlags.PROS_STATUS_SILENT.getOrdinal() ||
                    flag == PushFlags.SHOW_NOTIFICATION_WITH_DEEPLINK.getOrdinal() ||
                    flag == PushFlags.CHAT_SUPPORT_RECEIVED.getOrdinal()) {


                // Any non-empty deep_link short-circuits the whole group. The link is URL-decoded
                // ("a%2Fb" becomes "a/b" and "+" becomes a space), posted as a deep-link
                // notification, and the method returns right after the delivery update, skipping
                // the rating check.
                if (json.has("deep_link") && !Utils.isNullOrEmpty(json.getString("deep_link"))) {
                    String deepLink = json.getString("deep_link");
                    deepLink = URLDecoder.decode(deepLink, "UTF-8");
                    Bundle eventData = new Bundle();
                    eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                    showDeepLinkNotification(this, title, message, 1212, play_sound, show_dialog, show_push, deepLink, sound, eventData);
                    notifyDeliveryUpdate(json, this.deliveryTrackingLazy);
                    return;
                }

                // A payload with client_id, except for SHOW_NOTIFICATION_WITH_DEEPLINK, gets a
                // notification that launches this app's own package.
                if (json.has("client_id") && PushFlags.SHOW_NOTIFICATION_WITH_DEEPLINK.getOrdinal() != flag) {
                    Bundle eventData = new Bundle();
                    eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                    showAppLaunchNotification(this, title, message, 1212, "xyz.be.customer", play_sound, sound, eventData);
                } else {
                    String picture = json.optString("picture", "");
                    long id4 = json.optLong("campaign_id", 0);
                    int post_id4 = json.optInt("post_id", -1);
                    int post_notification_id4 = json.optInt("notification_id", -1);
                    // "image" is the fallback key when "picture" is missing or empty.
                    if ("".equalsIgnoreCase(picture)) {
                        picture = json.optString("image", "");
                    }

                    // PROS_STATUS_SILENT reaches this point without posting anything.
                    if (PushFlags.PROS_STATUS_SILENT.getOrdinal() != flag) {
                        if (!"".equalsIgnoreCase(picture)) {
                            // With an image, the default screen is the notification centre, and
                            // the post waits for the image to load. Without one, the default index
                            // is -1 and the post is immediate.
                            int deepIndex2 = json.optInt("deepindex", AppLinkIndex.NOTIFICATION_CENTER.getOrdinal());
                            Bundle eventData = new Bundle();
                            eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                            loadImageNotification(title, message, deepIndex2, picture, url, play_sound, show_dialog, show_push, tab_index, id4, post_id4, post_notification_id4, sound, eventData);
                        } else {
                            int deepIndex2 = json.optInt("deepindex", -1);
                            Bundle eventData = new Bundle();
                            eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                            showStyledNotification(this, title, message, 1212, deepIndex2, null, url, play_sound, show_dialog, show_push, tab_index, 0, 1, id4, post_id4, post_notification_id4, sound, eventData);
                        }
                    }
                }
            } else if (flag == PushFlags.PAYMENT_RECEIVED.getOrdinal()) {
                Bundle eventData = new Bundle();
                eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                showSimpleNotification(this, title, message, play_sound, sound, eventData);
            } else if (flag == PushFlags.EMERGENCY_CONTACT_VERIFIED.getOrdinal()) {

                Bundle eventData = new Bundle();
                eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                showSimpleNotification(this, title, message, play_sound, sound, eventData);
            } else if (flag == PushFlags.OTP_VERIFIED_BY_CALL.getOrdinal()) {
                // The OTP text arrives in "message". getString throws if it is absent, so no
                // screen update or notification follows.
                final String otp = json.getString("message");

                Prefs prefs = Prefs.getDefault(this);
                // The OTP screen is started only when prefs record it as the open screen. NEW_TASK
                // is required because the start comes from a service context, and SINGLE_TOP
                // delivers the code to the open instance.
                String openOTPScreen = prefs.getString("sp_otp_screen_open", "");
                if (openOTPScreen.equalsIgnoreCase(OTPConfirmActivity.class.getName())) {
                    Intent intent = new Intent(this, OTPConfirmActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("otp", otp);
                    startActivity(intent);
                }

                Bundle eventData = new Bundle();
                eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                // The payload message is not shown; a fixed localized verification text is posted
                // under id 1.
                showDefaultStyledNotification(this, title, getString(R.string.your_account_has_been_verified), 1, -1, null, "", play_sound, 0, 1, 0, sound, eventData);
            } else if (flag == PushFlags.DRIVER_ETA.getOrdinal()) {
                String eta2 = json.optString("eta", "-1");
                String phone_no2 = json.optString("phone_no", "");

                Bundle eventData = new Bundle();
                eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));

                // Both a real ETA (anything but the "-1" default) and a driver phone are required;
                // otherwise nothing is shown. The ETA text becomes the badge on the large icon.
                if (!"-1".equalsIgnoreCase(eta2) && !"".equalsIgnoreCase(phone_no2)) {
                    showNotificationWithIcon(this, title, message, 1, eta2, play_sound, "", sound, eventData);
                }

            } else if (flag == PushFlags.INITIATE_PAYTM_RECHARGE.getOrdinal()) {
                Bundle eventData = new Bundle();
                eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                showSimpleNotification(this, title, message, play_sound, sound, eventData);
            } else if (flag == PushFlags.CUSTOMER_EMERGENCY_LOCATION.getOrdinal()) {
                // Nothing to show for this flag
            } else if (flag == PushFlags.ORDER_DISPATCH.getOrdinal()) {
                client_id = json.optString("client_id", "");
                phone_no = json.optString("phone_no", "");
                msg = json.optString("message", getResources().getString(R.string.request_accepted_message));

                Bundle eventData = new Bundle();
                eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));

                // With a phone number, client_id is used as the class name: a non-empty one opens
                // the splash screen and the notification clears when tapped, while an empty one
                // uses foreground-aware routing and stays.
                if (!TextUtils.isEmpty(phone_no)) {
                    showNotificationWithIcon(this, title, msg, 1, null, play_sound, client_id, sound, eventData);
                } else {
                    showSimpleNotification(this, title, msg, play_sound, sound, eventData);
                }

            } else if (flag == PushFlags.STATUS_CHANGED.getOrdinal()) {
                client_id = json.optString("client_id", "");
                phone_no = json.optString("phone_no", "");
                msg = json.optString("message", getResources().getString(R.string.request_accepted_message));

                Bundle eventData = new Bundle();
                eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));

                if (!TextUtils.isEmpty(phone_no)) {
                    showNotificationWithIcon(this, title, msg, 1, null, play_sound, client_id, sound, eventData);
                } else {
                    showSimpleNotification(this, title, msg, play_sound, sound, eventData);
                }

            } else if (flag == PushFlags.MENUS_STATUS.getOrdinal() || flag == PushFlags.MENUS_STATUS_SILENT.getOrdinal()) {
                // Order id defaults to 0 here, and the payload's product type is forwarded as the
                // "product_type" extra. An empty message shows nothing.
                order_id = json.optInt("order_id", 0);
                msg = json.optString("message", "");

                Bundle eventData = new Bundle();
                eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));

                if (!TextUtils.isEmpty(msg)) {
                    showStyledNotification(this, title, msg, 1212, deepIndex, null, url, play_sound, show_dialog, show_push, tab_index, order_id, product_type, 0, -1, -1, sound, eventData);
                }
            } else if (flag == PushFlags.CHAT_MESSAGE.getOrdinal()) {
                // CHAT_MESSAGE event

                delivery_id = json.optInt("delivery_id", -1);
                // Ids default to -1. A positive order_id routes to the delivery chat handler with
                // the current activity; everything else goes to handleChatNotification.
                order_id = json.optInt("order_id", -1);
                engagement_id = json.optInt("engagement_id", -1);
                food_order_id = json.optInt("food_order_id", -1);
                clean_order_id = json.optInt("clean_order_id", -1);
                booking_id = json.optInt("booking_id", -1);

                if (order_id > 0) {
                    GCMIntentServiceForPADKt.handleChatMessage(this, json, sound, currentActivity, flag, title, play_sound, delivery_id, engagement_id);
                } else {
                    handleChatNotification(json, sound, title, tab_index, play_sound, engagement_id, food_order_id, clean_order_id, booking_id);
                }
            } else if (flag == PushFlags.REFRESH_PAY_DATA.getOrdinal()) {
                msg = json.optString("message", "");

                Bundle eventData = new Bundle();
                eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));

                // An empty message results in no notification, because showStyledNotification
                // returns early on empty text.
                showDefaultStyledNotification(this, title, msg, 1212, deepIndex, null, url, play_sound, show_dialog, show_push, tab_index, sound, eventData);
            } else if (flag == PushFlags.SHOW_NOTIFICATION_WITH_DEEPLINK.getOrdinal()) {
                msg = json.optString("message", getResources().getString(R.string.request_accepted_message));

                Bundle eventData = new Bundle();
                eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                showSimpleNotification(this, title, msg, play_sound, sound, eventData);
            } else if (flag == PushFlags.BID_RECEIVED.getOrdinal() || flag == PushFlags.MPESA_PAYMENT_SUCCESS.getOrdinal() || flag == PushFlags.MPESA_PAYMENT_FAILURE.getOrdinal()) {
                // Nothing to show for these flags
            } else if (flag == PushFlags.RE_DISPATCH.getOrdinal()) {
                MessagingDispatcher.INSTANCE.dispatch(MessagingSource.FCM, sentText);
            } else if (flag == PushFlags.SCHEDULED_RIDE_ACCEPTED.getOrdinal()) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("scheduled_ride_accepted"));
                final String message5 = json.optString("message");
                if (!Utils.isNullOrEmpty(message5)) {
                    // A HashMap is Serializable, so it can travel as a Bundle extra. The opened
                    // screen reads it under "arguments_key", with "route_key" naming the history
                    // details route.
                    Map<String, Object> arguments = new HashMap<>();
                    arguments.put("from_screen", "home");
                    arguments.put("service_type", "trans");

                    // opt returns null only when the key is absent; a numeric 123 becomes the
                    // string "123".
                    Object bookingIdObj = json.opt("booking_id");
                    if (bookingIdObj != null) {
                        arguments.put("schedule_id", bookingIdObj.toString());
                    }

                    arguments.put("isClose", true);

                    Bundle extras = new Bundle();
                    extras.putString("route_key", "history_details");
                    extras.putSerializable("arguments_key", (Serializable) arguments);

                    extras.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                    // show_dialog is fixed at 0, so the notification is posted whatever show_push
                    // says, unless the push is silent.
                    showDefaultStyledNotification(this, title, message5, 1212, AppLinkIndex.RIDE_HISTORY.getOrdinal(), null, "", play_sound, 0, show_push, tab_index, sound, extras);
                }
            } else if (flag == PushFlags.SCHEDULED_RIDE_REJECTED_BY_DRIVER.getOrdinal()) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("scheduled_ride_rejected_by_driver"));
                final String message5 = json.optString("message");
                if (!Utils.isNullOrEmpty(message5)) {
                    Map<String, Object> arguments = new HashMap<>();
                    arguments.put("from_screen", "home");
                    arguments.put("service_type", "trans");

                    Object bookingIdObj = json.opt("booking_id");
                    if (bookingIdObj != null) {
                        arguments.put("schedule_id", bookingIdObj.toString());
                    }

                    arguments.put("isClose", true);

                    Bundle extras = new Bundle();
                    extras.putString("route_key", "history_details");
                    extras.putSerializable("arguments_key", (Serializable) arguments);

                    extras.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                    showDefaultStyledNotification(this, title, message5, 1212, AppLinkIndex.RIDE_HISTORY.getOrdinal(), null, "", play_sound, 0, show_push, tab_index, sound, extras);
                }
            } else if (flag == PushFlags.SCHEDULED_DRIVER_ON_THE_WAY.getOrdinal()) {
                Intent intent = new Intent("scheduled_driver_on_the_way");
                // The whole payload is forwarded as a JSON string so receivers can parse any field
                // they need.
                intent.putExtra("data", json.toString());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                LiveActivitiesService.requestFetch(this);
                String message5 = json.optString("message");
                Bundle eventData = new Bundle();
                eventData.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                if (!Utils.isNullOrEmpty(message5)) {
                    showSimpleNotification(this, title, message5, play_sound, sound, eventData);
                }
            } else if (flag == PushFlags.SCHEDULED_NO_DRIVERS_AVAILABLE.getOrdinal()) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("scheduled_no_drivers_available"));
                final String message5 = json.optString("message");
                if (!Utils.isNullOrEmpty(message5)) {
                    Bundle extras = new Bundle();
                    // isClose travels as a plain Bundle boolean here, whereas the ride history
                    // branches put it inside the serialized arguments map.
                    extras.putBoolean("isClose", true);
                    extras.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                    showDefaultStyledNotification(this, title, message5, 1212, AppLinkIndex.AUTO_PAGE.getOrdinal(), null, "", play_sound, 0, show_push, tab_index, sound, extras);
                }
            } else if (flag == PushFlags.SCHEDULED_B.getOrdinal()) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("scheduled_b"));
            } else if (flag == PushFlags.CHAT_SUPPORT_RECEIVED.getOrdinal()) {
                String message5 = json.optString("message", "");

                Bundle extras = new Bundle();
                extras.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                showDefaultStyledNotification(this, title, message5, 1212, AppLinkIndex.SUPPORT.getOrdinal(), null, "", play_sound, 0, 1, tab_index, sound, extras);
            } else if (flag == PushFlags.CONFIRM_GROUP_ORDER.getOrdinal()
                    || flag == PushFlags.REMOVE_MEMBER_GROUP_ORDER.getOrdinal()
                    || flag == PushFlags.CLEAR_GROUP_ORDER.getOrdinal()) {
                final String message5 = json.optString("message");
                // Unlike the shared title, these read "title" with no app-name fallback. An empty
                // message uses the title as text, and if both are empty, no notification is
                // posted.
                final String titleM = json.optString("title");
                String deep_link = json.optString("deep_link", "");

                Bundle extras = new Bundle();
                extras.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                extras.putString("deep_link", deep_link);
                showDeepLinkNotification(this, titleM, message5.isEmpty() ? titleM : message5, 1, play_sound, 0, 1, deep_link, sound, extras);
            } else if (flag == PushFlags.BE_CLEAN.getOrdinal()) {
                // Action 10 triggers a rating fetch before the payload is dispatched and the
                // notification is shown.
                if (json.has("action") && json.optInt("action") == 10) {
                    AppEventContracts.notifyFetchRatingEvent(AppEventCenter.INSTANCE, null, 0, true);
                }
                MessagingDispatcher.INSTANCE.dispatch(MessagingSource.FCM, sentText);

                final String message5 = json.optString("message", "");
                final String titleM = json.optString("title", "");
                String deep_link = json.optString("deep_link", "");

                Bundle extras = new Bundle();
                extras.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                extras.putString("deep_link", deep_link);
                showDeepLinkNotification(this, titleM, message5.isEmpty() ? titleM : message5, 1, play_sound, 0, 1, deep_link, sound, extras);
            } else if (flag == PushFlags.LIVE_ACTIVITIES.getOrdinal()) {
                // The whole parsed payload is passed back as a string to the live activities
                // service; no notification is shown.
                LiveActivitiesService.updateLiveActivities(this, json.toString());

            } else if (flag == PushFlags.BE_CLEAN_INVALID_REPEAT_ORDER.getOrdinal()) {
                final String titleM = json.optString("title", "");
                final String message5 = json.optString("message", "");

                MessagingDispatcher.INSTANCE.dispatch(MessagingSource.FCM, sentText);

                Bundle extras = new Bundle();
                extras.putBoolean("is_silent_push", json.optBoolean("is_silent_push"));
                extras.putString("deep_link", "");
                showDeepLinkNotification(this, titleM, message5.isEmpty() ? titleM : message5, 1, play_sound, 0, 1, "", sound, extras);
            }

            // Runs after whichever branch matched, including flags that matched nothing. Only the
            // call flags, the deep-link early return and thrown exceptions skip these two steps.
            handleStatusEvent(json, product_type);
            notifyDeliveryUpdate(json, this.deliveryTrackingLazy);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        // Each refresh submits the save to a new single-thread executor, keeping the store and
        // network work off the calling thread.
        super.onNewToken(token);

        ExecutorService tokenExecutor = Executors.newSingleThreadExecutor();
        tokenExecutor.submit(() -> updatePushToken(token));
        tokenExecutor.shutdown();
    }

}
