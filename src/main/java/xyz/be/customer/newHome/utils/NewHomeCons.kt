/*
 * Builds a BroadcastReceiver that takes two intent actions and hands an order id to an optional
 * callback. On "intent-message" it reads a JSON payload and reacts only to certain engagement
 * statuses. On "close_chat_or_other_screen_in_trip" it forwards the order_id extra with no filter.
 */
package xyz.be.customer.newHome.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.json.JSONObject
import xyz.be.model.type.EngagementStatus

fun createTripReceiver(callback: ((orderId: String?) -> Unit)?): BroadcastReceiver {
    return object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "intent-message" -> {
                    try {
                        // A missing data extra ends handling without a callback.
                        val data = intent.getStringExtra("data") ?: return
                        val jsonObject = JSONObject(data)
                        // getInt throws when a key is missing or not numeric. The catch below then
                        // logs the error and skips the callback.
                        val engagementStatus = jsonObject.getInt("engagement_status")
                        val orderId = jsonObject.getInt("order_id")

                        // Only these statuses close the screen. Any other status is ignored,
                        // though the payload has been parsed.
                        if (engagementStatus == EngagementStatus.ENDED.value || engagementStatus == EngagementStatus.REQUESTED.value ||
                            engagementStatus == EngagementStatus.CANCELLED_ACCEPTED_REQUEST.value ||
                            engagementStatus == EngagementStatus.CANCELLED_BY_CUSTOMER.value ||
                            engagementStatus == EngagementStatus.ACCEPTED_THEN_REJECTED.value ||
                            engagementStatus == EngagementStatus.REJECTED_BY_SYSTEM.value ||
                            engagementStatus == EngagementStatus.TIMEOUT.value
                        ) {
                            // The close broadcast goes out before the callback, and the order id
                            // is passed as text, so order_id 123 becomes "123".
                            LocalBroadcastManager.getInstance(context)
                                .sendBroadcast(Intent("intent-force-close-flutter"))
                            callback?.invoke(orderId.toString())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                "close_chat_or_other_screen_in_trip" -> {
                    // The extra may be null, and it is passed to the callback unchanged.
                    val orderId = intent.getStringExtra("order_id")
                    callback?.invoke(orderId)
                }
            }
        }
    }
}
