/*
 * Relays a live activity trigger from Flutter to the app event center as a LiveActivityTriggerInfo
 * built from the session id and a cancel flag.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.common.AppEventCenter
import xyz.be.core.notifyTriggerLiveActivityInfo
import xyz.be.core.LiveActivityTriggerInfo
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class TriggerLiveActivityAction : FlutterAction {

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val params = methodCall.arguments as Map<*, *>
        val sessionId = params["sessionId"] as? String
        // A missing, non-string or empty sessionId drops the call without notifying anyone.
        if (!sessionId.isNullOrEmpty()) {
            // The cancel flag falls back to false when it is absent or is not a Boolean.
            val isTriggerCancelAction = params["isTriggerCancelAction"] as? Boolean ?: false
            val trackingData = LiveActivityTriggerInfo(sessionId, isTriggerCancelAction = isTriggerCancelAction)
            AppEventCenter.notifyTriggerLiveActivityInfo(data = trackingData
            )
        }
    }
}
