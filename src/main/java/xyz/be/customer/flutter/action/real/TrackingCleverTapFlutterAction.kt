/*
 * Forwards a CleverTap event from Flutter through BeAppTracking, with the same checks as the
 * AppsFlyer action. A non-empty name and a params map are both required, and user_id is written
 * into that map.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackCleverTapEvent
import xyz.be.customer.Data
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class TrackingCleverTapFlutterAction : FlutterAction {
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val arg = methodCall.arguments as ArrayList<Map<String, *>>
        val eventName = arg[0]["eventName"] as? String
        if (eventName != null && eventName.isNotEmpty()) {
            val params = arg[0]["params"] as? HashMap<String, Any>
            // This overwrites any user_id from Flutter, and it falls back to an empty string when
            // there is no current user or id.
            params?.set("user_id", Data.getUserData()?.userId ?: "")
            params?.let { trackCleverTapEvent(BeAppTracking, eventName, it) }
        }
    }
}
