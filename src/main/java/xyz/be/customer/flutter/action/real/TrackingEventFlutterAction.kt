/*
 * Sends a general analytics event from Flutter through BeAppTracking.trackEvent, tagged with a
 * screen name. Nothing is sent unless both "eventName" and "screenName" are non-empty strings.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class TrackingEventFlutterAction : FlutterAction {
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val arg = methodCall.arguments as ArrayList<Map<String, *>>
        val eventName = arg[0]["eventName"] as? String ?: ""
        val screenName = arg[0]["screenName"] as? String ?: ""
        // Missing or non-map params become an empty map, so the event still goes out carrying only
        // screen_name.
        val params: Map<String, Any> =
            arg[0]["params"] as? HashMap<String, Any>
                ?: emptyMap()
        if (eventName.isNotEmpty() && screenName.isNotEmpty()) {
            BeAppTracking.trackEvent(
                eventName,
                mutableMapOf<String, Any>().apply {
                    put("screen_name", screenName)
                    // Added after screen_name, so a "screen_name" key in params wins. For example,
                    // screenName "Home" with params {screen_name: "Tip"} sends "Tip".
                    putAll(params)
                }
            )
        }
    }
}
