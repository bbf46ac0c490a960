/*
 * Bridges the native app and Flutter over two method channels on the container's engine. The
 * loyalty channel takes custom-trace calls from Dart, after first giving FlutterActionRegistry a
 * chance to handle them. It also carries pushes from native code: user info, app config, module
 * resets and payment results. The tracking channel forwards Dart events to InternalTracker.
 * start() must run first, because it installs both handlers and sends one snapshot of ClientInfo
 * as user info and then app config.
 */
package xyz.be.customer.flutter

import android.os.Build
import android.os.Bundle
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import xyz.be.common.AppEnvironment
import xyz.be.core.tracking.InternalTracker
import xyz.be.customer.Data
import xyz.be.customer.datastructure.UserData
import xyz.be.customer.flutter.action.FlutterActionRegistry
import xyz.be.customer.tracking.toTrackLevel
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.ifAllNonNull3
import xyz.be.data.remote.ClientInfo
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.utils.JsonConverter

class FlutterMainChannel(
    private val container: FlutterContainer,
    private val clientInfoFactory: ClientInfoFactory,
    private val internalTracker: InternalTracker,
    private val jsonConverter: JsonConverter,
) {

    // Main Channel Source
    private val loyaltyChannel: MethodChannel by lazy {
        // Created lazily on first use, so container.hostFlutterEngine must already be usable when
        // start() or any send method first touches this channel.
        MethodChannel(
            container.hostFlutterEngine.dartExecutor.binaryMessenger,
            "xyz.be.flutter.io/channel/loyalty"
        )
    }

    // Tracking Channel Source
    private val trackingChannel: MethodChannel by lazy {
        MethodChannel(
            container.hostFlutterEngine.dartExecutor.binaryMessenger,
            "be_tracking"
        )
    }

    /**
     * Running Firebase traces keyed by name, so a later start with the same name overwrites the
     * earlier entry.
     */
    private val activeTraces = mutableMapOf<String, Trace>()

    // Handle Custom Trace
    private fun handleCustomTrace(call: MethodCall, result: MethodChannel.Result) {

        // Calls handled by the registry are finished here; only the calls it declines reach the
        // trace methods below.
        if (FlutterActionRegistry.dispatch(container, call, result)) return

        when (call.method) {

            "actionStartCustomTrace" -> {
                // The call arguments must be a map, because this cast is not a safe cast.
                val args = call.arguments as Map<*, *>
                val name = args["name"] as? String

                name?.let {
                    val trace = FirebasePerformance.getInstance().newTrace(it)
                    trace.start()

                    (args["attributes"] as? Map<*, *>)?.forEach { (k, v) ->
                        if (k is String && v is String) {
                            trace.putAttribute(k, v)
                        }
                    }

                    activeTraces[it] = trace
                }
                // Success is always returned, even when no name was given and no trace started.
                result.success(null)
            }

            "actionStopCustomTrace" -> {
                val name = (call.arguments as Map<*, *>)["name"] as? String

                name?.let {
                    // Stopping a name that has no running trace does nothing, but success is still
                    // returned.
                    activeTraces[it]?.stop()
                    activeTraces.remove(it)
                }
                result.success(null)
            }
        }
    }

    // Handle Tracking
    private fun handleTracking(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {

            "onTracking" -> {

                val args = call.arguments as Map<*, *>

                // The level must arrive as an Int; a missing or differently typed level or event
                // name means no event is logged.
                val level = args["level"] as? Int
                val eventName = args["event_name"] as? String
                val extraData = args["extra_data"] as? Map<*, *>

                ifAllNonNull3(
                    level,
                    eventName,
                    internalTracker
                ) { lvl, event, tracker ->

                    val cleanData =
                        extraData?.mapKeys { it.key.toString() }
                            ?.mapValues { it.value.toString() }
                            ?: emptyMap()

                    tracker.logEvent(
                        event,
                        cleanData,
                        lvl.toTrackLevel()
                    )
                }

                // Dart gets success whether or not the event was logged.
                result.success(null)
            }
        }
    }

    /**
     * Handlers are installed before any push, so Dart can call back as soon as it receives user
     * info.
     */
    fun start() {
        loyaltyChannel.setMethodCallHandler { call, result ->
            handleCustomTrace(call, result)
        }

        trackingChannel.setMethodCallHandler { call, result ->
            handleTracking(call, result)
        }

        // One ClientInfo is shared by both pushes so they describe the same moment.
        val clientInfo = clientInfoFactory.create()

        sendUserInfo(clientInfo)
        sendAppConfig(clientInfo)
    }

    private fun sendAppConfig(clientInfo: ClientInfo) {
        val args = HashMap<String, Any?>().apply {
            this["device_token"] = clientInfo.deviceToken
            this["device_model"] = Build.MODEL
            this["ad_id"] = AppEnvironment.advertisingId
            this["device_id"] = AppEnvironment.deviceUuid
            // device_id and unique_device_id carry the same UUID.
            this["unique_device_id"] = AppEnvironment.deviceUuid
            this["version"] = AppEnvironment.appVersionName
            this["app_version"] = AppEnvironment.appVersionCode.toString()
            this["customer_package_name"] = AppEnvironment.appPackageName
            this["ip_address"] = Utils.getLocalIpAddress()
            this["is_vd"] = "false"
            // Numeric values such as the OS code and version code are sent as strings.
            this["os_version"] = AppEnvironment.osCode.toString()
        }

        loyaltyChannel.invokeMethod("actionGetAppConfig", args)
    }

    private fun sendUserInfo(clientInfo: ClientInfo) {
        loyaltyChannel.invokeMethod("actionGetUserInfo", userInfoArgs(clientInfo))
    }

    fun resetModule(bundle: Bundle) {

        val clientInfo = clientInfoFactory.create()

        val module = bundle.getString("route_key")
        val iSHideTopBar = bundle.getBoolean("hide_top_bar", false)
        val bottomBarHeight = bundle.getInt("bottom_bar_height", 0)
        // If the bundle has no arguments, an empty object is serialized in their place.
        val serializable = bundle.getSerializable("arguments_key") ?: Any()

        // The converter's JSON output must be an object, because JSONObject throws on arrays or
        // other values.
        val args = JSONObject(jsonConverter.toJson(serializable))

        val moduleArgs = JSONObject().apply {
            this.put("module", module)
            this.put("language", clientInfo.locale)
            this.put("flavor", AppEnvironment.appFlavorName)

            // Only the promotion module gets the user's coordinates added to its arguments.
            when (module) {
                "promotion" -> {
                    args.put("latitude", clientInfo.userLatitude)
                    args.put("longitude", clientInfo.userLongitude)
                }
            }

            // These three keys are always written last, so they replace any same-named values that
            // came from the bundle.
            args.put("hide_top_bar", iSHideTopBar)
            args.put("bottom_bar_height", bottomBarHeight)
            args.put("enable_log", false)

            this.put("arguments", args)
        }

        // Dart receives the reset payload as JSON text, not as a map.
        loyaltyChannel.invokeMethod("onReset", moduleArgs.toString())
    }

    fun sendPaymentResult(item: Map<*, *>) {
        loyaltyChannel.invokeMethod("onPaymentResult", item)
    }

    companion object {
        /** The signed-in user's data as Dart reads it (actionGetUserInfo). */
        fun userInfoArgs(clientInfo: ClientInfo): LinkedHashMap<String, Any?> {
            // A LinkedHashMap keeps keys in insertion order when they are passed to Dart.
            val args = LinkedHashMap<String, Any?>().apply {
                this["access_token"] = clientInfo.accessToken
                this["latitude"] = clientInfo.userLatitude.toString()
                this["longitude"] = clientInfo.userLongitude.toString()
                this["app_version"] = AppEnvironment.appVersionCode.toString()
                this["version"] = AppEnvironment.appVersionName
                this["customer_package_name"] = AppEnvironment.appPackageName

                val userInfo: UserData? = Data.getUserData()

                // User fields are added only when user data exists, and null text fields become empty
                // strings.
                userInfo?.run {
                    this@apply["user_id"] = userId ?: ""
                    this@apply["user_email"] = userEmail ?: ""
                    this@apply["phone_no"] = phoneNo ?: ""
                    this@apply["user_name"] = userName ?: ""
                    this@apply["user_image"] = userImage ?: ""
                    // cityId is stringified, so a null city would be sent as the text "null".
                    this@apply["customer_city"] = cityId.toString()
                    this@apply["support_number"] = customerSupportNumber ?: ""
                }
            }

            return args
        }
    }
}
