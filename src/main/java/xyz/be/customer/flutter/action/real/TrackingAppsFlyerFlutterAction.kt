/*
 * Forwards an AppsFlyer event from Flutter through BeAppTracking, adding the current user's id to
 * its parameters. The event is sent only when the first argument map holds both a non-empty
 * "eventName" and a "params" map.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackAppsFlyerEvent
import xyz.be.customer.Data
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class TrackingAppsFlyerFlutterAction : FlutterAction {
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val arg = methodCall.arguments as ArrayList<Map<String, *>>
        val eventName = arg[0]["eventName"] as? String
        if (eventName != null && eventName.isNotEmpty()) {
            val params = arg[0]["params"] as? HashMap<String, Any>
            // The received map is changed in place, and this entry replaces any user_id sent by
            // Flutter. It becomes an empty string when there is no current user or id.
            params?.set("user_id", Data.getUserData()?.userId ?: "")
            // Without params nothing is tracked, even when the name is valid.
            params?.let {
                trackAppsFlyerEvent(BeAppTracking, eventName, it)
            }
        }
    }
}
