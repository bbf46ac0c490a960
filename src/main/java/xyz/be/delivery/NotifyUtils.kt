/*
 * Turns a push payload into in-process LocalBroadcastManager intents and lets screens subscribe to
 * them. handleNotification is the entry point. It always broadcasts the whole JSON on
 * intent_push_noti_to_flutter, then routes by the integer "flag" to a fixed action. When no flag
 * case matches, it falls back to dispatchProductNotification, which routes again by
 * "product_type". Intents that carry the payload put its JSON text under the "data" extra, and the
 * register helpers listen on the same action strings through the same LocalBroadcastManager.
 */
package xyz.be.delivery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.HashMap
import org.json.JSONObject
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.customer.live_activities.LiveActivitiesService
import xyz.be.delivery.ui.placing.PlaceOrderActivity
import xyz.be.model.type.EngagementStatus

internal abstract class NotifyUtils {
    companion object {
        /**
         * Reached only when handleNotification matched none of its own flags. Product types 5 and
         * 7 forward only flags 54, 55 and 56. Other flags, other product types, or a payload
         * without product_type produce no broadcast.
         */
        private fun dispatchProductNotification(
            context: Context,
            jsonobject: JSONObject,
            tracking: Lazy<*>
        ) {
            // handleNotification has already parsed "flag" with getInt, so this read cannot throw
            // on that path.
            val flag = jsonobject.getInt("flag")

            if (!jsonobject.has("product_type")) {
                return
            }

            val jsonString = jsonobject.toString()
            if (jsonString.isBlank()) {
                return
            }

            // has() confirmed the key exists. A value that is not an int reads as 0 and matches
            // neither branch.
            val productType = jsonobject.optInt("product_type")
            when (productType) {
                5 -> {
                    val intent = when (flag) {
                        54, 55, 56 -> {
                            Intent("intent-food").apply {
                                putExtra("data", jsonString)
                            }
                        }

                        else -> null
                    }
                    if (intent != null) {
                        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
                        localBroadcastManager.sendBroadcast(intent)
                    }
                }
                // Apart from the broadcast, every type-7 payload is handled the same whatever its
                // flag: it may be tracked and always clears live-activity sessions.
                7 -> {
                    val intent = when (flag) {
                        54, 55, 56 -> {
                            Intent("intent-message").apply {
                                putExtra("data", jsonobject.toString())
                            }
                        }

                        else -> null
                    }

                    if (intent != null) {
                        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
                        localBroadcastManager.sendBroadcast(intent)
                    }

                    // Engagement tracking is skipped while PlaceOrderActivity reports itself
                    // active.
                    if (!PlaceOrderActivity.isRunning()) {
                        trackEngagementStatus(jsonobject, tracking)
                    }

                    LiveActivitiesService.stopLiveActivities(context)
                }
            }
        }

        private fun sendScheduleBroadcast(context: Context, jsonObject: JSONObject) {
            val intent = Intent("intent-schedule").apply {
                putExtra("data", jsonObject.toString())
            }

            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            localBroadcastManager.sendBroadcast(intent)
        }

        /**
         * Tracks an event only when engagement_status equals ACCEPTED or ENDED. Category 1 picks
         * the shopping event, and any other category, including a missing one read as 0, picks
         * delivery. Example: status ENDED with category 2 tracks AD_DELIVERY_COMPLETED with empty
         * params.
         */
        private fun trackEngagementStatus(jsonobject: JSONObject, tracking: Lazy<*>) {
            // Wrapped so that a tracking failure, such as tracking.value not being an
            // IDeliveryTracking, is discarded instead of aborting notification handling.
            try {
                val engagement_status = jsonobject.optInt("engagement_status")
                val category = jsonobject.optInt("category")
                if (engagement_status == EngagementStatus.ACCEPTED.value) {
                    (tracking.value as IDeliveryTracking).trackEventWithParams(
                        if (category == 1) IDeliveryTracking.EventName.AD_SHOPPING_ACCEPTED else IDeliveryTracking.EventName.AD_DELIVERY_ACCEPTED,
                        HashMap()
                    )
                } else if (engagement_status == EngagementStatus.ENDED.value) {
                    (tracking.value as IDeliveryTracking).trackEventWithParams(
                        if (category == 1) IDeliveryTracking.EventName.AD_SHOPPING_COMPLETED else IDeliveryTracking.EventName.AD_DELIVERY_COMPLETED,
                        HashMap()
                    )
                }
            } catch (e: Exception) {

            }
        }

        /**
         * tracking is passed through untouched and is resolved only when a type-7 product payload
         * reaches trackEngagementStatus.
         */
        fun handleNotification(
            context: Context,
            jsonobject: JSONObject,
            tracking: Lazy<*>
        ) {

            // Sent first and unconditionally. Its listener gets every payload, even one whose
            // missing or non-numeric "flag" makes the following getInt throw JSONException.
            val fsscIntent = Intent("intent_push_noti_to_flutter").apply {
                putExtra("data", jsonobject.toString())
            }
            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            localBroadcastManager.sendBroadcast(fsscIntent)

            val flag = jsonobject.getInt("flag")
            // Flags 311 and 312, 370, 326 and 125 each map to one fixed action, and 370 sends no
            // data extra. Any other flag goes to dispatchProductNotification.
            when (flag) {
                311, 312 -> {
                    sendScheduleBroadcast(context, jsonobject)
                }

                370 -> {
                    val deliFormAfskIntent = Intent("intent-deli-form")

                    localBroadcastManager.sendBroadcast(deliFormAfskIntent)
                }

                326 -> {
                    val padOrderTimeOut = Intent("intent-pad-order-time-out").apply {
                        putExtra("data", jsonobject.toString())
                    }
                    localBroadcastManager.sendBroadcast(padOrderTimeOut)
                }

                125 -> {
                    val tipIntent = Intent("intent-pad-driver-react-tip").apply {
                        putExtra("data", jsonobject.toString())
                    }
                    localBroadcastManager.sendBroadcast(tipIntent)
                }

                else -> dispatchProductNotification(context, jsonobject, tracking)

            }

        }

        /**
         * The receiver gets only intent-message broadcasts, which here means type-7 payloads with
         * flag 54, 55 or 56.
         */
        fun registerMessageReceiver(context: Context, broadcastReceiver: BroadcastReceiver) {
            val filter = IntentFilter("intent-message")

            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            localBroadcastManager.registerReceiver(broadcastReceiver, filter)
        }

        fun registerScheduleReceiver(
            context: Context,
            broadcastReceiver: BroadcastReceiver,
            vararg action: String
        ) {

            // The filter always includes intent-schedule, so extra actions only widen it. With
            // none given, the receiver still gets flags 311 and 312.
            val filter = IntentFilter("intent-schedule").apply {
                for (item in action) {
                    addAction(item)
                }
            }

            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            localBroadcastManager.registerReceiver(broadcastReceiver, filter)

        }

        fun registerActionReceiver(
            context: Context, broadcastReceiver: BroadcastReceiver, vararg action: String
        ) {
            // Unlike the schedule variant, this filter holds only the given actions. Calling it
            // with none registers a receiver that matches nothing.
            val filter = IntentFilter().apply {
                for (item in action) {
                    addAction(item)
                }
            }

            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            localBroadcastManager.registerReceiver(broadcastReceiver, filter)
        }

        fun unregisterActionReceiver(
            context: Context, broadcastReceiver: BroadcastReceiver
        ) {
            // Works for receivers added by any helper above, since they all register on the same
            // shared LocalBroadcastManager.
            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            localBroadcastManager.unregisterReceiver(broadcastReceiver)
        }
    }
}
