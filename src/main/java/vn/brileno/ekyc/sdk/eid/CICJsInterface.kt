/*
 * Bridges a WebView page to the native card reader. pageLoaded injects a script defining callAsync
 * and CESJsBridge. Each call registers a per-request callback on window and calls runAsync on the
 * object named JS_KEY. runAsync dispatches on the function name, and every path, including unknown
 * names and exceptions, ends in invokeCallback, which evaluates a script invoking that callback.
 * The Activity is held weakly; once it is gone, reads are rejected, isNfcReady returns false and
 * replies are dropped.
 */
package vn.brileno.ekyc.sdk.eid

import android.app.Activity
import android.util.Log
import android.webkit.JavascriptInterface
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject

class CICJsInterface (
    activity: Activity,
    private val jsEvaluator: JavascriptEvaluator
) {
    companion object {
        /**
         * The WebView must register this object under this name, because the injected script calls
         * runAsync on it.
         */
        const val JS_KEY = "CESJs"
    }

    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Built once, on first use. callAsync sets the callback before calling native code, and
     * resolve and reject are attached when the Promise is built right after runAsync returns. The
     * posted reply script runs later than that. The callback deletes the window entry after
     * settling, so each request_id answers once.
     */
    private val callbackScript: String by lazy {
        """
           async function callAsync(funcName, params) {
            const request_id = "ces_jsbridge_" + Math.floor(Math.random() * 1000000);

            window[request_id] = {};
            window[request_id].callback = (isSuccess, dataOrErr) => {
              if (isSuccess) 
                window[request_id].resolve(dataOrErr);
              else 
                window[request_id].reject(dataOrErr);

              delete window[request_id];
            };

            $JS_KEY.runAsync(request_id, funcName, JSON.stringify(params))

            return new Promise((resolve, reject) => {
                window[request_id].resolve = (data) => resolve(data)
                window[request_id].reject = (err) => reject(err)
            })
          } 
          
          const CESJsBridge = {
            readNfc: async function(idCard, dob, exp) {
                return callAsync("readNfc", {cardID: idCard, dob: dob, expiryDate: exp});
            },
            isNfcAvailable: async function() {
                return callAsync("isNfcAvailable", {})
            }
          }
        """
    }

    /**
     * Posts the evaluation to the UI thread, and the reply is silently dropped if the Activity is
     * gone. JSONObject.quote makes requestId a quoted JS string literal. The payload always
     * arrives as a string, e.g. isNfcAvailable resolves with the text true, not a boolean.
     */
    fun invokeCallback(requestId: String, success: Boolean, data: String) {
        // Escape the payload so it stays a plain string inside the JS template literal
        val escapedData = data.replace("\\", "\\\\").replace("`", "\\`").replace("\$", "\\\$")
        val script = "javascript:window[${JSONObject.quote(requestId)}].callback($success, `$escapedData`)"
        activityRef.get()?.runOnUiThread {
            evaluateScript(script)
        }
    }

    /**
     * Must run after every page load, before page code uses CESJsBridge, since navigation discards
     * injected definitions.
     */
    fun pageLoaded() {
        jsEvaluator.execute(callbackScript)
    }

    /**
     * Invoked from JavaScript on a bridge thread, not the UI thread, which is why replies go
     * through invokeCallback. Rejections look like {"code":"16","message":"Function not exist"}.
     */
    @JavascriptInterface
    fun runAsync(requestId: String, funcName: String, jsonParams: String) {
        try {
            val params = JSONObject(jsonParams)
            when (funcName) {
                "isNfcAvailable" -> {
                    invokeCallback(requestId, true, isNfcReady().toString())
                }
                "readNfc" -> {
                    readNfc(params, object : NativeResultCallback {
                        override fun resolved(result: String) {
                            invokeCallback(requestId, true, result)
                        }

                        override fun rejected(exception: CICJsException) {
                            val error = JSONObject()
                            error.put("code", exception.code.toString())
                            error.put("message", exception.message)
                            invokeCallback(requestId, false, error.toString())
                        }
                    })
                }
                else -> {
                    val error = JSONObject()
                    val exception = CICJsException.FunctionNotExist()
                    error.put("code", exception.code.toString())
                    error.put("message", exception.message)
                    invokeCallback(requestId, false, error.toString())
                }
            }
        } catch (e: Exception) {
            // Any exception here, e.g. malformed jsonParams, is rejected as Unexpected with code
            // 32 and a message built from the exception's cause, or the exception itself if none.
            val error = JSONObject()
            val exception = CICJsException.Unexpected((e.cause ?: e).toString())
            error.put("code", exception.code.toString())
            error.put("message", exception.message)
            invokeCallback(requestId, false, error.toString())
        }
    }

    private fun readNfc(params: JSONObject, callback: NativeResultCallback) {
        val activity = activityRef.get()
        if (activity == null) {
            Log.e("CICJsInterface", "Activity is destroyed")
            callback.rejected(CICJsException.ActivityDestroyed())
            return
        }
        val cardId = if (params.isNull("cardID")) null else params.getString("cardID")
        if(cardId == null) {
            callback.rejected(CICJsException.MissingParams())
            return
        }
        val dob = if (params.isNull("dob")) null else params.getString("dob")
        val expiryDate = if (params.isNull("expiryDate")) null else params.getString("expiryDate")
        // Adapts the SDK's callback into resolve or reject on the bridge callback.
        val readCallback = object : CICReadCallback {
            override fun onResult(result: CICReadResult) {
                val json = JSONObject()
                json.put("com", result.com)
                json.put("sod", result.sod)
                json.put("dg1", result.dg1)
                json.put("dg2", result.dg2)
                json.put("dg13", result.dg13)
                json.put("dg14", result.dg14)
                json.put("dg15", result.dg15)
                // cloneStatus is sent as the string form of its rawValue.
                json.put("cloneStatus", result.cloneStatus.rawValue.toString())
                callback.resolved(json.toString())
            }

            override fun onError(exception: CICException?) {
                // A null exception rejects with code 8 and no message; otherwise the SDK's own
                // code and message pass through.
                if (exception == null) {
                    callback.rejected(CICJsException.SdkException(null))
                } else {
                    val exception = CICJsException.ReadException(exception.code, exception.message)
                    callback.rejected(exception)
                }
            }

            override fun onCancel() {
                callback.rejected(CICJsException.Cancelled())
            }
        }

        // Both dates must be non-empty to use the dated overload; e.g. an empty dob with any
        // expiry falls back to the card-ID-only call.
        if (!dob.isNullOrEmpty() && !expiryDate.isNullOrEmpty()) {
            CICReadSDK.readCICData(activity, cardId, dob, expiryDate, readCallback, null)
        } else {
            CICReadSDK.readCICData(activity, cardId, readCallback, null)
        }
    }

    private fun evaluateScript(script: String) {
        jsEvaluator.execute(script)
    }

    fun isNfcReady(): Boolean {
        val activity = activityRef.get()
            ?: return false

        // Requires NFC to be both present and switched on.
        return CICReadSDK.isNfcAvailable(activity.applicationContext) &&
                CICReadSDK.isNfcEnable(activity.applicationContext)
    }

    fun dispose() {
        executor.shutdown()
    }

}
