/*
 * Gives Dart access to an NFC chip-card reader SDK over a method channel. Attaching to the engine
 * registers this class as the channel handler. Attaching to an activity stores that activity, and
 * every call needs it because the SDK works against an Activity. readCICData passes the SDK a
 * callback that answers the Flutter result exactly once, for whichever of result, error or cancel
 * arrives first.
 */
package vn.brileno.cake_eid_flutter_web

import android.app.Activity

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

import vn.brileno.ekyc.sdk.eid.CICException
import vn.brileno.ekyc.sdk.eid.CICReadCallback
import vn.brileno.ekyc.sdk.eid.CICReadResult
import vn.brileno.ekyc.sdk.eid.CICReadSDK

class CakeEidFlutterWebPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {
    companion object {

    }

    /**
     * Held weakly so the plugin does not keep the activity alive. Each call checks get() for null
     * before using it.
     */
    private var activityRef: WeakReference<Activity>? = null

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityRef = WeakReference(binding.activity)
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activityRef = WeakReference(binding.activity)
    }

    override fun onDetachedFromActivity() {
    }

    /**
     * Set in onAttachedToEngine and read in onDetachedFromEngine, so the engine must attach first.
     */
    private lateinit var channel : MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "plugins.brileno.vn/cake_eid_flutter_web")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, flutterResult: Result) {
        when (call.method) {
            "isNfcEnabled" -> {
                // When an activity exists, this replies with the SDK's answer and returns from
                // onMethodCall. Otherwise control falls through and the reply is false.
                activityRef?.get()?.also {
                    flutterResult.success(CICReadSDK?.isNfcEnable(it))
                    return;
                }
                flutterResult.success(false)
            }
            "isNfcAvailable" -> {
                activityRef?.get()?.also {
                    flutterResult.success(CICReadSDK?.isNfcAvailable(it))
                    return;
                }
                flutterResult.success(false)
            }
            "openNfcSetting" -> {
                activityRef?.get()?.also {
                    // The reply is sent before the settings screen opens, so Dart does not wait on
                    // that screen.
                    flutterResult.success(null)
                    CICReadSDK?.openNfcSetting(it)
                    return;
                }
                flutterResult.error("-1", "Activity Destroyed", null)
            }
            "readCICData" -> {
                activityRef?.get()?.also {
                    // The cast checks only that the arguments are a Map. Null or another type
                    // throws here.
                    val arguments = call.arguments as Map<String, String>
                    val idCard = arguments["idCard"]
                    val dob: String? = arguments["dob"]
                    val expiryDate: String? = arguments["expiryDate"]
                    // Only idCard is required. The two dates just choose which SDK call is made
                    // below.
                    if (idCard == null) {
                        flutterResult.error("-1", "Missing params.", null)
                        return;
                    }
                    val cicReadCallback = object : CICReadCallback {
                        // A separate flag for each call. compareAndSet lets only the first of
                        // onResult, onError or onCancel reply, because a Flutter Result may be
                        // answered once.
                        private val responded = AtomicBoolean(false)

                        override fun onResult(result: CICReadResult) {
                            if (responded.compareAndSet(false, true)) {
                                // Each data group read from the card becomes one map entry, and
                                // cloneStatus is sent as the string form of its raw value.
                                flutterResult.success(
                                    mapOf(
                                        "com" to result.com,
                                        "sod" to result.sod,
                                        "dg1" to result.dg1,
                                        "dg2" to result.dg2,
                                        "dg13" to result.dg13,
                                        "dg14" to result.dg14,
                                        "dg15" to result.dg15,
                                        "cloneStatus" to result.cloneStatus.rawValue.toString(),
                                        "scanStartTime" to result.scanStartTime,
                                        "scanEndTime" to result.scanEndTime,
                                    )
                                )
                            }
                        }

                        override fun onError(ex: CICException?) {
                            if (responded.compareAndSet(false, true)) {
                                // Picks the extra detail each known exception carries: the MRZ
                                // key, the status word as text, or the CAN key. Other types, and
                                // null, give no detail.
                                val detail: String? = when (ex) {
                                    is CICException.IllegalMRZException -> ex.mrzKey
                                    is CICException.ReadingDataFailedException -> ex.sw.toString()
                                    is CICException.IllegalCanException -> ex.canKey
                                    else -> null
                                }
                                // If the exception is null, the code falls back to "-1" and the
                                // message to an empty string.
                                flutterResult.error(
                                    "${ex?.code ?: -1}",
                                    ex?.message ?: "",
                                    detail
                                )
                            }
                        }

                        override fun onCancel() {
                            if (responded.compareAndSet(false, true)) {
                                // A cancel is reported as error code "3" rather than as a success.
                                flutterResult.error(
                                    "3",
                                    "User cancelled.",
                                    null
                                )
                            }
                        }
                    }
                    // If either date is null or empty, for example dob "" with a valid expiry
                    // date, the SDK gets only the id number. Only when both dates are present are
                    // they passed along.
                    if (dob.isNullOrEmpty() || expiryDate.isNullOrEmpty()) {
                        CICReadSDK?.readCICData(
                            activity = it,
                            docId = idCard,
                            callback = cicReadCallback,
                            eventListener = null
                        )
                    } else {
                        CICReadSDK?.readCICData(
                            activity = it,
                            cardID = idCard,
                            dob = dob,
                            expiryDate = expiryDate,
                            callback = cicReadCallback,
                            eventListener = null
                        )
                    }
                    // This return makes the "Activity Destroyed" error below go out only when no
                    // activity is available.
                    return;
                }
                flutterResult.error("-1", "Activity Destroyed", null)
            }
            else -> flutterResult.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Unregisters the handler so the engine stops routing channel calls to this plugin.
        channel.setMethodCallHandler(null)
    }
}
