/*
 * Funnels push and server-sent messages into one path. Each message is parsed into JSON, skipped
 * if its event_id was seen recently, and otherwise passed to both the Flutter plugin and the
 * native handler.
 */
package xyz.be.customer.message

import android.util.LruCache
import com.be.flutter_sse_listener.flutter_sse_listener.FlutterSseListenerPlugin
import org.json.JSONObject
import xyz.be.utils.Logger

object MessagingDispatcher {
    private const val TAG = "MessagingDispatcher"
    /**
     * Remembers the last 50 event ids. The value equals the key because only presence matters.
     */
    private val cache = LruCache<String, String>(50)

    fun dispatch(source: MessagingSource, jsonMessage: String) {
        // Locking the cache serializes dispatch, so the same event arriving by FCM and SSE at once
        // is handled only once.
        synchronized(cache) {
            try {
                val messagingObject = when (source) {
                    MessagingSource.FCM -> { JSONObject(jsonMessage) }
                    // SSE payloads carry the message as a JSON string in their data field, so they
                    // are parsed twice.
                    MessagingSource.SSE -> { JSONObject(JSONObject(jsonMessage).optString("data")) }
                }

                val eventId = messagingObject.optString("event_id")
                val timestamp = System.currentTimeMillis()
                val logMessage = "EventId: $eventId | Source: $source | ReceiveTime: $timestamp | Message: $jsonMessage"
                val cached = cache.get(eventId)

                if(cached == null) {
                    /* Forward event to the Flutter plugin. */
                    FlutterSseListenerPlugin.getInstance().sendEvent(messagingObject)

                    /* Handle event natively. */
                    MessagingHandler().dispatch(messagingObject)

                    // Messages without an event_id are never cached, so they are never skipped.
                    if (eventId.isNotEmpty()) { cache.put(eventId, eventId) }
                    Logger.d(TAG, "[HANDLED] $logMessage")
                } else {
                    Logger.d(TAG, "[SKIPPED] $logMessage")
                }
            } catch (e: Exception) {
                Logger.d(TAG, "Unable to handle message: ${e.message}")
            }
        }
    }
}
