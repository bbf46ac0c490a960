/*
 * Sends call-status updates to a backend by HTTP POST. Each request first asks the delegate for an
 * access token through fetchUserInfo. The token is added to the JSON body, and the request then
 * runs on a new single-thread executor. The host is the environment's backend setting when set,
 * else chosen from the flavor, and the path from the app type. Results reach the optional callback
 * on that worker thread, never on the caller's thread.
 */
package xyz.be.be_call

import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import org.json.JSONObject

internal class BeCallAPI {
    private fun requireDelegate(): BeCallDelegate =
        BeCall.getInstance().requireDelegate()

    private fun getBaseUrl(): String {
        // The app-wide backend setting, when set, takes the place of the flavor's host.
        requireDelegate().environment.backendUrl?.let { return it }
        // Flavors are matched exactly and are case-sensitive; any unlisted flavor, including
        // production, gets the last host.
        return when (requireDelegate().environment.flavor) {
            "dev" -> "https://gw.sandbox.example"
            "QA" -> "https://gw-qa.staging.example"
            "staging" -> "https://gw.staging.example"
            else -> "https://gw.service.example"
        }
    }

    private fun post(
        methodWithQueryString: String,
        params: Map<String, String>,
        callback: BeCallAPICallback<*>?
    ) {
        val url = "${getBaseUrl()}$methodWithQueryString"
        // The request is built only when the delegate invokes this callback, so nothing is sent if
        // the delegate never supplies a token.
        requireDelegate().fetchUserInfo { _, accessToken ->
            val finalParams = JSONObject(params)
            // The token goes in the body, and it overwrites any "access_token" entry already in
            // params.
            finalParams.put("access_token", accessToken)
            val requestString = finalParams.toString()

            // A new executor per request keeps the network call off the calling thread, as Android
            // forbids network work on the main thread.
            val executorService = Executors.newSingleThreadExecutor()
            executorService.execute { sendPost(url, requestString, callback) }
            executorService.shutdown()
        }
    }

    private fun sendPost(
        apiUrlString: String, requestBody: String, callback: BeCallAPICallback<*>?
    ) {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(apiUrlString)
            connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection

            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Accept", "application/json")
            connection.doOutput = true

            val dataOutputStream = DataOutputStream(connection.outputStream)
            BufferedReader(
                InputStreamReader(
                    ByteArrayInputStream(requestBody.toByteArray())
                )
            ).use { reader ->
                var line: String?
                while (reader.readLine().also {
                        line = it
                    } != null) {
                    // The body is copied line by line, with a newline added after each line; the
                    // single-line JSON string therefore gets one trailing newline.
                    dataOutputStream.writeBytes(line + "\n")
                }
            }

            dataOutputStream.flush()
            dataOutputStream.close()

            val responseCode = connection.responseCode
            // Only 200 counts as success; every other code, including other 2xx codes, goes to
            // onError.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val response = StringBuilder()
                BufferedReader(
                    InputStreamReader(connection.inputStream)
                ).use { br ->
                    var inputLine: String?
                    while (br.readLine().also {
                            inputLine = it
                        } != null) {
                        // Response lines are joined without separators, which is harmless for
                        // single-line JSON.
                        response.append(inputLine)
                    }
                }
                val responseString = response.toString()
                Log.d("freecall", "API response: $apiUrlString $responseString")
                // The callback receives the raw response body as a String.
                callback?.success(responseString)
            } else {
                Log.e("freecall", "API error: $apiUrlString Response Code: $responseCode")
                callback?.onError(Exception("API error: Response Code $responseCode"))
            }
        } catch (e: Exception) {
            Log.e("freecall", "API error: $apiUrlString ${e.message}", e)
            callback?.onError(Exception("API error: $e"))
        } finally {
            // Runs on success and on error, so the connection is always released.
            connection?.disconnect()
        }
    }

    @JvmOverloads
    fun endCall(roomId: String, sessionId: String, callback: BeCallAPICallback<*>? = null) {
        // An empty roomId makes this a silent no-op: no request is sent and the callback is never
        // called.
        if (roomId.isEmpty()) {
            return
        }

        val path = requireDelegate().environment.appType.appPath
        val params: Map<String, String> =
            mapOf(
                "room_id" to roomId,
                "app_session_id" to sessionId,
            )
        // For the customer app the path becomes /api/v1/be-tele/user/end_call.
        post("/api/v1/be-tele/$path/end_call", params, callback)
    }

    fun receivedCall(roomId: String) {
        // As with endCall, an empty roomId sends nothing.
        if (roomId.isEmpty()) {
            return
        }

        val path = requireDelegate().environment.appType.appPath
        val params: Map<String, String> =
            mapOf(
                "room_id" to roomId,
            )
        post("/api/v1/be-tele/$path/received_call", params, null)
    }
}
