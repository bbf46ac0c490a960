/*
 * Sends tracking events to the tracking server as one JSON batch per request: a single critical
 * event at once, or the events queued in EventStorage, which are removed once the server accepts
 * them.
 */
package xyz.be.tracking

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject
import xyz.be.tracking.data.EventEntity

internal object BeTrackingPusher {

    private val scope by lazy { CoroutineScope(BeTrackingInitializer.getCoroutineDispatcher() + SupervisorJob()) }

    private val pushMutex = Mutex()

    /**
     * Sends one event straight away and tells whether the server accepted it.
     */
    fun pushImmediately(event: EventEntity): Boolean = send(listOf(event))

    /**
     * Pushes the stored events in the background; with waitForFullBatch only once a full batch is
     * stored.
     */
    fun requestPush(waitForFullBatch: Boolean) {
        scope.launch { pushStoredEventsNow(waitForFullBatch) }
    }

    /**
     * Sends the stored events batch by batch and removes each batch the server accepts. Stops at
     * the first failure, leaving the rest stored for a later push.
     */
    suspend fun pushStoredEventsNow(waitForFullBatch: Boolean): Unit = pushMutex.withLock {
        val storage = BeTrackingInitializer.getEventStorage()
        val batchSize = BeTrackingPreferences.getBatchSize()
        while (true) {
            val count = storage.count()
            if (count == 0 || (waitForFullBatch && count < batchSize)) return
            val events = storage.getEvents(batchSize)
            if (events.isEmpty() || !send(events)) return
            storage.removeEvents(events.map { it.id })
            if (events.size < batchSize) return
        }
    }

    private fun send(events: List<EventEntity>): Boolean = try {
        val connection = URL(BeTrackingInitializer.getBaseUrl() + "/v1/events").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = 15_000
            connection.readTimeout = 15_000
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("app_id", BeTrackingCredential.getAppId())
            connection.setRequestProperty("access_token", BeTrackingCredential.getToken())
            connection.outputStream.use { it.write(toBody(events).toString().toByteArray(Charsets.UTF_8)) }
            val ok = connection.responseCode in 200..299
            Logger.logInfo(
                "PUSH ${events.size} Events ${if (ok) "Succeeded" else "Failed: ${connection.responseCode}"}"
            )
            ok
        } finally {
            connection.disconnect()
        }
    } catch (ex: Exception) {
        Logger.logWarning("PUSH Events Failed", ex)
        false
    }

    private fun toBody(events: List<EventEntity>): JSONObject {
        val meta = BeTrackingInitializer.getMetaInfo()
        return JSONObject()
            .put("prod", BeTrackingPreferences.isProd())
            .put("meta", JSONObject()
                .put("app_platform", meta.appPlatform)
                .put("version_code", meta.versionCode)
                .put("version_name", meta.versionName)
                .put("brand", meta.brand)
                .put("model", meta.model)
                .put("os_platform", meta.osPlatform)
                .put("os_version", meta.osVersion))
            .put("events", JSONArray().apply {
                events.forEach {
                    put(JSONObject()
                        .put("session_id", it.sessionId)
                        .put("user_id", it.userId)
                        .put("name", it.eventName)
                        .put("extras", JSONObject(it.eventExtras))
                        .put("time", it.eventTime))
                }
            })
    }
}
