/*
 * Keeps one server-sent-event connection open to the fireball endpoint for the signed-in user and
 * passes every received event to MessagingDispatcher. start creates a single instance, and its
 * coroutine watcher wakes on every retry interval. When the processor is not cooling down, holds
 * an access token and is not connected, the watcher opens a new stream, first calling the
 * terminate endpoint if the server reported an existing connection. The listener callbacks clear
 * connected and record failures, which the watcher reads on its next pass. updateAccessToken and
 * clearSession change the token and cancel the current stream.
 */
package xyz.be.customer.message

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import org.json.JSONObject
import xyz.be.customer.Data
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.utils.Logger

/**
 * Defaults are a 30 minute read timeout, a 5 second watcher interval, and 5 flagged failures
 * before a cooldown.
 */
class SseMessagingProcessor private constructor(
    private val readTimeoutMinutes: Long = 30,
    private val retryIntervalSeconds: Long = 5,
    private val retryMaxAttempts: Int = 5
) {
    companion object {
        private const val TAG = "SseMessagingProcessor"

        private var instance: SseMessagingProcessor? = null

        fun start() {
            // Later calls return at once, so start creates at most one processor and one watcher.
            if (instance != null) return

            instance = SseMessagingProcessor()

            instance?.startConnectionWatcher()
        }

        fun updateAccessToken(accessToken: String) {
            instance?.let { processor ->
                if (processor.accessToken != accessToken) {
                    processor.applyAccessToken(accessToken)
                    processor.cancelEventSource()
                }
            }
        }

        fun clearSession() {
            instance?.let { processor ->
                processor.resetSession()
                processor.cancelEventSource()
            }
        }
    }

    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private var watcherJob: Job? = null

    /**
     * Epoch milliseconds before which the watcher does nothing. Zero means no cooldown.
     */
    private var cooldownUntil = 0L

    /**
     * openEventSource sets this true just before the stream is created, and onClosed or onFailure
     * set it false. The watcher only reconnects while it is false.
     */
    private var connected: Boolean = false
    /**
     * Set when a failure body reports that a connection is already established. The next reconnect
     * first calls the terminate endpoint, which clears the flag once the call returns.
     */
    private var shouldTerminate: Boolean = false

    /**
     * Counts failures whose body carried a flag other than connection-already-established. It
     * resets on reaching retryMaxAttempts or when the token changes.
     */
    private var retryAttempts = 0

    private var accessToken: String = ""

    private var eventSource: EventSource? = null

    /* Initialize HTTP client with specific read timeout. */
    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().readTimeout(readTimeoutMinutes, TimeUnit.MINUTES)
            .build()
    }

    private val eventSourceListener = object : EventSourceListener() {
        override fun onClosed(eventSource: EventSource) {
            super.onClosed(eventSource)
            Logger.d(TAG, "Connection is Closed")
            connected = false
            this@SseMessagingProcessor.eventSource = null
        }

        override fun onEvent(
            eventSource: EventSource, id: String?, type: String?, data: String
        ) {
            super.onEvent(eventSource, id, type, data)
            Logger.d(TAG, "OnEvent: $data")
            MessagingDispatcher.dispatch(MessagingSource.SSE, data)
        }

        override fun onFailure(
            eventSource: EventSource, t: Throwable?, response: Response?
        ) {
            super.onFailure(eventSource, t, response)

            connected = false
            this@SseMessagingProcessor.eventSource = null

            try {
                val responseBody = response?.body?.string() ?: ""
                if (responseBody.isNotEmpty()) {
                    // Int.MIN_VALUE marks a body with no flag field. Such failures, and failures
                    // with an empty or non-JSON body, do not count toward the retry limit.
                    val flag = JSONObject(responseBody).optInt("flag", Int.MIN_VALUE)
                    if (flag != Int.MIN_VALUE) {
                        if (flag == ApiResponseFlags.CONNECTION_ALREADY_ESTABLISHED.ordinal) {
                            shouldTerminate = true
                        } else {
                            retryAttempts++
                            if (retryAttempts >= retryMaxAttempts) {
                                // Example: with retryMaxAttempts at 5, the fifth counted failure
                                // makes the watcher rest for 5 minutes and starts the count again
                                // from zero.
                                cooldownUntil = System.currentTimeMillis() + 5 * 60 * 1000L
                                retryAttempts = 0
                            }
                        }
                    }
                }

                if (response != null) {
                    // The exception is thrown only to be caught below, so every failure ends as
                    // one warning line holding the HTTP code and body, or the cause.
                    throw SseEventException("HTTP Code: ${response.code} and Body: $responseBody")
                } else {
                    if (t != null) {
                        throw SseEventException(t.toString())
                    } else {
                        throw SseEventException("Unknown")
                    }
                }
            } catch (e: Exception) {
                Logger.w(TAG, "OnFailed: ${e.message}")
            }
        }

        override fun onOpen(eventSource: EventSource, response: Response) {
            super.onOpen(eventSource, response)
            Logger.d(TAG, "Connection is Opened")
        }
    }

    @JvmName("httpClientOf")
    private fun getHttpClient(): OkHttpClient {
        return httpClient
    }

    private fun cancelEventSource() {
        eventSource?.cancel()
    }

    private fun isResting(): Boolean {
        return System.currentTimeMillis() < cooldownUntil
    }

    private fun isUnauthenticated(): Boolean {
        return accessToken.isEmpty()
    }

    private fun startConnectionWatcher() {
        if (watcherJob != null) return
        watcherJob = scope.launch(Dispatchers.IO) {
            // The enable setting is read once. When it is false the watcher ends and this instance
            // never connects, since start will not create another.
            val fireballEnabled = Data.getConfigs()?.fireballEnabled ?: true
            if (!fireballEnabled) return@launch
            while (true) {
                if (isResting()) {
                    Logger.w(TAG, "Processor is resting.")
                    /* Process is resting. */
                } else {
                    if (isUnauthenticated()) {
                        Logger.w(TAG, "Unauthenticated.")
                        /* Process is unauthenticated, required access_token. */
                    } else {
                        if (connected) {
                            Logger.d(TAG, "EventSource is Connected | Uptime: ${System.currentTimeMillis()}")
                            /* EventSource is connected. */
                        } else {
                            if (shouldTerminate) {
                                terminateConnection()
                            }

                            openEventSource()
                        }
                    }
                }
                // With the default 5 seconds, a dropped stream is retried about 5 seconds after it
                // is noticed.
                delay(retryIntervalSeconds * 1000)
            }
        }
    }

    private fun terminateConnection() {
        try {
            val fireballUrl = Data.getConfigs()?.fireballUrl ?: getDefaultUrl()
            val terminateEndpoint = "$fireballUrl/terminate"

            val request = Request.Builder()
                .url(terminateEndpoint)
                .addHeader("access_token", accessToken)
                .addHeader("user_type", "0")
                .addHeader("device_type", "0")
                .addHeader("app_version", "836")
                .build()

            val client = getHttpClient()

            // A blocking call, run on the watcher's IO coroutine before the new stream is opened.
            val response: Response = FirebasePerfOkHttpClient.execute(client.newCall(request))

            // Cleared once any response arrives, whatever its status. If the call throws, the flag
            // stays set and termination is tried again on the next pass.
            shouldTerminate = false

            val responseBody: String = response.body?.string() ?: "Null response"

            Logger.d(TAG, "Terminating result: $responseBody")
        } catch (e: Exception) {
            Logger.w(TAG, "Failed to terminate: $e")
        }
    }

    private fun openEventSource() {
        try {
            val fireballUrl = Data.getConfigs()?.fireballUrl ?: getDefaultUrl()
            val establishEndpoint = "$fireballUrl/establish"

            val request = Request.Builder().url(establishEndpoint)
                .header("Accept", "application/json; q=0.5").addHeader("Accept", "text/event-stream")
                .addHeader("access_token", accessToken).addHeader("user_type", "0")
                .addHeader("device_type", "0")
                .addHeader("app_version", "836").build()

            // Set before onOpen confirms the stream, so the watcher stays idle until a listener
            // callback reports a close or failure.
            connected = true

            // The factory connects in the background, and results arrive through
            // eventSourceListener.
            eventSource = EventSources.createFactory(getHttpClient())
                .newEventSource(request, eventSourceListener)

            Logger.d(TAG, "Connection is established.")
        } catch (e: Exception) {
            connected = false
            Logger.w(TAG, "Failed to establishing: $e ")
        }
    }

    private fun getDefaultUrl(): String {
        return "https://gw-sse.example/api/v2/fireball/customer/sse"
    }

    /**
     * A new token clears any cooldown and retry count, so the next watcher pass reconnects without
     * waiting.
     */
    private fun applyAccessToken(accessToken: String) {
        this.accessToken = accessToken

        cooldownUntil = 0L
        retryAttempts = 0
    }

    private fun resetSession() {
        accessToken = ""

        cooldownUntil = 0L
        retryAttempts = 0
    }

    private class SseEventException(msg: String) : Exception(msg)
}
