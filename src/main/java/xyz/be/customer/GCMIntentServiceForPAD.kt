/*
 * Pushes of delivery (PAD) orders that GCMIntentService hands over: a status change of an order
 * and a chat message about an order. Both post a notification whose tap opens delivery's
 * HandleNotificationActivity with the order's ids and the push's flag (it picks the screen), on the
 * same channels as the service's other notifications ("default_007", plus "_<sound>" for a custom
 * sound).
 */
@file:JvmName("GCMIntentServiceForPADKt")

package xyz.be.customer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import xyz.be.common.AppEventCenter
import xyz.be.core.notifyNewChatMessage
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.customer.chat.activities.ChatActivity
import xyz.be.customer.utils.applyCustomSound
import xyz.be.customer.utils.applyNotificationSound
import xyz.be.customer.utils.hideRightIcon
import xyz.be.delivery.NotifyUtils
import xyz.be.delivery.notification.HandleNotificationActivity

/**
 * The open delivery screens get the push first (NotifyUtils); then, unless the push is silent or
 * has no text, a notification under notificationId opens the order. A push with popup_ttl (seconds)
 * is withdrawn from the shade after that time.
 */
fun Context.showDeliveryStatusNotification(
    title: String?,
    message: String?,
    notificationId: Int,
    requireOpenChat: Boolean,
    orderId: Int,
    playSound: Int,
    sound: String?,
    hasPopupTtl: Boolean,
    flag: Int,
    engagementId: Int,
    engagementStatus: Int,
    deliveryId: Int,
    json: JSONObject,
    isSilentPush: Boolean
) {
    NotifyUtils.handleNotification(
        this,
        json,
        KoinJavaComponent.inject<IDeliveryTracking>(IDeliveryTracking::class.java)
    )
    if (isSilentPush || message.isNullOrEmpty()) return
    val intent = orderIntent(flag, orderId, deliveryId, message, requireOpenChat, json).apply {
        putExtra("engagement_id", engagementId)
        putExtra("engagement_status", engagementStatus)
    }
    val timeoutMs = if (hasPopupTtl) json.optLong("popup_ttl") * 1000 else 0L
    postOrderNotification(title, message, notificationId, playSound, sound, intent, timeoutMs)
}

/**
 * A chat message about an order. With a chat screen in front, that screen decides
 * (canShowFragment) whether a notification is posted; the open chat screens are told of the new
 * message ("new_message" and the new-chat event) either way, and the order's tracking screen
 * ("xyz.be.delivery.new_message" with order_id), which marks its chat button.
 */
fun Context.handleChatMessage(
    json: JSONObject,
    sound: String?,
    currentActivity: Activity?,
    flag: Int,
    title: String?,
    playSound: Int,
    deliveryId: Int,
    engagementId: Int
) {
    val orderId = json.optInt("order_id", -1)
    val show = (currentActivity as? ChatActivity)?.canShowFragment(orderId.toString()) ?: true
    val newMessage = Intent("new_message")
    if (show) {
        val chatMessage = json.optJSONObject("message")?.optString("chat_message", "").orEmpty()
        newMessage.putExtra("chat_message", chatMessage)
        val intent = orderIntent(flag, orderId, deliveryId, chatMessage, true, json).apply {
            putExtra("engagement_id", engagementId)
        }
        postOrderNotification(title, chatMessage, orderId, playSound, sound, intent, 0L)
    }
    LocalBroadcastManager.getInstance(this).sendBroadcast(newMessage)
    val orderMessage = Intent("xyz.be.delivery.new_message").putExtra("order_id", orderId)
    LocalBroadcastManager.getInstance(this).sendBroadcast(orderMessage)
    AppEventCenter.notifyNewChatMessage()
}

private fun Context.orderIntent(
    flag: Int,
    orderId: Int,
    deliveryId: Int,
    message: String,
    requireOpenChat: Boolean,
    json: JSONObject
): Intent = Intent(this, HandleNotificationActivity::class.java).apply {
    // The flag travels in the data address, where HandleNotificationActivity reads it; the
    // address also keeps each order's intent apart from the others'.
    data = Uri.parse("be://delivery?flag=$flag&order_id=$orderId")
    putExtra(HandleNotificationActivity.orderIdKey, orderId)
    putExtra(HandleNotificationActivity.deliveryIdKey, deliveryId)
    putExtra(HandleNotificationActivity.orderMessageKey, message)
    putExtra(HandleNotificationActivity.requireOpenChatKey, requireOpenChat)
    putExtra("product_type", json.optInt("product_type", -1))
    if (json.has("delivery_status")) putExtra("delivery_status", json.optInt("delivery_status"))
    if (json.has("order_status")) putExtra("order_status", json.optInt("order_status"))
    putExtra("data", json.toString())
    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
}

private fun Context.postOrderNotification(
    title: String?,
    message: String,
    notificationId: Int,
    playSound: Int,
    sound: String?,
    intent: Intent,
    timeoutMs: Long
) {
    val channelId = if (sound.isNullOrEmpty()) "default_007" else "default_007_$sound"
    val manager = GCMIntentService.getNotificationManager(this, channelId, sound)
    val builder = NotificationCompat.Builder(this, channelId)
        .setAutoCancel(true)
        .setStyle(NotificationCompat.BigTextStyle().bigText(message))
        .setContentText(message)
        .setTicker(message)
        .setWhen(System.currentTimeMillis())
        .setSmallIcon(R.drawable.notification_icon_small)
        .setColor(ContextCompat.getColor(this, R.color.colorStatusBar))
    applyNotificationSound(builder, playSound, sound)
    applyPadTitle(builder, this, title)
    builder.setContentIntent(intent.createPendingIntent(this, 0))
    applyPendingIntentFlags(builder)
    applyPendingIntentDefaults(builder)
    if (timeoutMs > 0) builder.setTimeoutAfter(timeoutMs)
    val notification = builder.build()
    hideRightIcon(notification)
    applyCustomSound(notification, sound)
    manager.notify(notificationId, notification)
}
